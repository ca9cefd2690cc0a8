package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for haibin's BaseView (the library is not served): rows of seven day cells, Sunday first,
 * drawn through a custom month or week view's hooks with the paints and cell sizes set here. A tap
 * on a cell selects its day and a long press reports it, through the CalendarView that shows it.
 */
public abstract class BaseView extends View {
    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurMonthLunarTextPaint = new Paint();
    protected Paint mOtherMonthLunarTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSchemeLunarTextPaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mSelectedLunarTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mCurDayLunarTextPaint = new Paint();
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    /** The days shown, seven a row. */
    final List<Calendar> mItems = new ArrayList<>();
    CalendarView mParent;
    private final GestureDetector gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mParent.select(dayAt(e));
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            mParent.longClick(dayAt(e));
        }
    });

    public BaseView(Context context) {
        super(context);
        float sp = getResources().getDisplayMetrics().scaledDensity;
        Paint[] paints = {mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mSelectTextPaint, mCurDayTextPaint,
                mCurMonthLunarTextPaint, mOtherMonthLunarTextPaint, mSchemeLunarTextPaint, mSelectedLunarTextPaint, mCurDayLunarTextPaint};
        for (int i = 0; i < paints.length; i++) {
            paints[i].setAntiAlias(true);
            paints[i].setTextAlign(Paint.Align.CENTER);
            paints[i].setTextSize((i < 5 ? 16 : 10) * sp);
        }
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        // These colours are fixed in this stub; the library's BaseView takes its paint colours
        // from the CalendarView's XML attributes.
        mSelectedPaint.setColor(0xffc77700);
        mSelectTextPaint.setColor(Color.WHITE);
        mSelectedLunarTextPaint.setColor(Color.WHITE);
        mCurDayTextPaint.setColor(0xffd32f2f);
        mCurDayLunarTextPaint.setColor(0xffd32f2f);
    }

    protected boolean isSelected(Calendar calendar) {
        Calendar selected = mParent.selected;
        return calendar.getYear() == selected.getYear() && calendar.getMonth() == selected.getMonth() && calendar.getDay() == selected.getDay();
    }

    protected abstract void onPreviewHook();

    /** Draws one day through the custom view's hooks; (x, y) is the top left of its cell. */
    abstract void onDrawDay(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected);

    private Calendar dayAt(MotionEvent e) {
        int rows = mItems.size() / 7;
        return mItems.get(Math.min((int) e.getY() / mItemHeight, rows - 1) * 7 + Math.min((int) e.getX() / mItemWidth, 6));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mItemWidth = w / 7;
        mItemHeight = h / (mItems.size() / 7);
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        onPreviewHook();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mItems.size(); i++) {
            onDrawDay(canvas, mItems.get(i), i % 7 * mItemWidth, i / 7 * mItemHeight, isSelected(mItems.get(i)));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }
}
