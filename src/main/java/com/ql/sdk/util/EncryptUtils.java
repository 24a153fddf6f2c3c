package com.ql.sdk.util;

public class EncryptUtils {

    // Passwords and tokens go to the union server as their MD5 (32 uppercase hex characters).
    public static String encrypt(String text) {
        return HexUtils.md5(text);
    }
}
