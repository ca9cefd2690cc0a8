/*
 * Draws a horizontal ruler whose current integer value maps to a fixed center line, and turns
 * horizontal drags and flings into whole-step changes of that value. Drag pixels build up in
 * scrollDelta; applyScrollDelta moves the value by whole steps and keeps the remainder. On
 * release, settleValue rounds the remainder, snaps the value to a multiple of valueUnit and clamps
 * it to minValue..maxValue, before a fling may start. The Scroller feeds fling positions back
 * through computeScroll into the same path, and the listener hears every value change.
 */
package com.minetra.dailypunch.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

public class ScaleView extends View {

    private int viewWidth;
    private int viewHeight;
    private int rangeStart = 5;
    private int rangeEnd = 30;
    private int minValue = rangeStart;
    private int value = 25;
    private int maxValue = rangeEnd;
    private int valueUnit = 1;
    private int minorStep = 1;

    private int tickSpacing = 8;
    /**
     * Pixels per unit of value, set on each draw from tickSpacing in dp divided by minorStep: a
     * spacing of 8, density 2 and a step of 1 give 16 pixels per unit.
     */
    private float pixelsPerStep;
    private int majorEvery = 5;
    private VelocityTracker velocityTracker;
    private Scroller scroller = new Scroller(getContext());
    private int minFlingVelocity;
    private int lastX;
    /**
     * Drag pixels not yet turned into a whole value step; a positive value means the content was
     * pushed left, which raises the value.
     */
    private int scrollDelta;

    private static final int SHORT_TICK_HEIGHT = 20;
    private static final int LONG_TICK_HEIGHT = 50;
    private static final int TEXT_SIZE = 18;

    private float density = getContext().getResources().getDisplayMetrics().density;
    private ValueChangeListener valueChangeListener;

    public interface ValueChangeListener {
        void onValueChanged(float value);
    }

