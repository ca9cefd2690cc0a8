package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Stand-in for haibin's CalendarLayout (the library is not served): it shares the month pager,
 * whose current item the app's month arrows move, and a drag up on it folds the CalendarView it
 * holds to the week of the selected day; a drag down shows the month again.
 */
public class CalendarLayout extends LinearLayout {
    /**
     * This stub keeps one static pager for every layout; the library's CalendarLayout holds its
     * own month pager per instance.
     */
    public static MonthViewPager mMonthView = new MonthViewPager();
    private float downY;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            // A drag on the calendar folds it rather than scrolling the page around it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        float dy = event.getY() - downY;
        if (event.getAction() != MotionEvent.ACTION_MOVE || Math.abs(dy) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            return false;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) {
                ((CalendarView) getChildAt(i)).showWeek(dy < 0);
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
