/*
 * A LinearLayout subclass that keeps a GridView reference, hands it out through getDisplayGv, and
 * implements AdapterView's item-click callback.
 */
package com.obtara.module.im.message.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

public class ActionInputView extends LinearLayout implements AdapterView.OnItemClickListener {
    private GridView displayGv;

    public GridView getDisplayGv() { return displayGv; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { }

    protected ActionInputView() {
        super(null);
    }
}
