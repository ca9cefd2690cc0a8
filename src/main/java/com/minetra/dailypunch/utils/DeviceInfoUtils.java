/*
 * Reads the app's label, version and package name through the PackageManager, and the device's
 * ANDROID_ID from secure settings. The two version getters share getPackageInfo and fall back to
 * "" and 0 when that lookup fails.
 */
package com.minetra.dailypunch.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * 应用与设备信息
 */
public class DeviceInfoUtils {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode is the int field, which newer platforms deprecate in favor of a long version
        // code.
        return info == null ? 0 : info.versionCode;
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID is a hex string from secure settings; on newer platforms it also differs per
        // app signing key.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up this app's own package with no extra flags, so only the basic fields such
            // as the version are filled in.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
