package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart's ViewPortHandler (the library is not served). The stand-in chart
 * draws nothing, so it has no drawing area to describe.
 */
public class ViewPortHandler {
}
