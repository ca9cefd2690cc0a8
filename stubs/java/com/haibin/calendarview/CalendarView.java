package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for haibin's CalendarView (the library is not served). It lays out no month grid: it
 * knows today, keeps the listeners it is given, and a tap on it selects today and reports it to the
 * OnDateSelectedListener.
 */
public class CalendarView extends View {
    private final Calendar today;
    private OnDateSelectedListener dateSelectedListener;
    private OnDateLongClickListener dateLongClickListener;
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH), now.get(java.util.Calendar.DAY_OF_WEEK) - 1, true, true);
        setClickable(true);
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(today, true);
        }
        return true;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    public void setOnDateLongClickListener(OnDateLongClickListener listener) {
        dateLongClickListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public interface OnDateLongClickListener {
        void onDateLongClick(Calendar calendar);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}
