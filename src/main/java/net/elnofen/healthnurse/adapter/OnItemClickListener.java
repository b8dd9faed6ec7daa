/*
 * Single callback reporting a tapped view, without any position.
 */
package net.elnofen.healthnurse.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view);
}
