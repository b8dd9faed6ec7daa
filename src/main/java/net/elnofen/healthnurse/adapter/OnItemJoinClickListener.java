/*
 * Callback reporting a tapped view together with its list position.
 */
package net.elnofen.healthnurse.adapter;

import android.view.View;

public interface OnItemJoinClickListener {
    void onItemAdd(View view,int position);
}
