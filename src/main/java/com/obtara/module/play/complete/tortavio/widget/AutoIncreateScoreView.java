/*
 * TextView subclass whose duration, score and listener setters all have empty bodies, so calling
 * them changes nothing; its listener interface declares no methods.
 */
package com.obtara.module.play.complete.tortavio.widget;

import android.widget.TextView;

public class AutoIncreateScoreView extends TextView {
    public interface OnIncreaseSuccessListener {

    }

    protected AutoIncreateScoreView() {
        super(null);
    }

    public void setDuring(int i) {

    }

    public void setOnIncreateSuccListener(OnIncreaseSuccessListener onIncreateSuccListener) {

    }

    public void setScore(int score) {

    }
}
