/*
 * Stand-in for the Android-PickerView library (not served by any registry here): written from this
 * app's calls. show() opens a dialog with a wheel for each field that setType turned on (year,
 * month, day, hour, minute, second), each with its label, the wheels sharing the dialog's width
 * equally; 确定 reports the picked time, kept inside the setRangDate range. Fields without a wheel
 * keep the value of setDate.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Each wheel's range is fixed when show() runs, and the day wheel takes its range from setDate's
 * month; the ranges do not follow the other wheels as they do in the library. Instead, 确定 sets the
 * picked fields from second back to year, with the day first put at 1. It then cuts the day to the
 * month's length, so 31 in a 30-day month gives 30. A result outside the range becomes start or
 * end.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar date;
    private final Calendar start;
    private final Calendar end;
    private final boolean[] type;
    private final String[] labels;
    private final int textSize;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar start,
                          Calendar end, boolean[] type, String[] labels, int textSize) {
        this.context = context;
        this.listener = listener;
        this.date = date;
        this.start = start;
        this.end = end;
        this.type = type;
        this.labels = labels;
        this.textSize = textSize;
    }

    public void show() {
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        for (int k = 0; k < FIELDS.length; k++) {
            if (!type[k]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            int field = FIELDS[k];
            int offset = field == Calendar.MONTH ? 1 : 0;
            wheel.setMinValue(field == Calendar.YEAR ? yearOf(start, 1900) : date.getActualMinimum(field) + offset);
            wheel.setMaxValue(field == Calendar.YEAR ? yearOf(end, 2100) : date.getActualMaximum(field) + offset);
            wheel.setValue(date.get(field) + offset);
            pickers[k] = wheel;
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView label = new TextView(context);
            label.setText(labels[k]);
            label.setTextSize(textSize);
            wheels.addView(label);
        }
        new AlertDialog.Builder(context)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = (Calendar) date.clone();
                        if (pickers[2] != null) {
                            picked.set(Calendar.DAY_OF_MONTH, 1);
                        }
                        for (int k = FIELDS.length - 1; k >= 0; k--) {
                            if (pickers[k] != null && FIELDS[k] != Calendar.DAY_OF_MONTH) {
                                picked.set(FIELDS[k], pickers[k].getValue() - (FIELDS[k] == Calendar.MONTH ? 1 : 0));
                            }
                        }
                        if (pickers[2] != null) {
                            picked.set(Calendar.DAY_OF_MONTH, Math.min(pickers[2].getValue(),
                                    picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        }
                        if (start != null && picked.before(start)) {
                            picked = (Calendar) start.clone();
                        }
                        if (end != null && picked.after(end)) {
                            picked = (Calendar) end.clone();
                        }
                        listener.onTimeSelect(picked.getTime(), ((AlertDialog) dialog).getButton(which));
                    }
                })
                .show();
    }

    private static int yearOf(Calendar calendar, int otherwise) {
        return calendar == null ? otherwise : calendar.get(Calendar.YEAR);
    }
}
