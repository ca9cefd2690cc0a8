package com.jalbedor.sdk;

/**
 * Stand-in for the ad SDK's InfoAd (an ad service, not rebuilt here): only its item, which carries
 * the page view id of an info-feed ad.
 */
public class InfoAd {
    public static class InfoItem {
        public String pvid;
    }
}
