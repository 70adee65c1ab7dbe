/*
 * Contract for SwitcherView: an item count, one reusable row view, and binding a position into
 * that row.
 */
package com.obtara.module.room.widget.switcher;

import android.view.View;

public abstract class SwitcherAdapter {

    public abstract int getCount();

    public abstract View getItemView(View convertView);

    public abstract void bindItemView(View view, int position);
}
