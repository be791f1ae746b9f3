/*
 * Stand-in for the Android-PickerView library (not served by any registry here): an item that
 * gives the text a picker wheel shows for it.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
