/*
 * Stand-in for the Android-PickerView library (not served by any registry here): written from this
 * app's calls. show() opens a dialog with up to three linked wheels (e.g. province, city, district);
 * turning one refills the wheels after it, and 确定 reports the picked indices. An item shows its
 * IPickerViewData text, else its toString().
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * Uses Android's NumberPicker wheels inside an AlertDialog, not the library's own wheel views.
 * show() reads the lists that setPicker stored, so setPicker must come first. A change on wheel1
 * puts wheel2 back to 0, while wheel3 keeps its index, cut to the new level's last entry.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private NumberPicker wheel1, wheel2, wheel3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void show() {
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheel1 = addWheel(wheels);
        wheel2 = addWheel(wheels);
        // The third wheel is added even when setPicker got no third level, where the library hides
        // that wheel.
        wheel3 = addWheel(wheels);
        fill(wheel1, options1);
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == wheel1) {
                    wheel2.setValue(0);
                }
                refill();
            }
        };
        wheel1.setOnValueChangedListener(relink);
        wheel2.setOnValueChangedListener(relink);
        refill();
        new AlertDialog.Builder(context)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(),
                                ((AlertDialog) dialog).getButton(which));
                    }
                })
                .show();
    }

    private void refill() {
        int i = wheel1.getValue();
        List<T> second = options2 == null || options2.size() <= i ? null : options2.get(i);
        fill(wheel2, second);
        int j = wheel2.getValue();
        List<List<T>> thirds = options3 == null || options3.size() <= i ? null : options3.get(i);
        fill(wheel3, thirds == null || thirds.size() <= j ? null : thirds.get(j));
    }

    private NumberPicker addWheel(LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** An empty or missing level shows one blank entry, at index 0. */
    private void fill(NumberPicker wheel, List<T> items) {
        int count = items == null || items.isEmpty() ? 1 : items.size();
        String[] texts = new String[count];
        for (int k = 0; k < count; k++) {
            texts[k] = items == null || items.isEmpty() ? "" : textOf(items.get(k));
        }
        int value = Math.min(wheel.getValue(), count - 1);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(count - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(value);
    }

    private static String textOf(Object item) {
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }
}
