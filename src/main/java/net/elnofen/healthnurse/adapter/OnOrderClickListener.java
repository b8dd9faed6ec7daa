/*
 * Callbacks for a whole-row tap and for a button tap at a position.
 */
package net.elnofen.healthnurse.adapter;

import android.view.View;

public interface OnOrderClickListener {
    void onItemClick(View view);
    void onButtonClick(View view, int position);
}
