package com.jalbedor.sdk.download;

/**
 * The ad SDK's DownloadConfig without its ad service: the folder that ad downloads go to, set by
 * SdkInitializer.init.
 */
public class DownloadConfig {
    public static String downloadDir;
}
