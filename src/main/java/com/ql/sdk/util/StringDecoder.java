package com.ql.sdk.util;

/**
 * The code's hidden strings stay hidden: there is no decoder. decode returns its argument
 * unchanged, so every encoded name is used as the literal hex text it is written in.
 */
public class StringDecoder {

    public static String decode(String encoded) {
        return encoded;
    }
}
