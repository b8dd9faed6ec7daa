package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Part of the Android-PickerView stand-in (stubs/pickerview): the chosen date and time.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
