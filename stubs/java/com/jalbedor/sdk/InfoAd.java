package com.jalbedor.sdk;

/**
 * The ad SDK's InfoAd without its ad service: only its item, which carries the page view id of an
 * info-feed ad.
 */
public class InfoAd {
    public static class InfoItem {
        public String pvid;
    }
}
