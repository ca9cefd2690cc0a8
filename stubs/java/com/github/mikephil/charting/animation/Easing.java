package com.github.mikephil.charting.animation;

/**
 * Stand-in for MPAndroidChart's Easing (the library is not served): the easing option the app
 * names. The stand-in chart does not animate.
 */
public class Easing {
    /**
     * Only EaseInOutQuad exists in this stub; MPAndroidChart's EasingOption offers many more
     * easing curves.
     */
    public enum EasingOption { EaseInOutQuad }
}
