package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.GregorianCalendar;

/**
 * Stand-in for haibin's CalendarView (the library is not served). It shows the month of the month
 * pager's current item as six rows of days through the month view its layout names (month_view),
 * or, folded by CalendarLayout, the week of the selected day through the week view (week_view).
 * Today is selected at the start; a tap selects a day and a long press reports it to the listeners.
 */
public class CalendarView extends FrameLayout {
    private final Calendar today;
    private final MonthView monthView;
    private final WeekView weekView;
    Calendar selected;
    private int year;
    private int monthHeight;
    private OnDateSelectedListener dateSelectedListener;
    private OnDateLongClickListener dateLongClickListener;
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        // In this stub, construction fails if month_view or week_view is missing, because
        // Class.forName gets no name; the library falls back to its default month and week views.
        monthView = (MonthView) create(context, array.getString(R.styleable.CalendarView_month_view));
        weekView = (WeekView) create(context, array.getString(R.styleable.CalendarView_week_view));
        array.recycle();
        weekView.setVisibility(GONE);
        addView(monthView);
        addView(weekView);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = new Calendar(now.get(GregorianCalendar.YEAR), now.get(GregorianCalendar.MONTH) + 1,
                now.get(GregorianCalendar.DAY_OF_MONTH), now.get(GregorianCalendar.DAY_OF_WEEK) - 1, true, true);
        selected = today;
        fill(weekView, today.getYear(), today.getMonth(), today.getDay(), 7);
        CalendarLayout.mMonthView.setUp(this, today.getYear() * 12 + today.getMonth() - 1);
    }

    private BaseView create(Context context, String className) {
        try {
            BaseView view = (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            view.mParent = this;
            return view;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills the view with count days from the Sunday on or before the given day (month counts from 1). */
    private void fill(BaseView view, int year, int month, int day, int count) {
        GregorianCalendar date = new GregorianCalendar(year, month - 1, day);
        date.add(GregorianCalendar.DAY_OF_MONTH, GregorianCalendar.SUNDAY - date.get(GregorianCalendar.DAY_OF_WEEK));
        view.mItems.clear();
        for (int i = 0; i < count; i++) {
            int y = date.get(GregorianCalendar.YEAR), m = date.get(GregorianCalendar.MONTH) + 1, d = date.get(GregorianCalendar.DAY_OF_MONTH);
            view.mItems.add(new Calendar(y, m, d, date.get(GregorianCalendar.DAY_OF_WEEK) - 1,
                    y == today.getYear() && m == today.getMonth() && d == today.getDay(), m == month));
            date.add(GregorianCalendar.DAY_OF_MONTH, 1);
        }
        view.invalidate();
    }

    /** Shows the month of a pager item and reports it, and a change of year. */
    void showMonth(int item) {
        boolean newYear = item / 12 != year;
        year = item / 12;
        fill(monthView, year, item % 12 + 1, 1, 42);
        if (newYear && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, item % 12 + 1);
        }
    }

    /** Shows the selected day's week in one row of the month's row height, or the month again. */
    void showWeek(boolean week) {
        if (week == (weekView.getVisibility() == VISIBLE)) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (week) {
            monthHeight = params.height;
            params.height = getHeight() / 6;
        } else {
            params.height = monthHeight;
        }
        monthView.setVisibility(week ? GONE : VISIBLE);
        weekView.setVisibility(week ? VISIBLE : GONE);
        setLayoutParams(params);
    }

    void select(Calendar calendar) {
        selected = calendar;
        fill(weekView, calendar.getYear(), calendar.getMonth(), calendar.getDay(), 7);
        monthView.invalidate();
        if (dateSelectedListener != null) {
            // This stub always passes true, because only a tap selects a day; the library also
            // reports days it selects itself, such as on a month change, with false.
            dateSelectedListener.onDateSelected(calendar, true);
        }
    }

    void longClick(Calendar calendar) {
        if (dateLongClickListener != null) {
            dateLongClickListener.onDateLongClick(calendar);
        }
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
