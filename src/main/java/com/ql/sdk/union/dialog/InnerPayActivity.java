/*
 * Shows a portrait payment screen for one order passed in the "payParams" intent extra, showing
 * the price and the player's platform coin balance, and sends the order to the server when the pay
 * button is pressed. The mIsPaying flag ties the parts together. The pay button sets it before
 * starting the background request, and while it is set, both the back icon and the hardware back
 * key only show a "please wait" toast instead of cancelling. Leaving before paying reports a
 * cancel through AbsSDKPlugin. The worker thread reports success or failure there and then closes
 * the screen through handleResult.
 */
package com.ql.sdk.union.dialog;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ql.sdk.core.SdkGlobals;
import com.ql.sdk.union.api.PayInfo;
import com.ql.sdk.union.bridge.AbsSDKPlugin;
import com.ql.sdk.union.widget.AlphaButton;
import com.ql.sdk.util.AppUtils;
import com.ql.sdk.util.DrawableUtils;
import com.ql.sdk.util.EncryptUtils;
import com.ql.sdk.util.Preconditions;
import com.ql.sdk.util.ResourceIds;
import com.ql.sdk.util.ToastUtils;

import java.math.BigDecimal;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InnerPayActivity extends Activity {
    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvPayMoney; // 支付金额
    private AlphaButton mBtnPay; // 点击支付
    private TextView mTvPayIntro; // 支付说明，可用平台币
    private PayInfo mPayParams;
    /**
     * Set on the first pay tap and never cleared in this class, so after a tap both back paths
     * stay blocked until handleResult finishes the activity.
     */
    private boolean mIsPaying;

    /**
     * 弹出Toast显示支付结果，并退出Activity
     */
    void handleResult(final String message, final Activity activity) {
        // Called from the payment worker thread; only the finish call is posted through
        // AbsSDKPlugin.runOnUiThread.
        ToastUtils.showShortToast(message);
        AbsSDKPlugin.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate and before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.payLayout);

        // The launching intent must carry a PayInfo under "payParams": its price is read a few
        // lines below, and startPay reads its other fields later.
        mPayParams = (PayInfo) getIntent().getSerializableExtra("payParams"); // 获取传递数据

        // 状态栏高度
        View statusBarView = findViewById(ResourceIds.WidgetIds.statusBar);
        // The status bar placeholder is resized to the device's status bar height only when it
        // already has layout params.
        if (statusBarView.getLayoutParams() != null) {
            statusBarView.getLayoutParams().height = Preconditions.getStatusBarHeight(this);
        }

        mIvBack = findViewById(ResourceIds.WidgetIds.layerBackImage);
        mTvTitle = findViewById(ResourceIds.WidgetIds.layerTitleText);
        mTvPayMoney = findViewById(ResourceIds.WidgetIds.tvPayMoney);
        mTvPayIntro = findViewById(ResourceIds.WidgetIds.tvPayIntro);
        mBtnPay = findViewById(ResourceIds.WidgetIds.btnPay);
        // The gradient runs left to right between the two colour resources, with a 22.5dp corner
        // radius converted to pixels for this screen.
        mBtnPay.setBackground(DrawableUtils.createGradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        getResources().getColor(ResourceIds.ColorIds.colorFdbd00),
                        getResources().getColor(ResourceIds.ColorIds.colorFf8b01)
                },
                AppUtils.dpToPx(this, 22.5f)));
        mTvTitle.setText("游戏充值");
        mBtnPay.setText("点击支付");
        mTvPayMoney.setText("充值金额：" + mPayParams.getPrice() + "元");
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a payment is in flight, the back icon only shows a toast, so no cancel is
                // reported for an order that was already sent.
                if (mIsPaying) {
                    Toast.makeText(getBaseContext(), "正在支付中，请稍候。", Toast.LENGTH_SHORT).show();
                } else {
                    AbsSDKPlugin.notifyPayCancel();
                    finish();
                }
            }
        });
        // The coin count is wrapped in a red font tag and rendered by Html.fromHtml;
        // SdkGlobals.getUserInfo() must be non-null when this screen opens.
        String payIntro = "（可用平台币：<font color='red'>" + SdkGlobals.getUserInfo().getCoinNum() + "</font> ）";
        mTvPayIntro.setText(Html.fromHtml(payIntro));
        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the flag and disabling the button stop a second tap from starting a
                // second request.
                if (!mIsPaying) {
                    mIsPaying = true;
                    mBtnPay.setText("正在支付，请稍候..");
                    mBtnPay.setEnabled(false);
                    startPay();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed while paying; otherwise cancel is reported and the default
            // handling, which closes the activity, runs.
            if (mIsPaying) {
                Toast.makeText(getBaseContext(), "正在支付中，请稍候。", Toast.LENGTH_SHORT).show();
                return true;
            } else {
                AbsSDKPlugin.notifyPayCancel();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    void startPay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The worker waits one second before it builds the request.
                    Thread.sleep(1000);
                    String username = SdkGlobals.getUserName();
                    // Only the token goes through EncryptUtils.encrypt; the other fields are sent
                    // as read.
                    String token = EncryptUtils.encrypt(SdkGlobals.getToken());
                    long appid = AbsSDKPlugin.getAppId();
                    // The price is scaled by 100, so a price of 6.5 is sent as 650.
                    BigDecimal money = mPayParams.getPrice().multiply(new BigDecimal(100)); // 充值金额
                    String appOrderId = mPayParams.getServerPayData();
                    String serverId = mPayParams.getServerId();
                    String role = mPayParams.getRoleId();
                    String rolename = mPayParams.getRoleName();
                    String ext = mPayParams.getExt();
                    String currency = "CNY";

                    Hashtable<String, Object> params = new Hashtable<>();
                    params.put("cmd", 203);
                    params.put("username", username);
                    params.put("token", token);
                    params.put("appid", appid);
                    params.put("target", 1);
                    params.put("money", money);
                    params.put("apporderid", appOrderId);
                    params.put("serverid", serverId);
                    params.put("role", role);
                    params.put("rolename", rolename);
                    // ext is added only when non-empty; Hashtable rejects null values, so this
                    // also keeps a null ext from throwing.
                    if (!TextUtils.isEmpty(ext)) {
                        params.put("ext", ext);
                    }
                    params.put("currency", currency);
                    String result = AbsSDKPlugin.httpRequest(params);

                    // The reply is a JSON array of per-command entries; entries for other commands
                    // are skipped, and the first entry with cmd 203 decides the outcome.
                    JSONArray jsonArray = new JSONArray(result);
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject elem = jsonArray.getJSONObject(i);
                        int cmd = elem.getInt("cmd");
                        int code = elem.getInt("code");
                        String message = elem.getString("message");
                        switch (cmd) {
                            case 203:
                                if (code == 1) {
                                    JSONObject data = elem.getJSONObject("data");
                                    int leftCoin = data.getInt("coin");
                                    // A coin value of -1 leaves the stored balance unchanged.
                                    if (leftCoin != -1 && SdkGlobals.getUserInfo() != null) {
                                        SdkGlobals.getUserInfo().setCoinNum(leftCoin);
                                    }
                                    // 通知开发者
                                    AbsSDKPlugin.notifyPaySuccess();
                                    handleResult("支付成功。", InnerPayActivity.this);
                                } else { // 支付失败，通知开发者
                                    AbsSDKPlugin.notifyPayFailed(message);
                                    handleResult(message, InnerPayActivity.this);
                                }
                                // Returning here skips the exception below once the 203 entry is
                                // handled.
                                return;
                            default:
                                break;
                        }
                    }
                    // A reply with no 203 entry, including an empty array, is treated as a failure
                    // through the catch block.
                    throw new JSONException("no answer to cmd 203");
                } catch (Exception e) {
                    // Any error, such as a network failure, a parse error, a missing key or an
                    // interrupted sleep, reports failure with the exception message and shows a
                    // generic failure toast.
                    e.printStackTrace();
                    AbsSDKPlugin.notifyPayFailed(e.getMessage());
                    handleResult("支付失败。", InnerPayActivity.this);
                }
            }
        }).start();
    }
}
