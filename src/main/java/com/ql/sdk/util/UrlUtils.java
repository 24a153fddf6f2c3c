/*
 * Percent-encodes an entire string for use in a URL; null or empty input gives "" without calling
 * the encoder.
 */
package com.ql.sdk.util;

import android.text.TextUtils;

import java.net.URLEncoder;

public class UrlUtils {
    public static String encodeUrl(String url){
        if (TextUtils.isEmpty(url)){
            return "";
        }else{
            // URLEncoder turns spaces into '+'; use %20 instead
            return URLEncoder.encode(url).replace("+", "%20");
        }
    }
}
