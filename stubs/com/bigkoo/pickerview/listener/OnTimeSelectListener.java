package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for the PickerView library's OnTimeSelectListener: given the date picked when the
 * time picker's submit button is pressed, and that button.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
