/*
 * Converts between bytes and uppercase hexadecimal text, and renders an MD5 digest as hex through
 * bytesToHex.
 */
package com.ql.sdk.util;

import java.security.MessageDigest;

public class HexUtils {

    private static char hexDigits[] = {'0', '1', '2', '3','4','5','6','7','8','9','A','B','C','D','E','F'};

    public static String md5(String text)  {
        String result = "";
        try
        {
            MessageDigest msgdigest = MessageDigest.getInstance("MD5");
            // The bytes come from the platform default charset; any exception, such as a null
            // text, leaves the result empty.
            msgdigest.update(text.getBytes());
            result =  bytesToHex(msgdigest.digest());
        } catch (Exception e)  {

        }
        return result;
    }


    public static byte[] hexToBytes(String hex) {
        byte[] results = new byte[hex.length() / 2];
        char[] chars = hex.toCharArray();
        for(int i = 0; i < results.length; i++) {
            // Each pair of characters forms one byte: for "4F", 4 << 4 | 15 gives 0x4F; an odd
            // trailing character is ignored because the length is halved.
            results[i] = (byte)(("0123456789ABCDEF".indexOf(chars[2*i]) << 4) | "0123456789ABCDEF".indexOf(chars[2*i+1]));
        }
        return results;
    }

    public static String bytesToHex(byte[] bts) {
        String result = "";
        try{
            StringBuilder sb = new StringBuilder(2*bts.length);
            for (int i=0; i<bts.length; i++) {
                sb.append(hexDigits[(bts[i] & 0xf0) >>> 4])
                        .append(hexDigits[bts[i] & 0x0f]);
            }
            result =  sb.toString();
        }catch(Exception e) {
        }
        return result;
    }
}
