package com.jalbedor.sdk;

import android.content.Context;
import android.os.Environment;

import com.jalbedor.sdk.download.DownloadConfig;

/**
 * Stand-in for the ad SDK's SdkInitializer (an ad service, not rebuilt here): points
 * DownloadConfig.downloadDir at the app's own download folder, which the app may write without a
 * permission and DownloadManager may write to.
 */
public class SdkInitializer {
    public static void init(Context context) {
        DownloadConfig.downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }
}
