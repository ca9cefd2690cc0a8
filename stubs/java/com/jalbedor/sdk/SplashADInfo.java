package com.jalbedor.sdk;

/**
 * Stand-in for the ad SDK's SplashADInfo (an ad service, not rebuilt here): the splash ad's
 * picture on disk and its click action.
 */
public class SplashADInfo {
    public String picLocalPath;
    public String action;
}
