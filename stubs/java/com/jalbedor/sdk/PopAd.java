package com.jalbedor.sdk;

/**
 * The ad SDK's PopAd without its ad service: only the kinds of pop-up ad.
 */
public class PopAd {
    public enum PopAdType { FullScreen, FitSize }
}
