package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for haibin's CalendarLayout (the library is not served): a plain container that shares
 * the month pager, whose current item the app's month arrows move.
 */
public class CalendarLayout extends LinearLayout {
    public static MonthViewPager mMonthView = new MonthViewPager();

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
