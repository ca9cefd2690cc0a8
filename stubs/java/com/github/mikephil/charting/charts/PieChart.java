/*
 * Each setter only stores its argument; apart from getData, getCenterText and getLegend nothing
 * reads the stored values back, and only animateY asks for a redraw.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Stand-in for MPAndroidChart's PieChart (the library is not served). A renderer stand-in: it keeps
 * the data and settings it is given and draws nothing more than a plain View.
 */
public class PieChart extends View {
    private final Legend legend = new Legend();
    private PieData data;
    private Highlight[] highlighted;
    private String description;
    private String centerText;
    private float centerTextSize;
    private boolean drawCenterText;
    private boolean usePercentValues;
    private boolean rotationEnabled;
    private boolean highlightPerTapEnabled;
    private boolean drawHoleEnabled;
    private float[] extraOffsets = new float[4];
    private float dragDecelerationFrictionCoef;
    private float rotationAngle;
    private float transparentCircleRadius;
    private int transparentCircleColor;
    private int transparentCircleAlpha;
    private int holeColor;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void highlightValues(Highlight[] highs) {
        // Only stores the highlights, unlike MPAndroidChart, which also redraws the chart here.
        highlighted = highs;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCenterText(String text) {
        centerText = text;
    }

    public String getCenterText() {
        return centerText;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets = new float[]{left, top, right, bottom};
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        // Stored without clamping, unlike MPAndroidChart, which keeps the coefficient between 0
        // and 0.999.
        dragDecelerationFrictionCoef = coef;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Nothing is animated: the view is only asked to redraw. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }
}
