/*
 * Stand-in for the old MPAndroidChart API (not served by any registry here), written from this
 * app's calls: a view that keeps the data it is given (LineChart draws it); the look, touch and
 * animation settings are taken without effect.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

public abstract class BarLineChartBase extends View {
    public enum BorderPosition { LEFT, RIGHT, TOP, BOTTOM }

    private final XLabels xLabels = new XLabels();
    private final YLabels yLabels = new YLabels();
    protected LineData mData;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public XLabels getXLabels() {
        return xLabels;
    }

    public YLabels getYLabels() {
        return yLabels;
    }

    public void setStartAtZero(boolean startAtZero) {
    }

    public void setDrawYValues(boolean drawYValues) {
    }

    public void setDrawBorder(boolean drawBorder) {
    }

    public void setBorderPositions(BorderPosition[] positions) {
    }

    public void setDescription(String description) {
    }

    public void setBorderColor(int color) {
    }

    public void setInvertYAxisEnabled(boolean enabled) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setHighlightIndicatorEnabled(boolean enabled) {
    }

    public void animateX(int durationMillis) {
    }

    public void animateY(int durationMillis) {
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
    }

    public void setScaleMinima(float scaleX, float scaleY) {
    }
}
