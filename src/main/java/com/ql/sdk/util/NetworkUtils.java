/*
 * Reports connectivity in two ways. A reachability check runs the system ping binary once against
 * a fixed host. A coarse label for the active network is read from ConnectivityManager and
 * TelephonyManager. getNetworkType returns "unknown" before touching any system service when
 * privacy consent or the network-state permission is missing.
 */
package com.ql.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ql.sdk.core.SdkGlobals;

import ql.android.support.v4.content.ContextCompat;

public class NetworkUtils {

    private static boolean pingBaidu(){
        boolean result = false;
        try{
            // -c 1 sends one packet and -w 1 caps the wait at one second; exit status 0 means a
            // reply arrived, and any failure to start or wait is printed and reported as
            // unreachable.
            Process process = Runtime.getRuntime().exec("/system/bin/ping -c 1 -w 1 www.baidu.com");
            int status = process.waitFor();
            process.destroy();

            result = status == 0;
        }catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    public static boolean isNetworkReachable(Context context) {
        // The context is not used; the result depends only on the ping.
        return pingBaidu();
    }

    /**
     * Returns "unknown" when the user has not agreed to the privacy policy, ACCESS_NETWORK_STATE is
     * not granted, or there is no active network. Otherwise it returns "wifi", "2G", "3G" or "4G".
     */
    public static String getNetworkType(Context context) {
        String result = "unknown";
        if (!SdkGlobals.isPrivacyAgreed()) {
            return result;
        }
        int checkResult = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
        if (checkResult != PackageManager.PERMISSION_GRANTED) {
            return result;
        }
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();

        if (info == null) {
            return result;
        }

        int type = info.getType();
        // Every non-Wi-Fi type, such as mobile or ethernet, is classified by the telephony network
        // type.
        if (type != ConnectivityManager.TYPE_WIFI) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int networkType = telephonyManager.getNetworkType();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    result = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    result = "4G";
                    break;
                // Anything not listed above, including NETWORK_TYPE_UNKNOWN and later generations,
                // is labelled "3G".
                default:
                    result = "3G";
            }

        } else {
            result = "wifi";
        }
        return result;
    }
}
