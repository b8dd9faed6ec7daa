package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Part of the Android-PickerView stand-in (stubs/pickerview): the options as a list dialog; a
 * tap on option i calls onOptionsSelect(i, 0, 0, list view).
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final boolean cancelable;
    private List<T> options;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, boolean cancelable) {
        this.context = context;
        this.listener = listener;
        this.cancelable = cancelable;
    }

    public void setPicker(List<T> options) {
        this.options = options;
    }

    /**
     * A tap picks and closes at once, where Android-PickerView's wheels wait for a confirm button,
     * and options2 and options3 always come as 0.
     */
    public void show() {
        CharSequence[] items = new CharSequence[options == null ? 0 : options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(options.get(i));
        }
        final AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = new AlertDialog.Builder(context)
                .setItems(items, (d, which) -> listener.onOptionsSelect(which, 0, 0, dialog[0].getListView()))
                .setCancelable(cancelable)
                .create();
        dialog[0].setCanceledOnTouchOutside(cancelable);
        dialog[0].show();
    }
}
