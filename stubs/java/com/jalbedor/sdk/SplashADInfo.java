package com.jalbedor.sdk;

/**
 * The ad SDK's SplashADInfo without its ad service: the splash ad's picture on disk and its click
 * action.
 */
public class SplashADInfo {
    public String picLocalPath;
    public String action;
}
