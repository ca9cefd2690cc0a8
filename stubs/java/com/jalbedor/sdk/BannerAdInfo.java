package com.jalbedor.sdk;

/**
 * The ad SDK's BannerAdInfo without its ad service: the page view id of a banner ad.
 */
public class BannerAdInfo {
    private String pvid;

    public String getPvid() {
        return pvid;
    }
}
