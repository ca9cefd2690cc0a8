package com.jalbedor.sdk.download;

/**
 * Stand-in for the ad SDK's DownloadConfig (an ad service, not rebuilt here): the folder that ad
 * downloads go to, set by SdkInitializer.init.
 */
public class DownloadConfig {
    public static String downloadDir;
}
