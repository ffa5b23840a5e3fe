package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for the PickerView library's PickerOptions: the settings a builder collects and its
 * picker view reads.
 */
public class PickerOptions {
    public final Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    /** Which of year, month, day, hour, minute and second get a wheel. */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"年", "月", "日", "时", "分", "秒"};
    public Calendar date, startDate, endDate;
    public int option1;
    public String textContentTitle = "", textContentCancel = "取消", textContentConfirm = "确定";
    public int textSizeTitle = 18;
    public int textColorTitle = Color.BLACK, textColorCancel = 0xFF057DFF, textColorConfirm = 0xFF057DFF;
    public int textColorCenter = 0xFF2A2A2A;
    public boolean cancelable = true, cyclic, isCenterLabel = true;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
