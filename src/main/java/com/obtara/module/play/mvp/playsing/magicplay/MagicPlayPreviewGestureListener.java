/*
 * Turns a mostly horizontal fling on the preview into a step to the previous or next filter in
 * FilterAdapter.items, wrapping at both ends, and passes the new type to the fragment's
 * onVideoFilterChanged.
 */
package com.obtara.module.play.mvp.playsing.magicplay;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.obtara.common.res.utils.ResourceUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.model.MVFilterItem;
import com.obtara.module.play.mvp.shortvideo.effect.filter.FilterAdapter;

class MagicPlayPreviewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MagicPlayPreviewFragment previewFragment;

    MagicPlayPreviewGestureListener(MagicPlayPreviewFragment previewFragment1) {
        previewFragment = previewFragment1;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        // Flings that are mostly vertical, or that drift more than the 150dip dimension
        // vertically, are not consumed.
        if (Math.abs(velocityX) < Math.abs(velocityY)) {
            return false;
        }
        float distanceY = e1.getY() - e2.getY();
        if (Math.abs(distanceY) > ResourceUtils.getDimensionPixelSize2(R.dimen.dimen_150_dip)) {
            return false;
        }
        PreviewFilterType filterType = previewFragment.mMagicPlayFilterPreferences.getFilterParam().getFilterType();
        MVFilterItem currentFilterItem = new MVFilterItem(0, 0, false, filterType);
        // If no item equals the probe, this yields -1, so a right fling wraps to the last item and
        // a left fling lands on index 0.
        int i = FilterAdapter.items.indexOf(currentFilterItem);
        // Positive velocityX steps back: with five items, index 0 goes to 4, and stepping forward
        // from 4 wraps to 0.
        if (velocityX > 0) {
            i = i - 1;
            if (i < 0) {
                i = FilterAdapter.items.size() - 1;
            }
        } else {
            i = i + 1;
            if (i >= FilterAdapter.items.size()) {
                i = 0;
            }
        }
        currentFilterItem = FilterAdapter.items.get(i);
        previewFragment.onVideoFilterChanged(currentFilterItem.getFilterType());
        return true;
    }
}
