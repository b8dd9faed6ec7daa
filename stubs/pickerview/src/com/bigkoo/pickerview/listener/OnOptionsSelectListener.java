package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Part of the Android-PickerView stand-in (stubs/pickerview): the chosen option's index.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
