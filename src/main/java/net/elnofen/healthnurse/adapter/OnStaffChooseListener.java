/*
 * A pair of callbacks for staff lists: a plain row click, and a button click that carries that
 * row's ContactBean.
 */
package net.elnofen.healthnurse.adapter;

import android.view.View;

import net.elnofen.healthnurse.bean.ContactBean;

public interface OnStaffChooseListener {
    void onItemClick(View v);
    void onButtonClick(View v, ContactBean contactBean);
}
