/*
 * Builds a row of fixed-size emotion package tabs from an adapter's items, and each tab forwards
 * its clicks to the shared tab listener.
 */
package com.obtara.common.res.widget.emotion;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.sdk.utils.UiUtils;

public class ClawEmotionScrollView extends EmotionScrollView {

  public ClawEmotionScrollView(Context context) {
    super(context);
  }

  @Override
  public void setAdapter(BaseAdapter adapter) {
    int count = adapter.getCount();
    // the result is discarded
    if (count <= 5) Math.max(count, 1.0);
    // Both sizes are 29 dp converted to pixels, while the margins below are raw pixels.
    int singleTabWidth = UiUtils.dpToPx(getContext(), 29);
    int singleTabHeigth = UiUtils.dpToPx(getContext(), 29);
    LinearLayout.LayoutParams pagerLp = new LinearLayout.LayoutParams(singleTabWidth, singleTabHeigth);
    pagerLp.setMargins(25, 12, 25, 5);
    container.removeAllViews();
    // Position i goes to each tab even when a null item is skipped, so tab indices keep matching
    // adapter positions.
    for (int i = 0; i < count; i++) {
      ClawTabView tabView = new ClawTabView(getContext(),i);
      EmotionPackage pack = (EmotionPackage) adapter.getItem(i);
      if (pack == null) continue;
      tabView.setImageDrawable(pack);
      tabView.setTag(pack);
      tabView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          // Checked at click time, so a listener set after setAdapter still receives clicks.
          if (onTabClickListener != null) {
            onTabClickListener.onTabClick(view);
          }
        }
      });
      container.addView(tabView, pagerLp);
    }
  }


}
