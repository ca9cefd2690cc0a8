/*
 * Looks up a fixed festival name for a month and day in a small table keyed by zero-padded "MMdd"
 * strings; the first matching entry wins.
 */
package helper;

import java.util.Locale;

/**
 * 日期的节日信息
 */
public class DateInfoHelper {
    private static final String[][] FESTIVALS = {
            {"0101", "元旦"}, {"0214", "情人节"}, {"0308", "妇女节"}, {"0312", "植树节"},
            {"0501", "劳动节"}, {"0504", "青年节"}, {"0601", "儿童节"}, {"0701", "建党节"},
            {"0801", "建军节"}, {"0910", "教师节"}, {"1001", "国庆节"}, {"1225", "圣诞节"}
    };

    /**
     * 该日期的节日名称，没有则返回 ""
     */
    public static String getInfo(int year, int month, int day) {
        // Locale.US keeps the digits ASCII. Month 5, day 1 gives "0501", which matches the fifth
        // entry; a month such as 13 matches nothing and falls through to "".
        String monthDay = String.format(Locale.US, "%02d%02d", month, day);
        for (String[] festival : FESTIVALS) {
            if (festival[0].equals(monthDay)) {
                return festival[1];
            }
        }
        return "";
    }
}
