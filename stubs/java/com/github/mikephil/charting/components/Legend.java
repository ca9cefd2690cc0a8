package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Legend (the library is not served): keeps the settings it is given;
 * nothing draws it.
 */
public class Legend {
    /**
     * Each alignment, orientation and direction enum here has a single value; MPAndroidChart's
     * Legend enums have two or three each.
     */
    public enum LegendHorizontalAlignment { CENTER }

    public enum LegendVerticalAlignment { TOP }

    public enum LegendOrientation { HORIZONTAL }

    public enum LegendDirection { LEFT_TO_RIGHT }

    private boolean enabled = true;
    private boolean drawInside;
    private LegendHorizontalAlignment horizontalAlignment;
    private LegendVerticalAlignment verticalAlignment;
    private LegendOrientation orientation;
    private LegendDirection direction;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        horizontalAlignment = value;
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        verticalAlignment = value;
    }

    public void setOrientation(LegendOrientation value) {
        orientation = value;
    }

    public void setDrawInside(boolean value) {
        drawInside = value;
    }

    public void setDirection(LegendDirection value) {
        direction = value;
    }
}
