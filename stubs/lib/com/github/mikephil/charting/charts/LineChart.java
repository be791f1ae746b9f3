/*
 * Stand-in for the old MPAndroidChart API (not served by any registry here), written from this
 * app's calls. A chart renderer is not rebuilt: a line chart view that keeps its data.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class LineChart extends BarLineChartBase {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
