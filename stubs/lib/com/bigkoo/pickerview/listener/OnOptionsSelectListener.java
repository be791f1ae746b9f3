/*
 * Stand-in for the Android-PickerView library (not served by any registry here): written from this
 * app's calls. Called with the picked province, city and district indices.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
