package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for the PickerView library's OnOptionsSelectListener: given the picked positions of
 * the three option levels (0 for a level the picker does not have) when submit is pressed.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
