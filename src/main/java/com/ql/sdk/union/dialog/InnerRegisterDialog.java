/*
 * Presents a registration dialog with username and password fields and sends them to the server as
 * command 104 on a worker thread. On success it builds a UserInfo from the reply, installs it on
 * the DebugPlugin, reports a login success and saves the credentials in LocalStore. Validation and
 * the button state change run on the UI thread in the OK listener set in the constructor, and the
 * fields it reads are assigned in createContentView. Every worker outcome ends in handleResult,
 * which shows a toast and dismisses the dialog on the UI thread. A link swaps this dialog for
 * InnerLoginDialog.
 */
package com.ql.sdk.union.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ql.sdk.core.CallbackNotifier;
import com.ql.sdk.internal.store.LocalStore;
import com.ql.sdk.union.bridge.AbsSDKPlugin;
import com.ql.sdk.union.bridge.DebugPlugin;
import com.ql.sdk.union.bridge.UserInfo;
import com.ql.sdk.util.EncryptUtils;
import com.ql.sdk.util.ResourceIds;
import com.ql.sdk.util.ToastUtils;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InnerRegisterDialog extends AbsDialog {
    private EditText mEtUserName; // 账号
    private EditText mEtPassword; // 密码
    private TextView mTvGotoLogin; // 已有账号，立即登陆

    private DebugPlugin mSDKPlugin;

    public InnerRegisterDialog(Activity activity, DebugPlugin sdkPlugin) {
        super(activity);
        mSDKPlugin = sdkPlugin;

        // Outside touches are ignored and the cancel button is hidden.
        setCanceledOnTouchOutside(false);
        setTitle("注册账号");
        setCancelBtnVisible(false);
        setOkBtnText("注册");
        setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields are rejected with a toast before the button is disabled, so the
                // user can correct them and tap again.
                if (TextUtils.isEmpty(mEtUserName.getText().toString())) {
                    ToastUtils.showShortToast("用户名不能为空");
                } else if (TextUtils.isEmpty(mEtPassword.getText().toString())) {
                    ToastUtils.showShortToast("密码不能为空");
                } else {
                    // The button is not re-enabled later; every worker path ends by dismissing the
                    // dialog instead.
                    setOkBtnText("正在注册，请稍候..");
                    setOkBtnEnabled(false);

                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);

                                Hashtable<String, Object> params = new Hashtable<>();
                                params.put("cmd", 104);
                                // The fields are read from the worker thread; the password is
                                // passed through EncryptUtils.encrypt, while the username is sent
                                // as typed.
                                params.put("username", mEtUserName.getText().toString());
                                params.put("password", EncryptUtils.encrypt(mEtPassword.getText().toString()));
                                String result = AbsSDKPlugin.httpRequest(params);

                                // The reply is a JSON array, and only the first element whose cmd
                                // is 104 is acted on; others are skipped.
                                JSONArray jsonArray = new JSONArray(result);
                                int length = jsonArray.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject elem = jsonArray.getJSONObject(i);
                                    int cmd = elem.getInt("cmd");
                                    int code = elem.getInt("code");
                                    String message = elem.getString("message");
                                    switch (cmd) {
                                        case 104:
                                            if (code == 1) {
                                                UserInfo userInfo = new UserInfo();
                                                JSONObject data = elem.getJSONObject("data");
                                                userInfo.setUserId(data.optString("userid"));
                                                userInfo.setUserName(data.optString("username"));
                                                userInfo.setNickName(data.optString("nickname"));
                                                userInfo.setUnixTime(data.optString("unixtime"));
                                                userInfo.setTokenInner(data.optString("token"));
                                                userInfo.setToken(data.optString("apptoken"));
                                                // optString turns absent keys into empty strings
                                                // instead of throwing; isappreg of 1 marks a new
                                                // user, and a missing key defaults to 0, meaning not
                                                // new.
                                                userInfo.setNewUser(data.optInt("isappreg", 0) == 1);

                                                // The user is installed on the plugin before the
                                                // success callback fires.
                                                mSDKPlugin.setCurrentUser(userInfo);

                                                // 通知开发者
                                                AbsSDKPlugin.notifyLoginSuccess(userInfo);

                                                // The credentials are saved only after a successful
                                                // reply and are read again from the fields.
                                                LocalStore.getInstance().saveUsername(mEtUserName.getText().toString());
                                                LocalStore.getInstance().savePassword(mEtPassword.getText().toString());

                                                handleResult("注册成功.", InnerRegisterDialog.this);
                                            } else { // 注册失败
                                                // 通知开发者
                                                CallbackNotifier.notifyLoginFailed(message);

                                                handleResult(message, InnerRegisterDialog.this);
                                            }
                                            return;
                                        default:
                                            break;
                                    }
                                }
                                // A reply without a 104 entry, including an empty array, falls
                                // into the catch block as a failure.
                                throw new JSONException("no answer to cmd 104");

                            } catch (Exception e) {
                                // 通知开发者
                                CallbackNotifier.notifyLoginFailed("注册异常.");

                                // Any exception reports the same fixed failure text and closes the
                                // dialog; the exception's own message is not shown.
                                handleResult("注册异常.", InnerRegisterDialog.this);
                            }
                        }
                    }).start();
                }
            }
        }, false);
    }

    @Override
    protected View createContentView() {
        View contentView = getLayoutInflater().inflate(ResourceIds.LayoutIds.debugRegisterLayout, null);

        mEtUserName = contentView.findViewById(ResourceIds.WidgetIds.etUsername);
        mEtPassword = contentView.findViewById(ResourceIds.WidgetIds.etPassword);
        mTvGotoLogin = contentView.findViewById(ResourceIds.WidgetIds.tvGotoLogin);
        mTvGotoLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The login dialog is shown before this one is dismissed.
                new InnerLoginDialog(mActivity, mSDKPlugin).show();
                dismiss();
            }
        });

        return contentView;
    }

    /**
     * 弹出Toast显示注册结果，并关闭注册界面
     */
    void handleResult(final String message, final AbsDialog dialog) {
        ToastUtils.showLongToast(message);
        AbsSDKPlugin.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check avoids dismissing a dialog that is no longer showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
