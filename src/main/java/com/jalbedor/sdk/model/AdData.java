/*
 * Plain mutable holder for one ad, whose fields other classes fill and read directly; priority and
 * state start at 0, and every other field starts at null or 0.
 */
package com.jalbedor.sdk.model;

import com.jalbedor.sdk.PopAd;

/**
 * 广告数据模型
 */

public class AdData {
    /**
     * These four are static, so one value is shared by every AdData in the process, and nothing
     * here ever assigns them.
     */
    public static String      cachePath;
    public static String      userAgent;
    public static String      baseUrl;
    public static String      apiKey;

    public String             clickUrl;
    public String             pvid;
    public String             countryCode;
    public String             version;
    public String             landingPage;
    public String             downloadUrl;
    public String             trackUrls;
    public String             channel;
    public String             adId;
    public PopAd.PopAdType    type;

    public String             imageUrl;
    public int                priority    = 0;
    public int                state       = 0;
    public long               timestamp;
    public String             description;
    public String             sdkVersion;
    public String             appKey;

    public String             appName;
    public String             packageName;

}
