package com.bigkoo.pickerview.listener;

/**
 * Stand-in for the PickerView library's OnOptionsSelectChangeListener: given the positions of the
 * three option levels (0 for a level the picker does not have) each time the user moves a wheel.
 */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
