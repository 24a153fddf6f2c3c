/*
 * The login dialog of the built-in plugin. The form is pre-filled from LocalStore. Ok checks that
 * both fields are non-empty, disables the button and starts a worker thread that posts cmd 101
 * with the user name and the encrypted password. The reply's first 101 element decides the result:
 * on code 1 a UserInfo is built, stored as the current user and reported, and the credentials are
 * saved; any other code, or any exception, sends a failure message to the game. Every path ends in
 * handleResult, which shows a toast and dismisses on the main thread.
 */
package com.ql.sdk.union.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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

/**
 * The login twin of InnerRegisterDialog (server cmd 101).
 */
public class InnerLoginDialog extends AbsDialog {
    // Set from createContentView during the super constructor: no initializers here
    private EditText mEtUserName; // 账号
    private EditText mEtPassword; // 密码

    /**
     * Assigned only after super() returns, so createContentView, which runs earlier, would see it
     * as null. It is read only later, in the click handlers.
     */
    private DebugPlugin mSDKPlugin;

    public InnerLoginDialog(Activity activity, DebugPlugin sdkPlugin) {
        super(activity);
        mSDKPlugin = sdkPlugin;

        // Outside taps do not close the dialog and cancel is hidden, so apart from the back key it
        // ends only through the login result or the register link.
        setCanceledOnTouchOutside(false);
        setTitle("账号登录");
        setCancelBtnVisible(false);
        setOkBtnText("登录");
        // closeAfter is false because the dialog must stay open while the request runs;
        // handleResult closes it later.
        setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mEtUserName.getText().toString())) {
                    ToastUtils.showShortToast("用户名不能为空");
                } else if (TextUtils.isEmpty(mEtPassword.getText().toString())) {
                    ToastUtils.showShortToast("密码不能为空");
                } else {
                    // The button is disabled before the thread starts, so a second tap cannot send
                    // a second request. It is never re-enabled, because every outcome dismisses
                    // the dialog.
                    setOkBtnText("正在登录，请稍候..");
                    setOkBtnEnabled(false);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            requestLogin();
                        }
                    }).start();
                }
            }
        }, false);
    }

    // Runs off the main thread
    private void requestLogin() {
        try {
            // An interrupt during this pause falls into the catch and is reported as a login
            // error.
            Thread.sleep(1000);

            // The fields are read after the pause, so an edit made during that second is what gets
            // sent.
            String username = mEtUserName.getText().toString();
            String password = mEtPassword.getText().toString();
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("cmd", 101);
            params.put("username", username);
            // Only the password goes through EncryptUtils.encrypt; the user name is sent as typed.
            params.put("password", EncryptUtils.encrypt(password));
            String result = AbsSDKPlugin.httpRequest(params);

            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject elem = jsonArray.getJSONObject(i);
                // Elements for other commands are skipped; the first 101 element decides, and the
                // method returns after it.
                if (elem.getInt("cmd") != 101) {
                    continue;
                }
                // getString throws if message is missing, which the catch turns into a login error
                // even when code is 1.
                String message = elem.getString("message");
                if (elem.getInt("code") == 1) {
                    // Success needs a data object, because getJSONObject throws without one.
                    // Missing keys inside it become empty strings or 0.
                    JSONObject data = elem.getJSONObject("data");
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserId(data.optString("userid"));
                    userInfo.setUserName(data.optString("username"));
                    userInfo.setNickName(data.optString("nickname"));
                    userInfo.setUnixTime(data.optString("unixtime"));
                    userInfo.setTokenInner(data.optString("token"));
                    userInfo.setToken(data.optString("apptoken"));
                    // isappreg 1 marks a new account; a missing key gives the default 0, so
                    // newUser is false.
                    userInfo.setNewUser(data.optInt("isappreg", 0) == 1);
                    userInfo.setCoinNum(data.optInt("coin"));

                    // Stored before the game is notified, so the current user is already set when
                    // onLoginSuccess runs.
                    mSDKPlugin.setCurrentUser(userInfo);

                    // 通知开发者
                    AbsSDKPlugin.notifyLoginSuccess(userInfo);

                    // Saved only on success, so the next dialog is pre-filled with the last
                    // credentials that worked.
                    LocalStore.getInstance().saveUsername(username);
                    LocalStore.getInstance().savePassword(password);

                    handleResult("登录成功.");
                } else { // 登录失败
                    // The server's own message goes both to the game and to the toast.
                    CallbackNotifier.notifyLoginFailed(message);

                    handleResult(message);
                }
                return;
            }
            // A reply with no 101 element falls into the same catch as malformed JSON and is
            // reported as a login error.
            throw new JSONException("no answer to cmd 101");
        } catch (Exception e) {
            // Network, JSON and interrupt failures all send the same fixed message to the game and
            // to the toast.
            CallbackNotifier.notifyLoginFailed("登录异常.");

            handleResult("登录异常.");
        }
    }

    @Override
    protected View createContentView() {
        View contentView = getLayoutInflater().inflate(ResourceIds.LayoutIds.debugLoginLayout, null);

        mEtUserName = contentView.findViewById(ResourceIds.WidgetIds.etUsername);
        mEtPassword = contentView.findViewById(ResourceIds.WidgetIds.etPassword);
        // Pre-filled with what the last successful login saved.
        mEtUserName.setText(LocalStore.getInstance().getUsername());
        mEtPassword.setText(LocalStore.getInstance().getPassword());
        // 没有账号，立即注册
        contentView.findViewById(ResourceIds.WidgetIds.tvGotoRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The register dialog replaces this one, and the same plugin is passed on to it.
                new InnerRegisterDialog(mActivity, mSDKPlugin).show();
                dismiss();
            }
        });

        return contentView;
    }

    /**
     * 弹出Toast显示登录结果，并关闭登录界面
     */
    private void handleResult(String message) {
        // The toast is asked for from the calling thread, which may be the worker; only the
        // dismiss is posted to the main thread.
        ToastUtils.showLongToast(message);
        AbsSDKPlugin.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isShowing skips a dialog that was already closed while the request ran, for
                // example by the back key.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }
}
