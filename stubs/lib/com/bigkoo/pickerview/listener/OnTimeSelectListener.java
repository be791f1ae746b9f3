/*
 * Stand-in for the Android-PickerView library (not served by any registry here): written from this
 * app's calls. Called with the picked date and time.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
