package com.haibin.calendarview;

/**
 * Stand-in for haibin's MonthViewPager (the library is not served): its current item counts months
 * (year * 12 + month - 1); setting it shows that month in the CalendarView last set up.
 */
public class MonthViewPager {
    private int currentItem;
    private CalendarView calendarView;

    void setUp(CalendarView view, int item) {
        calendarView = view;
        setCurrentItem(item);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        calendarView.showMonth(item);
    }
}
