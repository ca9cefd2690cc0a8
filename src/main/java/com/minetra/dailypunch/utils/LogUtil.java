/*
 * Static helpers with no shared state: debug logging, setting an ImageView from a drawable id,
 * listing runtime permissions not yet granted, order-keeping de-duplication, rounded dp conversion
 * and month labels for the calendar title. dp2px builds on DimensionUtils.Companion.dp2px and
 * rounds its float result.
 */
package com.minetra.dailypunch.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 日志及零散的界面工具
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * 显示目标图标
     */
    public static void showIcon(Context context, ImageView imageView, int iconId) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, iconId));
    }

    /**
     * 有未授予的权限时返回 true，未授予的权限放入 lackedPermissions
     */
    public static boolean lacksPermissions(Context context, List<String> lackedPermissions, String[] permissions) {
        // The list is cleared first, so a caller can reuse one list across checks and it holds
        // only this call's results. An empty permissions array gives false.
        lackedPermissions.clear();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                lackedPermissions.add(permission);
            }
        }
        return !lackedPermissions.isEmpty();
    }

    /**
     * 去重，保持首次出现的顺序
     */
    public static List<String> removeDuplicates(List<String> list) {
        // The LinkedHashSet keeps only the first occurrence of each value, so ["a","b","a"]
        // becomes ["a","b"]; the result is a new list.
        return new ArrayList<>(new LinkedHashSet<>(list));
    }

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (DimensionUtils.Companion.dp2px(context, dpValue) + 0.5f);
    }

    /**
     * 日历标题中的月份，"03" 显示为 "3月"
     */
    public static String formatMonth(String month) {
        // parseInt drops the leading zero. Input that is not a number throws
        // NumberFormatException.
        return Integer.parseInt(month) + "月";
    }
}
