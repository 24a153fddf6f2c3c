/*
 * Reads an asset file or a raw resource into one String, line by line, through a BufferedReader
 * over the platform default charset. Both methods share the same shape. Null input returns null,
 * and an IOException is printed and leaves the result null. The readers are closed in finally
 * whatever happens.
 */
package com.ql.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ResourceReader {
    public static String readAssetText(Context currentContext, String assetName) {
        String body = null;
        // Null is returned for a null context or an empty asset name, the same value as a failed
        // read, so callers cannot tell the two apart.
        if (currentContext == null || TextUtils.isEmpty(assetName)) {
            return body;
        }
        InputStreamReader inputStreamReader = null;
        BufferedReader bufReader = null;
        try {
            StringBuilder textSb = new StringBuilder("");
            inputStreamReader = new InputStreamReader(currentContext.getResources().getAssets().open(assetName));
            bufReader = new BufferedReader(inputStreamReader);
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                // readLine strips line terminators and nothing is added back, so "a\nb" comes out
                // as "ab".
                textSb.append(line);
            }

            body = textSb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the wrapped InputStreamReader and its stream,
            // so the second close has nothing left to release.
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return body;
    }


    public static String readRawText(Context currentContext, int id) {
        String body = null;
        if (currentContext == null) {
            return body;
        }

        InputStreamReader inputStreamReader = null;
        BufferedReader bufReader = null;
        try {
            StringBuilder textSb = new StringBuilder();
            // openRawResource throws Resources.NotFoundException for an unknown id; that is not an
            // IOException, so it is not caught here and reaches the caller.
            inputStreamReader = new InputStreamReader(currentContext.getResources().openRawResource(id));
            bufReader = new BufferedReader(inputStreamReader);
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                textSb.append(line);
            }

            body = textSb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return body;
    }
}
