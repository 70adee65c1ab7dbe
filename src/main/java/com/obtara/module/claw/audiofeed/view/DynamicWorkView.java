/*
 * Lays out a 48 dp cover and the song name in one row, built in code rather than inflated.
 * bindWork stores the work that the click listener reads, so taps before the first bind do
 * nothing.
 */
package com.obtara.module.claw.audiofeed.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.base.WorkBase;
import com.obtara.module.claw.R;

/**
 * The work attached to a moment card: its cover and song name; a tap opens the work's play page.
 */
public class DynamicWorkView extends LinearLayout {
    private final ImageView coverIv;
    private final TextView songNameTv;
    private WorkBase work;

    public DynamicWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        coverIv = new ImageView(context);
        addView(coverIv, new LayoutParams(UiUtils.dpToPx(context, 48), UiUtils.dpToPx(context, 48)));
        songNameTv = new TextView(context);
        songNameTv.setPadding(UiUtils.dpToPx(context, 8), 0, 0, 0);
        addView(songNameTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The play page route is built from the work id at tap time, so it follows whichever work
        // was bound last.
        setOnClickListener(v -> {
            if (work != null) {
                ARouter.getInstance().build(Uri.parse("claw://playuserwork?workid=" + work.getWorkid())).navigation();
            }
        });
    }

    public void bindWork(WorkBase work, int line, int groupType, int momentType) {
        this.work = work;
        // work must not be null here; a work without a song shows an empty name.
        songNameTv.setText(work.getSong() == null ? "" : work.getSong().getName());
        // Loads the small-size cover, with the gray rounded placeholder until it arrives.
        ImageManager.loadImage(getContext(), work.getCover(), coverIv, ImageManager.ImageType.TINY, R.drawable.claw_bg_corner8_default_gray);
    }
}
