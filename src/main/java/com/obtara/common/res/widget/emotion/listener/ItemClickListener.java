package com.obtara.common.res.widget.emotion.listener;

import android.view.View;

/**
 * Receives clicks on items of the emotion keyboard.
 */
public interface ItemClickListener {

    public void onClick(View view);
}
