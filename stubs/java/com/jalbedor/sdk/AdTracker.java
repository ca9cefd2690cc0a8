package com.jalbedor.sdk;

import android.content.Context;

import com.jalbedor.sdk.util.HttpClient;

/**
 * The ad SDK's AdTracker without its ad service: sends each tracking URL with a GET through the
 * SDK's HttpClient, on the caller's thread.
 */
public class AdTracker {
    public static void track(Context context, String[] urls) {
        for (String url : urls) {
            HttpClient.getInstance().httpGet(url);
        }
    }
}
