package com.jalbedor.sdk;

/**
 * Stand-in for the ad SDK's PopAd (an ad service, not rebuilt here): only the kinds of pop-up ad.
 */
public class PopAd {
    public enum PopAdType { FullScreen, FitSize }
}
