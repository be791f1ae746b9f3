/*
 * Stand-in for the old MPAndroidChart API (not served by any registry here), written from this
 * app's calls: one labelled series of entries in its colour (black unless set); its other style
 * settings are taken without effect.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;

public class LineDataSet {
    private final ArrayList<Entry> entries;
    private final String label;
    private int color = Color.BLACK;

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
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public ArrayList<Entry> getYVals() {
        return entries;
    }
}
