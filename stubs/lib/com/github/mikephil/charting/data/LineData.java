/*
 * Stand-in for the old MPAndroidChart API (not served by any registry here), written from this
 * app's calls: the x labels (the years) and the series drawn against them.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final String[] xVals;
    private final List<LineDataSet> dataSets = new ArrayList<>();

    public LineData(String[] xVals, LineDataSet dataSet) {
        this.xVals = xVals;
        dataSets.add(dataSet);
    }

    public void addDataSet(LineDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public String[] getXVals() {
        return xVals;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
