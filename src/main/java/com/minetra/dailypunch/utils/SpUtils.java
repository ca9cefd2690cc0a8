/*
 * Reads and writes the app's one private SharedPreferences file, fetched again from
 * MyApplication.context on every call. Writes go through the INSTANCE overloads or putString.
 * Reads are static and fall back to "", false or 0 when a key is missing, so a missing key and a
 * stored default look the same to callers.
 */
package com.minetra.dailypunch.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.minetra.dailypunch.app.MyApplication;

/**
 * 应用唯一的 SharedPreferences 文件的读写
 */
public final class SpUtils {
    private static final String FILE_NAME = "dailypunch_sp";
    public static final SpUtils INSTANCE = new SpUtils();

    private SpUtils() {
    }

    private static SharedPreferences getPreferences() {
        // MyApplication.context is dereferenced directly, so it must already be set when any
        // method here runs.
        return MyApplication.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public final void put(String key, String value) {
        // commit writes synchronously, so a getter called right after a put returns the new value;
        // the boolean and int overloads below do the same.
        getPreferences().edit().putString(key, value).commit();
    }

    public final void put(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public final void put(String key, int value) {
        getPreferences().edit().putInt(key, value).commit();
    }

    /**
     * Static shortcut to the String overload of put on INSTANCE.
     */
    public static void putString(String key, String value) {
        INSTANCE.put(key, value);
    }

    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static int getInt(String key) {
        return getPreferences().getInt(key, 0);
    }
}
