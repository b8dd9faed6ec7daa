/*
 * Callbacks a choice list fires on row taps and on edits to a row's text.
 */
package net.elnofen.healthnurse.adapter;

import android.view.View;

public interface OnChooseListener {
    void onItemClick(View view,String text);
    void onChooseNon();
    void onEdit(String text,int position);

}
