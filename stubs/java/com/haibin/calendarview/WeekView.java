package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Stand-in for haibin's WeekView (the library is not served): the hooks a custom week view
 * implements to draw one day cell at x in its single row.
 */
public abstract class WeekView extends BaseView {
    public WeekView(Context context) {
        super(context);
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    /**
     * Unlike the library, this stub always passes hasScheme false and never calls onDrawScheme.
     */
    @Override
    final void onDrawDay(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        if (isSelected) {
            onDrawSelected(canvas, calendar, x, false);
        }
        onDrawText(canvas, calendar, x, false, isSelected);
    }
}
