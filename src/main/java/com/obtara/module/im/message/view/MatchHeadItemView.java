/*
 * A frame layout that acts as its own click listener and supplies layout params for head images.
 */
package com.obtara.module.im.message.view;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.im.R;

public class MatchHeadItemView extends FrameLayout implements View.OnClickListener {

    public FrameLayout.LayoutParams getImageLayoutParams() {
        // Each call builds new 32 dp square params, vertically centred in the frame.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(UiUtils.dpToPx(32), UiUtils.dpToPx(32));
        lp.gravity = Gravity.CENTER_VERTICAL;
        return lp;
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the view id against the two head ids.
        int id = v.getId();
        if (id == R.id.head_author) {
        } else if (id == R.id.head_other) {
        }
    }

    protected MatchHeadItemView() {
        super(null);
    }
}
