package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

/**
 * Stand-in for haibin's BaseView (the library is not served): the paints and cell sizes that a
 * custom month or week view draws its days with. The stand-in lays out no days of its own, so
 * none of them is selected.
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

    public BaseView(Context context) {
        super(context);
    }

    protected boolean isSelected(Calendar calendar) {
        return false;
    }

    protected abstract void onPreviewHook();
}
