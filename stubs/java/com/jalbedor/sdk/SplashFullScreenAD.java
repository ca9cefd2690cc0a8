package com.jalbedor.sdk;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's SplashFullScreenAD (an ad service, not rebuilt here): it has no splash
 * ad to give, so getSplashAD answers none; the show and click reports only log.
 */
public class SplashFullScreenAD {
    public SplashFullScreenAD(Context context) {
    }

    public SplashADInfo getSplashAD(String apiKey) {
        return null;
    }

    public void sendSplashADShowLog(SplashADInfo info, View view) {
        SdkLogger.log("SDK", "splash shown: " + info.picLocalPath);
    }

    public void clickSplashAD(SplashADInfo info, String[] positions) {
        SdkLogger.log("SDK", "splash clicked, action " + info.action);
    }
}
