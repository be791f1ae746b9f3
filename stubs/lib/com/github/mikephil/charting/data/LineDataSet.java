/*
 * Stand-in for the old MPAndroidChart API (not served by any registry here), written from this
 * app's calls. A chart renderer is not rebuilt: one labelled series of entries; its style settings are
 * taken without effect.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineDataSet {
    private final ArrayList<Entry> entries;
    private final String label;

    public LineDataSet(ArrayList<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setDrawCubic(boolean drawCubic) {
    }

    public void setCubicIntensity(float intensity) {
    }

    public void setDrawFilled(boolean filled) {
    }

    public void setDrawCircles(boolean drawCircles) {
    }

    public void setLineWidth(float width) {
    }

    public void setCircleSize(float size) {
    }

    public void setColor(int color) {
    }
}
