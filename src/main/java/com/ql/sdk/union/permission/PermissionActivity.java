/*
 * Checks Android runtime permissions. When some are missing, it launches an activity that requests
 * them and reports the result through OnPermissionListener. checkAndRequestPermissions stores the
 * permissions, the force flag and the listener in static fields, because the started activity
 * instance reads them in onCreate. The activity asks only for the permissions that are still
 * missing. On success, or on a non-forced denial, it calls the listener, clears the static
 * permissions and listener, and finishes. In force mode a denial posts a delayed handler message
 * that runs the request again.
 */
package com.ql.sdk.union.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ql.sdk.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

import ql.android.support.annotation.Nullable;
import ql.android.support.v4.app.ActivityCompat;
import ql.android.support.v4.content.ContextCompat;

public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback
{
	/**
	 * Request code passed to ActivityCompat.requestPermissions; onRequestPermissionsResult counts
	 * a result as successful only when it carries this code.
	 */
	private static int REQUEST_PERMISSION_CODE = 16;

	/**
	 * These statics carry data from the static entry point to the activity instance. Each
	 * reporting path sets the permissions and the listener back to null after calling the
	 * listener.
	 */
	private static OnPermissionListener sOnPermissionListener; //权限处理监听器
	private static String[] sPermissions;                     //请求的权限列表
	private static boolean sIsForce = false;                  //是否强制授权（若是，则拒绝授权后，会再次请求权限）

	/**
	 * Runs on the main looper. Any message it handles re-runs requestPermissions; only what=0 is
	 * sent, and onDestroy checks hasMessages(0) to detect a pending forced retry.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			requestPermissions();
		}
	};

	/**
	 * 检测并请求权限
	 */
	public static void checkAndRequestPermissions(Activity activity, String[] permissions, boolean isForce, OnPermissionListener permissionListener)
	{
		// Null arguments return silently, and no listener callback is made.
		if (activity == null || permissions == null || permissionListener == null)
		{
			return;
		}

		PackageInfo packageInfo = Preconditions.getPackageInfo(activity);
		int targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;

		// Below API 23 (M) on the device, or when the app targets below 23, there is no runtime
		// request. For example, a device on API 22 gets onPermissionGranted at once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || targetSdkVersion < Build.VERSION_CODES.M)
		{
			permissionListener.onPermissionGranted();
			return;
		}

		// Stored before the check because the activity started below reads these statics in
		// onCreate.
		sPermissions = permissions;
		sIsForce = isForce;
		sOnPermissionListener = permissionListener;

		List<String> deniedPermissions = getNotGrantedPermissions(activity, permissions);

		// The activity is started only when at least one permission is missing; otherwise the
		// grant is reported synchronously without any new screen.
		if (deniedPermissions.size() > 0)
		{
			activity.startActivity(new Intent(activity, PermissionActivity.class));
		}
		else
		{
			sOnPermissionListener.onPermissionGranted();
		}
	}

	/**
	 * 获得未授予的权限列表
	 */
	public static List<String> getNotGrantedPermissions(Context context, String... permissions)
	{
		// Keeps the input order. For example, {CAMERA, RECORD_AUDIO} with only CAMERA granted
		// gives [RECORD_AUDIO]; an empty input gives an empty list.
		List<String> notGrantedPermissions = new ArrayList<>();

		for (String permission : permissions)
		{
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
			{
				notGrantedPermissions.add(permission);
			}
		}

		return notGrantedPermissions;
	}

	/**
	 * 请求权限
	 */
	private void requestPermissions()
	{
		// Checked again on each call, so a retry asks only for what is still missing.
		List<String> notGrantedPermissions = getNotGrantedPermissions(this, sPermissions);

		if (notGrantedPermissions.size() > 0)
		{
			// The outcome arrives in onRequestPermissionsResult with REQUEST_PERMISSION_CODE.
			ActivityCompat.requestPermissions(
					PermissionActivity.this,
					notGrantedPermissions.toArray(new String[notGrantedPermissions.size()]),
					REQUEST_PERMISSION_CODE);
		}
		else
		{
			// Granted meanwhile (a forced retry after the user allowed it in settings).
			sOnPermissionListener.onPermissionGranted();
			sPermissions = null;
			sOnPermissionListener = null;
			PermissionActivity.this.finish();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The request starts as soon as the activity is created.
		requestPermissions();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Left during a forced retry's delay (back pressed): the retry is dropped and the request
		// ends as denied.
		if (isFinishing() && mHandler.hasMessages(0))
		{
			sOnPermissionListener.onPermissionDenied();
			sPermissions = null;
			sOnPermissionListener = null;
		}
		// Drops any pending retry so the handler cannot call requestPermissions after the activity
		// is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}

	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		boolean permissionOK = false;

		// A result with any other request code, or with no results (an interrupted request), is
		// treated as a failure.
		if (requestCode == REQUEST_PERMISSION_CODE)
		{
			// Starts true only if at least one result exists; any non-granted entry then sets it
			// false. For example, [GRANTED, DENIED] gives false.
			permissionOK = grantResults.length > 0;

			for (int grantResult : grantResults)
			{
				if (grantResult != PackageManager.PERMISSION_GRANTED)
				{
					permissionOK = false;
					break;
				}
			}
		}

		if (permissionOK)
		{
			sOnPermissionListener.onPermissionGranted();
			sPermissions = null;
			sOnPermissionListener = null;
			PermissionActivity.this.finish();
		}
		else // 权限请求失败
		{
			// In force mode the activity stays open and asks again after 3000 ms (3 s), until
			// everything is granted; onPermissionDenied is called only if the user leaves first.
			if (sIsForce) // 强制授权，延时后再次请求
			{
				Toast.makeText(this, "应用缺少必要的权限，需要您再次授权", Toast.LENGTH_LONG).show();
				// Posts what=0, the message onDestroy looks for when deciding to report a denial.
				mHandler.sendEmptyMessageDelayed(0, 3000);
			}
			else
			{
				// 非强制授权，通知权限被拒绝
				sOnPermissionListener.onPermissionDenied();
				sPermissions = null;
				sOnPermissionListener = null;
				PermissionActivity.this.finish();
			}
		}
	}
}
