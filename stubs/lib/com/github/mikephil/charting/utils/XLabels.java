/*
 * Stand-in for the old MPAndroidChart API (not served by any registry here), written from this
 * app's calls. A chart renderer is not rebuilt: the x axis labels' settings, taken without effect.
 */
package com.github.mikephil.charting.utils;

public class XLabels {
    public enum XLabelPosition { TOP, BOTTOM }

    public void setPosition(XLabelPosition position) {
    }

    public void setTextSize(float size) {
    }

    public void setSpaceBetweenLabels(int characters) {
    }

    public void setAdjustXLabels(boolean adjust) {
    }
}
