/*
 * Draws each day cell of the single-row week strip for the library's WeekView, with the same look
 * as the month grid: selection circle, grey today circle, scheme badge and dot, weekend coloring
 * and lunar line. The hooks take only an x offset, so every vertical position is measured from the
 * top of the strip itself. Pixel sizes are fixed in the constructor, and onPreviewHook sets the
 * circle radius and lunar text size from the current cell size.
 */
package com.minetra.dailypunch.ui.calendar.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

public class CustomWeekView extends WeekView {

    /**
     * White, bold 8dp text for the scheme badge, recolored per day with its scheme color.
     */
    private Paint textPaint = new Paint();
    private Paint solarTermPaint = new Paint();
    private Paint festivalPaint = new Paint();
    private Paint schemeDotPaint = new Paint();
    private Paint todayPaint = new Paint();
    private Paint schemeBgPaint = new Paint();
    /**
     * 圆点半径
     */
    private float schemeRadius;
    /**
     * 点和日期的间距
     */
    private int schemeGap;
    /**
     * Radius of the dot that marks a day with a scheme.
     */
    private float dotRadius;
    /**
     * Baseline offset of the badge text below the badge's top gap, taken from schemeBgPaint's font
     * metrics.
     */
    private float schemeTextOffset;

    public CustomWeekView(Context context) {
        super(context);
        textPaint.setTextSize(dp2px(context, 8));
        textPaint.setColor(0xffffffff);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

        solarTermPaint.setColor(0xff489dff);
        solarTermPaint.setAntiAlias(true);
        solarTermPaint.setTextAlign(Paint.Align.CENTER);

        schemeBgPaint.setAntiAlias(true);
        schemeBgPaint.setStyle(Paint.Style.FILL);
        schemeBgPaint.setTextAlign(Paint.Align.CENTER);
        schemeBgPaint.setFakeBoldText(true);
        schemeBgPaint.setColor(0xffffffff);

        schemeDotPaint.setAntiAlias(true);
        schemeDotPaint.setStyle(Paint.Style.FILL);
        schemeDotPaint.setTextAlign(Paint.Align.CENTER);
        // Replaced with white or grey on every onDrawScheme call.
        schemeDotPaint.setColor(Color.RED);

        todayPaint.setAntiAlias(true);
        todayPaint.setStyle(Paint.Style.FILL);
        todayPaint.setColor(0xffeaeaea);


        festivalPaint.setColor(Color.RED);
        festivalPaint.setAntiAlias(true);
        festivalPaint.setTextAlign(Paint.Align.CENTER);

        schemeRadius = dp2px(getContext(), 7);
        schemeGap = dp2px(getContext(), 3);
        dotRadius = dp2px(context, 2);

        Paint.FontMetrics fontMetrics = schemeBgPaint.getFontMetrics();
        // Radius minus descent, plus half of bottom − top, plus 1dp places the text baseline
        // within the badge circle.
        schemeTextOffset = schemeRadius - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2 + dp2px(getContext(), 1);

    }

    private static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel: 2dp at density 2.75 gives 5.5
        // + 0.5 = 6.
        return (int) (dpValue * scale + 0.5f);
    }

    private int radius;

    @Override
    protected void onPreviewHook() {
        solarTermPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        festivalPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // Divides before multiplying: a 90px cell side gives 90 / 11 = 8, times 5 = 40.
        radius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // The vertical center is half the item height because the strip starts at y = 0.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, radius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        // White for the selected day, so the dot stays visible on its circle; grey otherwise.
        if(isSelected(calendar)){
            schemeDotPaint.setColor(Color.WHITE);
        }else{
            schemeDotPaint.setColor(Color.GRAY);
        }
        // The dot sits three gaps above the bottom of the strip, centered in the cell.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight - schemeGap * 3, dotRadius , schemeDotPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        final int cx = x + mItemWidth / 2;
        final int cy = mItemHeight / 2;
        // A negative offset: the day number is drawn mItemHeight/6 above mTextBaseLine, and the
        // lunar line mItemHeight/10 below it.
        final int top = -mItemHeight / 6;

        // Not drawn for the selected day; onDrawSelected covers that cell.
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawCircle(cx, cy, radius, todayPaint);
        }

        if (hasScheme) {
            // Badge center: one gap plus half a radius in from the cell's right edge, and one gap
            // plus a full radius down from the strip's top.
            canvas.drawCircle((x + mItemWidth) - schemeGap - schemeRadius / 2, schemeGap + schemeRadius, schemeRadius, schemeBgPaint);
            textPaint.setColor(calendar.getSchemeColor());
            canvas.drawText(calendar.getScheme(), (x + mItemWidth) - schemeGap - schemeRadius, schemeGap + schemeTextOffset, textPaint);
        }
        // The m-prefixed paints are the library's and are shared between cells, so both branches
        // reset all six colors for every cell.
        if(calendar.isWeekend() && calendar.isCurrentMonth()){
            mCurMonthTextPaint.setColor(0xff489dff);
            mCurMonthLunarTextPaint.setColor(0xff489dff);
            mSchemeTextPaint.setColor(0xff489dff);
            mSchemeLunarTextPaint.setColor(0xff489dff);
            mOtherMonthLunarTextPaint.setColor(0xff489dff);
            mOtherMonthTextPaint.setColor(0xff489dff);
        }else{
            mCurMonthTextPaint.setColor(0xff333333);
            mCurMonthLunarTextPaint.setColor(0xffcfcfcf);
            mSchemeTextPaint.setColor(0xff333333);
            mSchemeLunarTextPaint.setColor(0xffcfcfcf);

            mOtherMonthTextPaint.setColor(0xffe1e1e1);
            mOtherMonthLunarTextPaint.setColor(0xffe1e1e1);
        }

        // Selection decides first, then a scheme; otherwise today, current month and other month,
        // in that order.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mSelectTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 10, mSelectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            // On the lunar line, a solar term is drawn in blue and a festival in red; otherwise
            // the state's own lunar paint is used.
            if (!TextUtils.isEmpty(calendar.getSolarTerm())) {
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine  + mItemHeight / 10, solarTermPaint);
            } else if (!TextUtils.isEmpty(calendar.getGregorianFestival()) || !TextUtils.isEmpty(calendar.getTraditionFestival())) {
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 10, festivalPaint);
            } else {
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 10, mSchemeLunarTextPaint);
            }

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);

            if (calendar.isCurrentDay()) {
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine+ mItemHeight / 10, mCurDayLunarTextPaint);
            } else if (calendar.isCurrentMonth()) {
                if (!TextUtils.isEmpty(calendar.getSolarTerm())) {
                    canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 10, solarTermPaint);
                } else if (!TextUtils.isEmpty(calendar.getGregorianFestival()) || !TextUtils.isEmpty(calendar.getTraditionFestival())) {
                    canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 10, festivalPaint);
                } else {
                    canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 10, mCurMonthLunarTextPaint);
                }
            } else {
                // Other-month days ignore solar terms and festivals.
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 10, mOtherMonthLunarTextPaint);
            }
        }
    }
}
