/*
 * Date arithmetic on the app's string formats, using DateUtil for parsing and formatting and
 * Calendar for field math. Every input is a string in a fixed pattern and must match it, since
 * each method works directly on the parsed result.
 */
package com.minetra.dailypunch.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期计算工具类
 */
public class DateHelper {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, because Calendar counts Sunday as 1 and Saturday as
     * 7.
     */
    private static final String[] WEEK_DAY_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * 将 "yyyy-MM-dd HH:mm" 形式的时间按 Calendar 字段偏移 amount，再按 pattern 输出
     */
    public static String shiftDate(String time, int amount, int field, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // The input is always read as "yyyy-MM-dd HH:mm" whatever the output pattern is;
        // Calendar.add carries into larger fields and clamps, so adding -1 month to the 31st lands
        // on the last day of the shorter month.
        calendar.setTime(DateUtil.stringToDate(time, "yyyy-MM-dd HH:mm"));
        calendar.add(field, amount);
        return DateUtil.formatDate(calendar.getTime(), pattern);
    }

    /**
     * "yyyy-MM-dd" 对应的星期，如 "周一"
     */
    public static String getWeekDayName(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.stringToDate(date, DateUtil.FORMAT_DATE));
        return WEEK_DAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 本周周一与周日，按 pattern 输出
     */
    public static String[] getWeekRangeByPattern(String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Steps back to Monday: DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (d+5)%7 gives
        // Monday 0, Tuesday 1, up to Sunday 6; a Sunday goes back six days, making the week run
        // Monday to Sunday.
        calendar.add(Calendar.DAY_OF_YEAR, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        String monday = DateUtil.formatDate(calendar.getTime(), pattern);
        // The time of day is kept from now, so a pattern with hours shows the current time on both
        // ends.
        calendar.add(Calendar.DAY_OF_YEAR, 6);
        return new String[]{monday, DateUtil.formatDate(calendar.getTime(), pattern)};
    }

    /**
     * "yyyy-MM-dd" 形式的 start 不晚于 end
     */
    public static boolean isDateNotAfter(String start, String end) {
        return !DateUtil.stringToDate(start, DateUtil.FORMAT_DATE).after(DateUtil.stringToDate(end, DateUtil.FORMAT_DATE));
    }

    /**
     * "HH:mm" 形式的 start 不晚于 end
     */
    public static boolean isTimeNotAfter(String start, String end) {
        // Both values parse onto the same base day, so only hours and minutes are compared; equal
        // times give true.
        return !DateUtil.stringToDate(start, DateUtil.FORMAT_TIME).after(DateUtil.stringToDate(end, DateUtil.FORMAT_TIME));
    }

    /**
     * 从 start 到 end（"yyyy-MM-dd"）相差的整天数
     */
    public static int daysBetween(String start, String end) {
        // Example: from the 1st to the 3rd of a month is 2, and the same dates in reverse order
        // give -2.
        Date startDate = DateUtil.stringToDate(start, DateUtil.FORMAT_DATE);
        Date endDate = DateUtil.stringToDate(end, DateUtil.FORMAT_DATE);
        // 四舍五入，避开夏令时切换日少于或多于 24 小时
        return (int) Math.round((endDate.getTime() - startDate.getTime()) / (double) DAY_MILLIS);
    }

    public static Long parseToMillis(String time, String pattern) {
        // Milliseconds since the epoch for the parsed text, read in the default time zone.
        return DateUtil.stringToDate(time, pattern).getTime();
    }
}