    public ScaleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
    }

    /**
     * Clears any partial drag so the next move starts from the new value, and notifies the
     * listener at once.
     */
    public void setValue(int value, int max) {
        this.value = value;
        maxValue = max;
        invalidate();
        lastX = 0;
        scrollDelta = 0;
        notifyValueChanged();
    }

    /**
     * Only stores the value and limits; nothing is redrawn or reported until the next draw or
     * drag.
     */
    public void setValueRange(int value, int min, int max) {
        minValue = min;
        this.value = value;
        maxValue = max;
    }

    /**
     * Sets which ticks are drawn, separately from the minValue..maxValue limits on the value.
     */
    public void setTickRange(int start, int end) {
        rangeStart = start;
        rangeEnd = end;
    }

    public void setValueUnit(int unit) {
        valueUnit = unit;
    }

    public void setScaleSteps(int minorStep, int tickSpacing, int majorEvery) {
        this.minorStep = minorStep;
        this.tickSpacing = tickSpacing;
        this.majorEvery = majorEvery;
    }

    public void setValueChangeListener(ValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    public float getValue() {
        return value;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        viewWidth = getWidth();
        viewHeight = getHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        pixelsPerStep = tickSpacing * density / minorStep;

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        drawTicks(canvas, paint);
        drawIndicator(canvas, paint);
    }

    private void drawTicks(Canvas canvas, Paint paint) {
        canvas.save();
        // Example with value 23, minorStep 1, majorEvery 5 and 16 pixels per unit: labelled ticks
        // fall every 5 units, startValue is 20, and the tick for 20 is drawn 48 pixels left of
        // center, so 23 lands on the center line.
        int majorTickSpacing = minorStep * majorEvery;
        int startValue = (value / majorTickSpacing) * majorTickSpacing;
        int visibleStartTickValues = startValue - rangeStart;
        int visibleEndTickValues = rangeEnd - startValue;
        int startDrawingX = (viewWidth / 2) - Math.round((value - startValue) * pixelsPerStep);
        // The base line spans rangeStart to rangeEnd, cut to the view's width.
        int currentStartX = Math.max(0, startDrawingX - Math.round(visibleStartTickValues * pixelsPerStep));
        int currentEndX = Math.min(startDrawingX + Math.round(visibleEndTickValues * pixelsPerStep), viewWidth);
        canvas.drawLine(currentStartX, 0, currentEndX, 0, paint); // 画线

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TEXT_SIZE * density);
        textPaint.setColor(Color.WHITE);
        float digitWidth = Layout.getDesiredWidth("0", textPaint);

        // Each tick sits at center + (i - value) * pixelsPerStep; ticks more than 100 pixels off
        // the left edge are skipped, and the loop ends once past 100 pixels off the right edge,
        // since x only grows.
        for (int i = rangeStart; i <= rangeEnd; i += minorStep) {
            float x = Math.round((i - startValue) * pixelsPerStep) + startDrawingX;

            if (x < -100) {
                continue;
            }

            if (x > viewWidth + 100) {
                break;
            }

            if (i % majorTickSpacing == 0) {
                canvas.drawLine(x, getPaddingTop(), x, LONG_TICK_HEIGHT * density, paint);
                int len = String.valueOf(i).length();
                // textPaint keeps left alignment, so each label is shifted left by half its width,
                // taken as the digit count times the width of "0".
                canvas.drawText(String.valueOf(i), x - len * digitWidth / 2, getHeight() - digitWidth, textPaint);
            } else {
                canvas.drawLine(x, getPaddingTop(), x, SHORT_TICK_HEIGHT * density, paint);
            }
        }
        canvas.restore();
    }

    private void drawIndicator(Canvas canvas, Paint paint) {
        canvas.save();
        paint.setStrokeWidth(4);
        paint.setColor(Color.YELLOW);
        canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, viewHeight, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int eventX = (int) event.getX();

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = eventX;
                scrollDelta = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging left gives a positive delta, which raises the value.
                scrollDelta += lastX - eventX;
                applyScrollDelta();
                break;
            case MotionEvent.ACTION_UP:
                // Settling first also sets lastX to 0, the x at which the fling starts, so the
                // deltas in computeScroll begin from the right place; returning false ends
                // handling of this gesture here.
                settleValue();
                startFling(event);
                return false;
            case MotionEvent.ACTION_CANCEL:
                settleValue();
                startFling(event);
                return false;
            default:
                break;
        }

        lastX = eventX;
        return true;
    }

    private void startFling(MotionEvent event) {
        // Velocity is in pixels per second; a speed at or below the system minimum starts no
        // fling, leaving the settled value.
        velocityTracker.computeCurrentVelocity(1000);
        float xVelocity = velocityTracker.getXVelocity();
        if (Math.abs(xVelocity) > minFlingVelocity) {
            int maxVelocity = Integer.MAX_VALUE;
            int minVelocity = Integer.MIN_VALUE;
            // The fling starts at x 0 with no bounds, so only the value limits in applyScrollDelta
            // stop it early.
            scroller.fling(0, 0, (int) xVelocity, 0, minVelocity, maxVelocity, 0, 0);
        }
    }

    private void applyScrollDelta() {
        // Whole steps are applied and the remainder kept: 40 pixels at 16 pixels per unit gives 2
        // steps and leaves 8 pixels for the next move.
        float valueDelta = scrollDelta / pixelsPerStep;
        int valueChange = (int) valueDelta;
        if (Math.abs(valueChange) > 0) {
            value += valueChange;
            float pixelsLost = valueChange * pixelsPerStep;
            scrollDelta -= pixelsLost;

            // Reaching either limit pins the value, drops the leftover pixels and stops any fling,
            // so the fling cannot keep pushing the value.
            if (value <= minValue || value > maxValue) {
                if (value <= minValue) {
                    value = minValue;
                } else {
                    value = maxValue;
                }
                scrollDelta = 0;
                scroller.forceFinished(true);
            }
            notifyValueChanged();
        }
        postInvalidate();
    }

    private void settleValue() {
        float valueShift = scrollDelta / pixelsPerStep;
        int valueChange = Math.round(valueShift); // 四舍五入
        value += valueChange;
        // Snaps to the nearest multiple of valueUnit: with a unit of 5, 23 becomes 4.6, rounds to
        // 5 and ends as 25; with a unit of 1 the value is unchanged.
        float valueWithUnit = value * 1.0F / valueUnit;
        valueWithUnit = Math.round(valueWithUnit);

        value = (int) (valueWithUnit * valueUnit);
        value = value <= minValue ? minValue : value;
        value = value > maxValue ? maxValue : value;
        lastX = 0;
        scrollDelta = 0;
        notifyValueChanged();
        postInvalidate();
    }

    private void notifyValueChanged() {
        if (valueChangeListener != null) {
            valueChangeListener.onValueChanged(value);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // This runs during drawing. Each fling frame adds the change in the Scroller's x to
        // scrollDelta, and the postInvalidate in applyScrollDelta brings on the next frame. A
        // fling to the right gives a rising x, a negative delta and a falling value, as a drag
        // does.
        if (scroller.computeScrollOffset()) {
            // When the fling reaches its end, the value is rounded, snapped and clamped as on
            // release.
            if (scroller.getCurrX() == scroller.getFinalX()) {
                settleValue();
            } else {
                int currX = scroller.getCurrX();
                scrollDelta += (lastX - currX);
                applyScrollDelta();
                lastX = currX;
            }
        }
    }
}
