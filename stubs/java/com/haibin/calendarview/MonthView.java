package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Stand-in for haibin's MonthView (the library is not served): the hooks a custom month view
 * implements to draw one day cell at (x, y) of the month grid.
 */
public abstract class MonthView extends BaseView {
    public MonthView(Context context) {
        super(context);
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /**
     * Unlike the library, this stub always passes hasScheme false and never calls onDrawScheme.
     */
    @Override
    final void onDrawDay(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        if (isSelected) {
            onDrawSelected(canvas, calendar, x, y, false);
        }
        onDrawText(canvas, calendar, x, y, false, isSelected);
    }
}
