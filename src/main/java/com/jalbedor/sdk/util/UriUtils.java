/*
 * Parses URL strings with android.net.Uri to test for the bxptk scheme or read the id query
 * parameter.
 */
package com.jalbedor.sdk.util;

import android.net.Uri;

public class UriUtils {
    public static boolean isBxptkScheme(String url) {
        boolean isBxptk = false;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("bxptk".equals(scheme)) {
            isBxptk = true;
        } else {
            isBxptk = false;
        }
        return isBxptk;
    }

    /**
     * 读取url中的id参数
     */
    public static String getIdParam(String url) {

        Uri uri = Uri.parse(url);
        // Returns null when id is absent, otherwise the decoded value.
        return uri.getQueryParameter("id");
    }

}
