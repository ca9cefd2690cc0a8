package com.jalbedor.sdk;

import android.util.Log;

/**
 * The ad SDK's SdkLogger without its ad service: writes to the Android log.
 */
public class SdkLogger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
