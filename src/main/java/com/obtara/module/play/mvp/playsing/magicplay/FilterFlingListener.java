/*
 * Turns a mostly horizontal fling on the magic-play preview into a step through
 * FilterAdapter.items, wrapping at both ends, and passes the neighbouring filter type to the
 * fragment's onVideoFilterChanged.
 */
package com.obtara.module.play.mvp.playsing.magicplay;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.obtara.common.res.utils.ResourceUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.model.MVFilterItem;
import com.obtara.module.play.mvp.shortvideo.effect.filter.FilterAdapter;

class FilterFlingListener extends GestureDetector.SimpleOnGestureListener {

  final MagicPlayPreviewFragment fragment;

  FilterFlingListener(MagicPlayPreviewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    // Fling callbacks can deliver a null start event, and without both points the vertical drift
    // can't be measured, so the gesture is left unhandled.
    if (e1 == null || e2 == null) {
      return false;
    }
    if (Math.abs(velocityX) < Math.abs(velocityY)) {
      return false;
    }
    // Flings that are faster vertically, or that drift more than dimen_150_dip up or down, are not
    // treated as filter swipes and return false.
    float moveY = Math.abs(e1.getY() - e2.getY());
    if (moveY > ResourceUtils
        .getDimensionPixelSize2(R.dimen.dimen_150_dip)) {
      return false;
    }
    // 左右滑动的时候，去处理视频滤镜
    PreviewFilterType filterType =
        fragment.mMagicPlayFilterPreferences.getFilterParam().getFilterType();
    MVFilterItem item = new MVFilterItem(
        0, 0, false, filterType);
    // indexOf finds an entry only if MVFilterItem equality accepts this probe built from the
    // current type. On -1, a right fling wraps to the last item and a left fling lands on index 0.
    int mVFilterItemIndex = FilterAdapter.items.indexOf(item);
    // 向右移动，索引递减
    if (velocityX > 0) {
      mVFilterItemIndex--;
      if (mVFilterItemIndex < 0) {
        // Example: with 5 items and the current filter at index 0, a right fling gives -1, which
        // wraps to 4.
        mVFilterItemIndex = FilterAdapter.items.size() - 1;
      }
    } else {
      mVFilterItemIndex++;
      if (mVFilterItemIndex >= FilterAdapter.items.size()) {
        mVFilterItemIndex = 0;
      }
    }
    item = FilterAdapter.items.get(mVFilterItemIndex);
    this.fragment.onVideoFilterChanged(item.getFilterType());
    return true;
  }
}
