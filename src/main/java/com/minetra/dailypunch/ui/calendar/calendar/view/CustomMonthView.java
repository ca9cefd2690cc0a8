/*
 * Draws each day cell of the month grid for the calendar library's MonthView. The selected day
 * gets a filled circle, and today gets a light grey circle when it is not selected. A day with a
 * scheme gets a small badge with its scheme text in the top-right corner and a dot near the
 * bottom. Sizes in dp are turned into pixels once in the constructor, while the circle radius and
 * the lunar paints' text sizes come from the current cell size in onPreviewHook. Each cell first
 * recolors the library's shared text paints for weekend or weekday, then picks the day-number and
 * lunar-line paints by selection, scheme, today and month.
 */
package com.minetra.dailypunch.ui.calendar.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 * 打卡报告日期视图
 */
public class CustomMonthView extends MonthView {

    /**
     * White, bold 8dp paint for the scheme badge text; its color is replaced by each day's scheme
     * color when drawn.
     */
    private Paint textPaint = new Paint();
    /**
     * Lunar-line paints for solar terms (blue) and festivals (red); onPreviewHook copies their
     * text size from the library's lunar paint.
     */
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
     * Radius of the scheme dot drawn near the cell's bottom edge.
     */
    private float dotRadius;
    /**
     * Distance from the badge's top gap down to the baseline of its text, derived once from
     * schemeBgPaint's font metrics.
     */
    private float schemeTextOffset;

    public CustomMonthView(Context context) {
        super(context);
        textPaint.setTextSize(dp2px(context, 8));
        textPaint.setColor(0xffffffff);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

        solarTermPaint.setColor(0xff489dff);
        solarTermPaint.setAntiAlias(true);
        solarTermPaint.setTextAlign(Paint.Align.CENTER);

        festivalPaint.setColor(Color.RED);
        festivalPaint.setAntiAlias(true);
        festivalPaint.setTextAlign(Paint.Align.CENTER);

        schemeBgPaint.setAntiAlias(true);
        schemeBgPaint.setStyle(Paint.Style.FILL);
        schemeBgPaint.setTextAlign(Paint.Align.CENTER);
        schemeBgPaint.setFakeBoldText(true);
        schemeBgPaint.setColor(0xffffffff);

        todayPaint.setAntiAlias(true);
        todayPaint.setStyle(Paint.Style.FILL);
        todayPaint.setColor(0xffeaeaea);


        schemeDotPaint.setAntiAlias(true);
        schemeDotPaint.setStyle(Paint.Style.FILL);
        schemeDotPaint.setTextAlign(Paint.Align.CENTER);
        // onDrawScheme overwrites this with white or grey on every call, so the red never shows.
        schemeDotPaint.setColor(Color.RED);
        schemeRadius = dp2px(getContext(), 7);
        schemeGap = dp2px(getContext(), 3);
        dotRadius = dp2px(context, 2);

        Paint.FontMetrics fontMetrics = schemeBgPaint.getFontMetrics();
        // Radius minus descent, plus half the font's full height (bottom − top), plus 1dp, puts
        // the text baseline inside the badge circle.
        schemeTextOffset = schemeRadius - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2 + dp2px(getContext(), 1);


    }

    private static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    private int radius;

    @Override
    protected void onPreviewHook() {
        solarTermPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        festivalPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // Integer division runs before the multiply: a 100px by 120px cell gives 100 / 11 = 9,
        // then 45, leaving 5px on each side of the circle.
        radius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // The selection circle is centered in the cell at (x, y) with the library's selected paint
        // and the radius from onPreviewHook.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, radius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // White keeps the dot visible on the selected circle; other days use grey.
        if(isSelected(calendar)){
            schemeDotPaint.setColor(Color.WHITE);
        }else{
            schemeDotPaint.setColor(Color.GRAY);
        }
        // Centered horizontally, three gaps above the cell's bottom edge, so 9px up when the gap
        // is 3px.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - schemeGap * 3, dotRadius , schemeDotPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        final int cx = x + mItemWidth / 2;
        final int cy = y + mItemHeight / 2;
        // top lifts the day number height/6 above the shared baseline, while the lunar line is
        // drawn height/10 below it.
        final int top = y - mItemHeight / 6;

        // Skipped for the selected day, whose circle comes from onDrawSelected.
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawCircle(cx, cy, radius, todayPaint);
        }

        if (hasScheme) {
            // Badge center: one gap plus half a radius in from the right edge, and one gap plus a
            // full radius down from the top.
            canvas.drawCircle((x + mItemWidth) - schemeGap - schemeRadius / 2, y + schemeGap + schemeRadius, schemeRadius, schemeBgPaint);
            textPaint.setColor(calendar.getSchemeColor());
            canvas.drawText(calendar.getScheme(), (x + mItemWidth) - schemeGap - schemeRadius, y + schemeGap + schemeTextOffset, textPaint);
        }
        // These paints belong to the library and are shared by all cells, so the else branch must
        // restore weekday colors each time, or a weekend's blue would carry over to later cells.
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


        // Selection wins over scheme and today. For the lunar line, a solar term comes first, then
        // a festival, then the state's own lunar paint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mSelectTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, mSelectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            if (!TextUtils.isEmpty(calendar.getSolarTerm())) {
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, solarTermPaint);
            } else if (!TextUtils.isEmpty(calendar.getGregorianFestival()) || !TextUtils.isEmpty(calendar.getTraditionFestival())) {
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, festivalPaint);
            } else {
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, mSchemeLunarTextPaint);
            }

        } else {
            // Today's paint takes precedence over the current-month and other-month paints for the
            // day number.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            if (calendar.isCurrentDay()) {
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, mCurDayLunarTextPaint);
            } else if (calendar.isCurrentMonth()) {
                if (!TextUtils.isEmpty(calendar.getSolarTerm())) {
                    canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, solarTermPaint);
                } else if (!TextUtils.isEmpty(calendar.getGregorianFestival()) || !TextUtils.isEmpty(calendar.getTraditionFestival())) {
                    canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, festivalPaint);
                } else {
                    canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, mCurMonthLunarTextPaint);
                }
            } else {
                // Days outside the shown month get the other-month lunar paint whatever their
                // solar term or festival.
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, mOtherMonthLunarTextPaint);
            }


        }
    }
}
