/*
 * Formats and parses dates with a new SimpleDateFormat on every call, using the Chinese locale,
 * and reads fields of the current calendar. A fresh formatter per call means no SimpleDateFormat,
 * which is not thread-safe, is shared between callers.
 */
package com.minetra.dailypunch.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化工具类
 */
public class DateUtil {
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_TIME = "HH:mm";

    /**
     * 按格式返回当前时间
     */
    public static String formatCurrentTime(String pattern) {
        return formatDate(new Date(), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        // Locale.CHINA fixes locale-dependent text such as month and weekday names, whatever the
        // device language.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 按格式解析日期，解析失败返回 null
     */
    public static Date stringToDate(String text, String pattern) {
        try {
            // parse reads from the start of the text and ignores anything after the part that
            // matches the pattern.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        // Calendar.MONTH starts at 0 for January, so 1 is added to give 1 to 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentHour() {
        // HOUR_OF_DAY is the 24-hour clock, 0 to 23.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }
}
