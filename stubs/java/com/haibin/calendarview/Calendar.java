package com.haibin.calendarview;

/**
 * Stand-in for haibin's CalendarView Calendar (the library is not served): one day of the
 * calendar. The stand-in carries no lunar dates, festivals, solar terms or schemes, so those read
 * as empty.
 */
public class Calendar {
    private final int year;
    private final int month;
    private final int day;
    private final int week;
    private final boolean currentDay;
    private final boolean currentMonth;

    /** month counts from 1, week from 0 (Sunday). */
    Calendar(int year, int month, int day, int week, boolean currentDay, boolean currentMonth) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.week = week;
        this.currentDay = currentDay;
        this.currentMonth = currentMonth;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getWeek() {
        return week;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public boolean isWeekend() {
        return week == 0 || week == 6;
    }

    public String getScheme() {
        // This stub gives an empty string; the library's Calendar returns null when no scheme has
        // been set.
        return "";
    }

    public int getSchemeColor() {
        return 0;
    }

    public String getLunar() {
        return "";
    }

    public String getSolarTerm() {
        return "";
    }

    public String getGregorianFestival() {
        return "";
    }

    public String getTraditionFestival() {
        return "";
    }
}
