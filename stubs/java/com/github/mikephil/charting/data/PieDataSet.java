package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's PieDataSet (the library is not served): keeps the slices' entries
 * and the styling it is given; nothing draws them.
 */
public class PieDataSet {
    public enum ValuePosition { OUTSIDE_SLICE }

    private final List<Entry> yVals;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private float sliceSpace;
    private float selectionShift;
    private float valueLinePart1OffsetPercentage;
    private float valueLinePart1Length;
    private float valueLinePart2Length;
    private int valueLineColor;
    private ValuePosition yValuePosition;

    public PieDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    /**
     * The space is stored as given; MPAndroidChart's PieDataSet clamps it to 0 to 20 dp and
     * converts it to pixels.
     */
    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    public void setColors(int... values) {
        colors.clear();
        for (int color : values) {
            colors.add(color);
        }
    }

    public void setValueLinePart1OffsetPercentage(float percent) {
        valueLinePart1OffsetPercentage = percent;
    }

    public void setValueLinePart1Length(float length) {
        valueLinePart1Length = length;
    }

    public void setValueLinePart2Length(float length) {
        valueLinePart2Length = length;
    }

    public void setValueLineColor(int color) {
        valueLineColor = color;
    }

    public void setYValuePosition(ValuePosition position) {
        yValuePosition = position;
    }
}
