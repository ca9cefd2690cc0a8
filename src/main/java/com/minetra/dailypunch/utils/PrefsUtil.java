package com.minetra.dailypunch.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    public static void saveString(Context context, String key, String value) {
        // Each key is stored in its own preferences file named after the key. commit writes
        // synchronously.
        SharedPreferences data = context.getSharedPreferences((key), 0);
        SharedPreferences.Editor editor = data.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString3(Context context, String key) {
        SharedPreferences share = context.getSharedPreferences(key, 0);
        return share.getString(key, "");
    }

    public static void saveInt(Context context, String key, Integer value) {
        SharedPreferences data = context.getSharedPreferences((key), 0);
        SharedPreferences.Editor editor = data.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt3(Context context, String key) {
        SharedPreferences share = context.getSharedPreferences(key, 0);
        // A missing key returns -1, which cannot be told apart from a stored -1.
        return share.getInt(key, -1);
    }

}
