package com.jalbedor.sdk;

/**
 * Stand-in for the ad SDK's BannerAdInfo (an ad service, not rebuilt here): the page view id of a
 * banner ad.
 */
public class BannerAdInfo {
    private String pvid;

    public String getPvid() {
        return pvid;
    }
}
