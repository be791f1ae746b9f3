/*
 * Stand-in for the old MPAndroidChart API (not served by any registry here), written from this
 * app's calls. Not a chart engine: it draws each data set's entries as a line in the set's colour,
 * x by the entry's place among the x labels (the years), y from 0 to the largest value, scaled to the
 * view; no axes, touch or animation.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            return;
        }
        float max = 0;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) max = Math.max(max, e.getVal());
        }
        float left = getPaddingLeft(), bottom = getHeight() - getPaddingBottom();
        float width = getWidth() - left - getPaddingRight(), height = bottom - getPaddingTop();
        int lastX = Math.max(1, mData.getXVals().length - 1);
        for (LineDataSet set : mData.getDataSets()) {
            Path line = new Path();
            for (int k = 0; k < set.getYVals().size(); k++) {
                Entry e = set.getYVals().get(k);
                float x = left + width * e.getXIndex() / lastX;
                float y = bottom - (max > 0 ? height * e.getVal() / max : 0);
                if (k == 0) line.moveTo(x, y);
                else line.lineTo(x, y);
            }
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
        }
    }
}
