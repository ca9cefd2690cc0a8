package com.haibin.calendarview;

/**
 * Stand-in for haibin's MonthViewPager (the library is not served): the index of the month page
 * shown. The stand-in draws no pages, so it only keeps that index.
 */
public class MonthViewPager {
    private int currentItem;

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        currentItem = item;
    }
}
