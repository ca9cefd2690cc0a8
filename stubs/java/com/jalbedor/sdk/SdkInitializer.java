package com.jalbedor.sdk;

import android.content.Context;
import android.os.Environment;

import com.jalbedor.sdk.download.DownloadConfig;

/**
 * The ad SDK's SdkInitializer without its ad service: points DownloadConfig.downloadDir at the
 * app's own download folder, which the app may write without a permission and DownloadManager may
 * write to.
 */
public class SdkInitializer {
    public static void init(Context context) {
        DownloadConfig.downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }
}
