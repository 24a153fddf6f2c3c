/*
 * Connects the JzUnionSDK channel SDK to the AbsSDKPlugin bridge. It forwards activity lifecycle
 * events, login, logout, payment, role reporting and exit to JzUnionSDK, and turns the channel
 * callbacks into the bridge's notify calls. Login takes two steps: the channel returns a user id
 * and token, and tokenCheck verifies them on a background thread before it sets the current user
 * and notifies success. Payment reads the amount, order id and passthrough data from the server
 * pay data JSON. Role data is copied field by field into the channel's RoleInfo type.
 */
package com.ql.sdk.union.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jiaozi.sdk.union.api.JzUnionSDK;
import com.jiaozi.sdk.union.api.OnExitListener;
import com.jiaozi.sdk.union.api.OnLoginListener;
import com.jiaozi.sdk.union.api.OnLogoutListener;
import com.jiaozi.sdk.union.api.OnPayListener;
import com.jiaozi.sdk.union.api.OnPrivacyListener;
import com.ql.sdk.union.api.ExitCallback;
import com.ql.sdk.union.api.PayInfo;
import com.ql.sdk.union.api.QlBridgeSDK;
import com.ql.sdk.union.api.RoleInfo;
import com.ql.sdk.union.bridge.AbsSDKPlugin;
import com.ql.sdk.union.bridge.UserInfo;

import java.math.BigDecimal;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 描述：USDK Plugin实现-渠道登录整合
 **/
public class BMUnionSDKPlugin extends AbsSDKPlugin
{
	/**
	 * Hands the context to AbsSDKPlugin.
	 */
	public BMUnionSDKPlugin(Context mContext)
	{
		super(mContext);
	}

	@Override
	public void onApplicationCreate(Application application)
	{
		//渠道SDK Application初始化调用
		if (isMainProcess(application))
		{
			JzUnionSDK.onApplicationCreate(application);

			//渠道SDK监听用户通知登出
			JzUnionSDK.setOnSdkLogoutListener(new OnLogoutListener()
			{
				@Override
				public void onLogout(Bundle bundle)
				{
					// Clears the logged-in user first, then forwards the logout to the game
					// callback if one is set; without a callback it is only logged.
					if (BMUnionSDKPlugin.this.isLogin())
					{
						BMUnionSDKPlugin.this.setCurrentUser(null);
					}

					if (BMUnionSDKPlugin.this.getLogoutCallback() != null)
					{
						BMUnionSDKPlugin.this.debug("JzUnionSDK->onLogout->通知游戏登出");
						BMUnionSDKPlugin.this.getLogoutCallback().onLogout(null);
					}
					else
					{
						BMUnionSDKPlugin.this.debug("JzUnionSDK->onLogout->getLogoutCallback() is null");
					}
				}
			});

			//渠道SDK隐私协议点击监听
			JzUnionSDK.setOnPrivacyListener(new OnPrivacyListener()
			{
				@Override
				public void onPrivacyClick(boolean agree)
				{
					debug("JzUnionSDK->onPrivacyClick->agree:" + agree);
					//同意隐私协议时通知聚合SDK
					if (agree)
					{
						debug("通知示例聚合SDK同意了隐私协议（来自渠道SDK）");
						QlBridgeSDK.agreePrivacy();
					}
				}
			});
		}
	}

	@Override
	public void onUSDKInit()
	{
		// Nothing to initialize here; it only logs.
		debug("onUSDKInit");
	}

	@Override
	public void onCreate(Activity activity)
	{
		debug("onCreate");
		// Each lifecycle method logs, then passes the same arguments to the matching JzUnionSDK
		// method.
		JzUnionSDK.onCreate(activity);
	}

	@Override
	public void onStart(Activity activity)
	{
		debug("onStart");
		JzUnionSDK.onStart(activity);
	}

	@Override
	public void onRestart(Activity activity)
	{
		debug("onRestart");
		JzUnionSDK.onRestart(activity);
	}

	@Override
	public void onPause(Activity activity)
	{
		debug("onPause");
		JzUnionSDK.onPause(activity);
	}

	@Override
	public void onResume(Activity activity)
	{
		debug("onResume");
		JzUnionSDK.onResume(activity);
	}

	@Override
	public void onStop(Activity activity)
	{
		debug("onStop");
		JzUnionSDK.onStop(activity);
	}

	@Override
	public void onDestroy(Activity activity)
	{
		debug("onDestroy");
		JzUnionSDK.onDestroy(activity);
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent)
	{
		debug("onNewIntent");
		JzUnionSDK.onNewIntent(activity, intent);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		debug("onActivityResult");
		JzUnionSDK.onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults)
	{
		debug("onRequestPermissionsResult");
		JzUnionSDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}

	@Override
	public void onBackPressed(Activity activity)
	{
		debug("onBackPressed");
		JzUnionSDK.onBackPressed(activity);
	}

	@Override
	public void onReportRoleInfo(RoleInfo roleInfo)
	{
		debug("onReportRoleInfo");
		// createRoleInfo maps null to null, so a null roleInfo is passed on as null.
		JzUnionSDK.reportRoleInfo(createRoleInfo(roleInfo));
	}

	@Override
	public void login(Activity activity)
	{
		debug("login");
		// The result comes back through mOnLoginListener.
		JzUnionSDK.login(activity, mOnLoginListener);
	}

	@Override
	public void logout(Activity activity)
	{
		debug("logout");
		// A logout reported by the channel arrives through the OnLogoutListener registered in
		// onApplicationCreate.
		JzUnionSDK.logout(activity);
	}

