package com.jalbedor.sdk;

import android.util.Log;

/**
 * Stand-in for the ad SDK's SdkLogger (an ad service, not rebuilt here): writes to the Android log.
 */
public class SdkLogger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
