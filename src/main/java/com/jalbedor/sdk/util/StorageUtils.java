/*
 * Static helpers for small local storage: typed get, put and remove wrappers over named
 * SharedPreferences files, a pair bound to the fixed "snmi" file, and PNG saving and one-shot
 * loading of bitmaps on disk. Every write uses commit, which blocks until the value is on disk and
 * whose success flag is ignored. The pref argument names the file, so different names give
 * separate files, which is how ApkInstaller gives each download its own entries. A value must be
 * read back with the getter for the type it was stored as.
 */
package com.jalbedor.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class StorageUtils {

    /**
     * This is wall-clock time in milliseconds, so it can jump when the device clock changes.
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * 获取应用程序的包名
     *
     * @param context
     * @param path
     *            : APK文件的全路径
     * @return 返回应用程序包名
     */
    public static String getApkPackageName(Context context, String path) {
        String pkgName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                pkgName = pi.applicationInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pkgName;
    }
    /**
     * 保存默认参数
     *
     * @param context
     * @param key
     *            : 参数名
     * @param value
     *            ：参数值
     */
    public static void putStringDefault(Context context, String key, String value) {
        // Unlike the other put methods, this one swallows errors, so a failed save silently leaves
        // the previous value.
        try {
            SharedPreferences prefs = context.getSharedPreferences("snmi", Activity.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString(key, value);
            ed.commit();
        } catch (Exception e) {
        }
    }
    /**
     * 保存String参数
     *
     * @param context
     * @param pref
     *            : 参数文件名
     * @param key
     *            : 参数名
     * @param value
     *            ：参数值
     */
    public static void putString(Context context, String pref, String key, String value) {
        // There is no try here, so a null context throws to the caller; the same holds for the
        // other typed put methods.
        SharedPreferences prefs = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(key, value);
        ed.commit();
    }    
    /**
     * 保存boolean参数
     *
     * @param context
     * @param pref
     *            : 参数文件名
     * @param key
     *            : 参数名
     * @param value
     *            ：参数值
     */
    public static void putBoolean(Context context, String pref, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean(key, value);
        ed.commit();
    }
    /**
     * 保存int参数
     *
     * @param context
     * @param pref
     *            : 参数文件名
     * @param key
     *            : 参数名
     * @param value
     *            ：参数值
     */
    public static void putInt(Context context, String pref, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt(key, value);
        ed.commit();
    }
    /**
     * 保存long参数
     *
     * @param context
     * @param pref
     *            : 参数文件名
     * @param key
     *            : 参数名
     * @param value
     *            ：参数值
     */

    public static void putLong(Context context, String pref, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong(key, value);
        ed.commit();
    }

    /**
     * 判断文件是否存在
     *
     * @param filepath
     * @return 如果文件存在返回true，否则返回false
     */
    public static boolean fileExists(String filepath) {
        // Returns false both when the path is absent and on an error such as a null path, which
        // new File rejects.
        try {
            File file = new File(filepath);
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    /**
     * 保存图片
     *
     * @param filePathAndName
     *            要保存的filePathAndName
     * @param bitmap
     *            要保存的bitmap对象
     */

    public static void saveBitmap(String filePathAndName, Bitmap bitmap) {
        // The format is always PNG, for which quality 100 is ignored since PNG is lossless. An
        // existing file is overwritten, and try-with-resources closes the stream even if compress
        // fails; a null bitmap throws inside the try and is only printed.
        File file = new File(filePathAndName); // 将要保存图片的路径
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 获取保存的int型数值
     *
     * @param context
     * @param pref
     *            : 参数文件名
     * @param keyCode
     *            : 参数名
     * @param defValue
     *            : 如果参数不存在，返回的默认值
     */
    public static int getInt(Context context, String pref, String keyCode, int defValue) {
        // defValue is returned only when the key is absent; a key stored as another type throws
        // ClassCastException.
        SharedPreferences prefs = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        return prefs.getInt(keyCode, defValue);
    }
    /**
     * 获取保存的long型数值
     *
     * @param context
     * @param pref
     *            : 参数文件名
     * @param keyCode
     *            : 参数名
     * @param defValue
     *            : 如果参数不存在，返回的默认值
     */
    public static long getLong(Context context, String pref, String keyCode, long defValue) {
        SharedPreferences prefs = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        return prefs.getLong(keyCode, defValue);
    }
    /**
     * 读取图片
     *
     * @param filepath
     *            图片的文件路径
     * @return 如果文件存在，则返回bitmap
     */
    public static Bitmap loadBitmap(String filepath) {

        // Reads the image and then deletes its file, so each saved bitmap can be loaded only once,
        // and a second call returns null.
        try {
            File file = new File(filepath);
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                // decodeStream returns null for data it cannot decode, and the file is deleted in
                // that case too.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (file.isFile() && file.exists())
                    file.delete();
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also returns null when the file is absent or reading fails; an exception before the
        // delete leaves the file in place.
        return null;
    }
    /**
     * 获取保存的String参数
     *
     * @param context
     * @param keyCode
     *            : 参数名
     * @param defValue
     *            : 如果参数不存在，返回的默认值
     */
    public static String getStringDefault(Context context, String keyCode, String defValue) {
        // Reads the same fixed file that putStringDefault writes, so values written with putString
        // to another file are not seen here.
        return context.getSharedPreferences("snmi", Activity.MODE_PRIVATE).getString(keyCode, defValue);
    }
    /**
     * 获取保存的String型数值
     *
     * @param context
     * @param pref
     *            : 参数文件名
     * @param keyCode
     *            : 参数名
     * @param defValue
     *            : 如果参数不存在，返回的默认值
     */
    public static String getString(Context context, String pref, String keyCode, String defValue) {
        SharedPreferences prefs = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        return prefs.getString(keyCode, defValue);
    }
    /**
     * 获取保存的boolean型数值
     *
     * @param context
     * @param pref
     *            : 参数文件名
     * @param keyCode
     *            : 参数名
     * @param defValue
     *            : 如果参数不存在，返回的默认值
     */
    public static boolean getBoolean(Context context, String pref, String keyCode, boolean defValue) {
        SharedPreferences prefs = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        return prefs.getBoolean(keyCode, defValue);
    }
    /**
     * 移除指定参数
     *
     * @param context
     * @param pref
     *            : 参数文件名
     * @param keyCode
     *            : 要被移除的参数名称
     */
    public static void removePref(Context context, String pref, String keyCode) {
        // Removing a key that is not present changes nothing, though commit still runs.
        SharedPreferences prefs = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.remove(keyCode);
        ed.commit();
    }
}