	@Override
	public void pay(final Activity activity, PayInfo payInfo)
	{
		debug("pay");

		String serverPayData = payInfo.getServerPayData();

		// Null or empty server data fails the payment without calling the channel.
		if (TextUtils.isEmpty(serverPayData))
		{
			notifyPayFailed("server pay data is null");
			return;
		}

		try
		{
			JSONObject job = new JSONObject(serverPayData);
			// The opt getters don't throw on missing keys: optInt gives 0 and optString gives "".
			int money = job.optInt("money");
			String ext = job.optString("ext");
			String orderId = job.optString("orderid");

			com.jiaozi.sdk.union.api.PayInfo payParam = new com.jiaozi.sdk.union.api.PayInfo();
			//分转换成元
			BigDecimal bMoney = new BigDecimal(money).divide(new BigDecimal(100));
			payParam.setMoney(bMoney);
			payParam.setOrderId(orderId);
			payParam.setRoleId(payInfo.getRoleId());
			payParam.setRoleName(payInfo.getRoleName());
			payParam.setRoleLevel(payInfo.getRoleLevel());
			payParam.setServerId(payInfo.getServerId());
			payParam.setServerName(payInfo.getServerName());
			payParam.setExt(ext);//透传参数
			// Falls back to a default product name when none is given.
			payParam.setProductName(!TextUtils.isEmpty(payInfo.getProductName()) ? payInfo.getProductName() : "游戏充值");
			// The quantity is fixed at one per order.
			payParam.setBuyNum(1);
			// Results arrive through mOnPayListener.
			JzUnionSDK.pay(activity, payParam, mOnPayListener);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			this.debug("pay->catch->" + e.getMessage());
			notifyPayFailed(!TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "支付失败.");
		}
	}

	@Override
	public void exit(Activity activity, RoleInfo roleInfo, final ExitCallback callback)
	{
		debug("退出");
		// callback.onExit runs only when the channel reports onSdkExit; a null callback is
		// skipped.
		JzUnionSDK.exitSdk(activity, createRoleInfo(roleInfo), new OnExitListener()
		{
			@Override
			public void onSdkExit()
			{
				debug("JzUnionSDK.exitSdk->onSdkExit");
				if (callback != null)
				{
					callback.onExit();
				}
			}
		});
	}

	/**
	 * token验证，获取通用用户信息
	 */
	private void tokenCheck(final String uid, final String token)
	{
		// Runs on a new thread, so the login notifications below fire from that thread.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// The verification request sends the channel token under "token" and the user
					// id under "userid".
					Hashtable<String, Object> params = new Hashtable<String, Object>();
					params.put("token", token);
					params.put("userid", uid);

					TokenVerifyResponse resp = tokenVerify(getCurrentActivity(), uid, params);

					// A null response or an unsuccessful one counts as a login failure; on success
					// the user is stored before success is notified.
					if (resp != null)
					{
						if (resp.isSuccess())
						{
							UserInfo ui = createUsdkUserInfo(resp);

							setCurrentUser(ui);

							notifyLoginSuccess(ui);
						}
						else
						{
							//进行登录失败通知
							notifyLoginFailed(resp.getRespMsg());
						}
					}
					else
					{
						//进行登录失败通知
						notifyLoginFailed("登录失败。");
					}
				}
				catch (Exception e)
				{
					// Any exception during verification becomes the same generic login failure.
					e.printStackTrace();
					//进行登录失败通知
					notifyLoginFailed("登录失败。");
				}
			}
		}).start();
	}

	/**
	 * 创建渠道角色信息
	 */
	private com.jiaozi.sdk.union.api.RoleInfo createRoleInfo(RoleInfo roleInfo)
	{
		// Null input gives null output.
		if (roleInfo == null)
		{
			return null;
		}

		com.jiaozi.sdk.union.api.RoleInfo result = new com.jiaozi.sdk.union.api.RoleInfo();

		result.setRoleId(roleInfo.getRoleId());
		result.setRoleName(roleInfo.getRoleName());
		result.setRoleLevel(roleInfo.getRoleLevel());
		result.setServerId(roleInfo.getServerId());
		result.setServerName(roleInfo.getServerName());
		result.setRoleLevelExt(roleInfo.getRoleLevelExt());
		result.setRolePower(roleInfo.getRolePower());
		result.setType(roleInfo.getType());

		return result;
	}

	/**
	 * 渠道SDK登录监听器
	 */
	private final OnLoginListener mOnLoginListener = new OnLoginListener()
	{
		@Override
		public void onLoginSuccess(Bundle param)
		{
			// Reads "key_user_id" and "key_token" from the bundle; a missing key passes null on to
			// tokenCheck.
			String userId = param.getString("key_user_id");
			String token = param.getString("key_token");
			debug("渠道SDK登录成功->userId:" + userId);
			tokenCheck(userId, token);
		}

		@Override
		public void onLoginFailed(String errorMsg)
		{
			debug("渠道SDK登录失败->errorMsg:" + errorMsg);
			// Channel failures are prefixed so they can be told apart from verification failures.
			notifyLoginFailed("[渠道]登录失败->errorMsg:" + errorMsg);
		}
	};

	/**
	 * 渠道SDK支付监听器
	 */
	private final OnPayListener mOnPayListener = new OnPayListener()
	{
		@Override
		public void onPaySuccess(Bundle bundle)
		{
			debug("渠道SDK支付成功");
			// The success bundle is not read; only the outcome is forwarded.
			notifyPaySuccess();
		}

		@Override
		public void onPayFailed(String errorMsg)
		{
			debug("渠道SDK支付失败->errorMsg:" + errorMsg);
			notifyPayFailed("[渠道]支付失败->errorMsg:" + errorMsg);
		}

		@Override
		public void onPayCancel()
		{
			debug("渠道SDK支付取消");
			// A cancel is reported separately from a failure.
			notifyPayCancel();
		}
	};
}
