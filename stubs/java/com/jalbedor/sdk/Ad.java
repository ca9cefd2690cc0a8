package com.jalbedor.sdk;

import android.content.Context;

import com.jalbedor.sdk.model.AdData;

/**
 * Stand-in for the ad SDK's Ad (an ad service, not rebuilt here): it has no ads to give, so every
 * getter answers none.
 */
public class Ad {
    public static AdData getPopAdData(Context context, PopAd.PopAdType type) {
        return null;
    }

    public static AdData getBannerAdData(Context context) {
        return null;
    }

    public static AdData getInfoAdData(Context context, String pvid) {
        return null;
    }
}
