package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart's Highlight (the library is not served); the app only clears the
 * chart's highlights.
 */
public class Highlight {
}
