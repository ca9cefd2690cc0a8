/*
 * Stores and reads single string and int values, each key in its own private preferences file
 * named after that key and holding only that entry. Writes use commit, so they finish before
 * returning; a missing string reads as "" and a missing int as -1.
 */
package com.minetra.dailypunch.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    public static void saveString(Context context, String key, String value) {
        SharedPreferences data = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences share = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return share.getString(key, "");
    }

    /**
     * A null value throws NullPointerException when it is unboxed for putInt.
     */
    public static void saveInt(Context context, String key, Integer value) {
        SharedPreferences data = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String key) {
        SharedPreferences share = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return share.getInt(key, -1);
    }

}
