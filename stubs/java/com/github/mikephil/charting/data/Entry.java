package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's Entry (the library is not served): one value and the index of its
 * label in the chart data's x values.
 */
public class Entry {
    private final float val;
    /**
     * The label index is stored but has no getter in this stub, unlike MPAndroidChart's Entry,
     * which offers getXIndex().
     */
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }
}
