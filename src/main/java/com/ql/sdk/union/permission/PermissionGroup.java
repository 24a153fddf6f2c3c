/*
 * Collects Android runtime permission names into category interfaces. Each field aliases the
 * matching android.Manifest.permission string, usable as an entry of the array passed to
 * PermissionActivity.checkAndRequestPermissions.
 */
package com.ql.sdk.union.permission;

import android.Manifest;

/**
 * 权限组
 */
public class PermissionGroup
{
	/**
	 * 日历
	 */
	public interface CalendarGroup
	{
		/**
		 * Interface fields are implicitly public static final, so each constant is referenced as,
		 * for example, PermissionGroup.CalendarGroup.READ_CALENDAR.
		 */
		String READ_CALENDAR = Manifest.permission.READ_CALENDAR;
		String WRITE_CALENDAR = Manifest.permission.WRITE_CALENDAR;
	}

	/**
	 * 相机
	 */
	public interface CameraGroup
	{
		String CAMERA = Manifest.permission.CAMERA;
	}

	/**
	 * 联系人
	 */
	public interface ContactsGroup
	{
		String READ_CONTACTS = Manifest.permission.READ_CONTACTS;
		String WRITE_CONTACTS = Manifest.permission.WRITE_CONTACTS;
		/**
		 * GET_ACCOUNTS is listed here under the contacts category.
		 */
		String GET_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;
	}

	/**
	 * 定位
	 */
	public interface LocationGroup
	{
		/**
		 * Fine and coarse location are separate strings; a request may list either or both.
		 */
		String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
		String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
	}

	/**
	 * 麦克风
	 */
	public interface MicroPhoneGroup
	{
		String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
	}

	/**
	 * 电话
	 */
	public interface PhoneGroup
	{
		String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
		String READ_CALL_LOG = Manifest.permission.READ_CALL_LOG;
		String WRITE_CALL_LOG = Manifest.permission.WRITE_CALL_LOG;
		String ADD_VOICEMAIL = Manifest.permission.ADD_VOICEMAIL;
		String USE_SIP = Manifest.permission.USE_SIP;
		String PROCESS_OUTGOING_CALLS = Manifest.permission.PROCESS_OUTGOING_CALLS;
	}

	/**
	 * 传感器
	 */
	public interface SensorsGroup
	{
		String BODY_SENSORS = Manifest.permission.BODY_SENSORS;
	}

	/**
	 * 短信
	 */
	public interface SMSGroup
	{
		String SEND_SMS = Manifest.permission.SEND_SMS;
		String RECEIVE_SMS = Manifest.permission.RECEIVE_SMS;
		String READ_SMS = Manifest.permission.READ_SMS;
		String RECEIVE_WAP_PUSH = Manifest.permission.RECEIVE_WAP_PUSH;
		String RECEIVE_MMS = Manifest.permission.RECEIVE_MMS;
	}

	/**
	 * 存储空间
	 */
	public interface StorageGroup
	{
		/**
		 * Both storage strings sit in one category, so callers choose which to include in a
		 * request.
		 */
		String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
		String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	}
}
