package com.jalbedor.sdk;

import android.content.Context;

import com.jalbedor.sdk.util.HttpClient;

/**
 * Stand-in for the ad SDK's AdTracker (an ad service, not rebuilt here): sends each tracking URL
 * with a GET through the SDK's HttpClient, on the caller's thread.
 */
public class AdTracker {
    public static void track(Context context, String[] urls) {
        for (String url : urls) {
            HttpClient.getInstance().httpGet(url);
        }
    }
}
