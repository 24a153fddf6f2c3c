/*
 * Shows a pushed PushMessage, received in the KEY_MSG_INFO intent extra, as a dialog-style
 * activity, and picks one of three handlers by msgType. The handlers check LocalStore for whether
 * the message id was already read and finish silently if so, unless visibleType is 2. A forced
 * update skips this check, and an app promotion is also dropped when its package is installed.
 * Button clicks mark the message read. With forceFlag 1, the back key is swallowed, and text and
 * update messages offer an exit-game button that also kills the process. onResume sizes the window
 * according to the SDK's stored orientation.
 */
package com.ql.sdk.union.dialog;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ql.sdk.internal.model.PushMessage;
import com.ql.sdk.internal.store.LocalStore;
import com.ql.sdk.core.SdkGlobals;
import com.ql.sdk.util.AppUtils;
import com.ql.sdk.util.ResourceIds;

public class MsgPullActivity extends AbsDialogActivity {
    /**
     * The intent extra key under which the PushMessage must be passed.
     */
    public static final String KEY_MSG_INFO = "key_msginfo";

    private PushMessage mMsgInfo;
    private TextView mTvMessage;

    // “我要下载”时，跳转url
    private void handleAppPushMessage() {
        final String msgid = mMsgInfo.msgId;
        int msgVisible = mMsgInfo.visibleType; // 重复显示
        String pkgName = mMsgInfo.packageName; // 包名

        // 1.本地过滤功能  2.重复显示功能
        if (AppUtils.isAppInstalled(getBaseContext(), pkgName)
                || (msgVisible != 2 && LocalStore.getInstance().isMsgRead(msgid))) {
            // Closes when the package is already installed, whatever visibleType is, or when the
            // message is read and visibleType isn't 2; for example, visibleType 1 and already read
            // closes at once.
            finish();
        } else {
            setTitle(mMsgInfo.title); // 标题
            mTvMessage.setText(Html.fromHtml(mMsgInfo.content));
            // LinkMovementMethod makes links inside the HTML content clickable.
            mTvMessage.setMovementMethod(LinkMovementMethod.getInstance());

            setOkBtnText("我要下载");
            setOkButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons mark the message read, so it won't show again unless
                    // visibleType is 2.
                    LocalStore.getInstance().markMsgRead(msgid);
                    AppUtils.openUrl(getBaseContext(), mMsgInfo.url);
                }
            });
            setCancelButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalStore.getInstance().markMsgRead(msgid);
                }
            });
        }
    }

    private void handleTextPushMessage() {
        final String msgid = mMsgInfo.msgId;
        int msgVisible = mMsgInfo.visibleType; // 重复显示
        if (msgVisible != 2 && LocalStore.getInstance().isMsgRead(msgid)) {
            finish();
        } else {
            setTitle(mMsgInfo.title); // 标题
            mTvMessage.setText(Html.fromHtml(mMsgInfo.content));
            mTvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            setCancelBtnVisible(false);
            // With forceFlag 1, the only button becomes an exit-game button instead of a plain
            // acknowledgement.
            boolean isNeedExitGame = mMsgInfo.forceFlag == 1;
            if (!isNeedExitGame) {
                setOkBtnText("知道了");
                setOkButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalStore.getInstance().markMsgRead(msgid);
                    }
                });
            } else {
                setOkBtnText("退出游戏");
                setOkButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalStore.getInstance().markMsgRead(msgid);
                        // AppUtils.exitApp runs first, and then the process is killed outright.
                        AppUtils.exitApp();
                        Process.killProcess(Process.myPid());
                    }
                });
            }
        }
    }

    private void handleUpdateMessage() {
        final String msgid = mMsgInfo.msgId;
        int msgVisible = mMsgInfo.visibleType; // 重复显示
        boolean isNeedExitGame = mMsgInfo.forceFlag == 1;

        // A forced update ignores the read state; for example, visibleType 1 with the message read
        // and forceFlag 1 still shows.
        if (msgVisible != 2 && LocalStore.getInstance().isMsgRead(msgid) && !isNeedExitGame) {
            finish();
        } else {
            setTitle(mMsgInfo.title); // 标题
            mTvMessage.setText(Html.fromHtml(mMsgInfo.content));
            mTvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            setOkBtnText("我要下载");
            setOkButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalStore.getInstance().markMsgRead(msgid);
                    AppUtils.openUrl(getBaseContext(), mMsgInfo.url);
                }
            }, !isNeedExitGame);
            if (isNeedExitGame) {
                setCancelBtnText("退出游戏");
                setCancelButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalStore.getInstance().markMsgRead(msgid);
                        AppUtils.exitApp();
                        Process.killProcess(Process.myPid());
                    }
                }, !isNeedExitGame);
            } else {
                // A non-forced update keeps only the download button.
                setCancelBtnVisible(false);
            }
        }
    }

    @Override
    protected View createContentView() {
        View rootView = getLayoutInflater().inflate(ResourceIds.LayoutIds.commonDialogTextLayout, null);
        mTvMessage = rootView.findViewById(ResourceIds.WidgetIds.dialogMessage);
        mTvMessage.setGravity(Gravity.LEFT); // 左对齐

        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMsgInfo = (PushMessage) getIntent().getSerializableExtra(KEY_MSG_INFO);

        if (mMsgInfo != null) {
            // Any msgType other than "1", "2" or "3", including null, closes the activity at once.
            String msgtype = mMsgInfo.msgType; // 消息类型，1文本消息，2应用推广消息，3升级消息
            if ("1".equals(msgtype)) {
                handleTextPushMessage();
            } else if ("2".equals(msgtype)) {
                handleAppPushMessage();
            } else if ("3".equals(msgtype)) {
                handleUpdateMessage();
            } else {
                finish();
            }
        } else {
            // A missing extra also closes the activity immediately.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For forced messages of any type, the back key is consumed, so back cannot dismiss them.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && mMsgInfo != null && mMsgInfo.forceFlag == 1) { // 必须显示的消息屏蔽返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The window size is reapplied on every resume, with 0.8 as the second argument when the
        // stored orientation is landscape and 0.5 otherwise.
        if (SdkGlobals.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setWindowSize(-1.0, 0.8);
        } else {
            setWindowSize(-1.0, 0.5);
        }
    }
}
