/*
 * Stand-in for the old MPAndroidChart API (not served by any registry here), written from this
 * app's calls. A chart renderer is not rebuilt: the y axis labels' settings, taken without effect.
 */
package com.github.mikephil.charting.utils;

public class YLabels {

    public void setTextSize(float size) {
    }

    public void setLabelCount(int count) {
    }
}
