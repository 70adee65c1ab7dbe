/*
 * Sets a tab's icon and accessibility description from its package type. Built-in types get fixed
 * drawables. A custom package uses its local icon file: it is loaded through the image manager
 * when the file exists, and handed to loadIcon when it is missing or fails to load. Types without
 * a case leave the icon unchanged.
 */
package com.obtara.common.res.widget.emotion;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obtara.common.res.R;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.ImageManager.callback.ImageCallback;
import com.obtara.common.sdk.utils.ActivityUtils;

import java.io.File;

public class ClawTabView extends TabView {

  public ClawTabView(Context context,int index) {
    super(context,index);
  }

  @Override
  public void setImageDrawable(final EmotionPackage emotionPackage) {
    EmotionPackage.TabType type = emotionPackage.getTabType();
    File file;
    switch (type) {
      case TAB_EMOJI:
        icon.setImageResource(R.drawable.public_claw_message_emoji);
        icon.setContentDescription("emoji");
        break;
      case TAB_CLAW_COLLECT:
        icon.setImageResource(R.drawable.public_claw_message_custom);
        icon.setContentDescription("收藏");
        break;
      case TAB_CLAW_STORE:
        icon.setImageResource(R.drawable.public_claw_message_store);
        icon.setContentDescription("商店");
        break;
      case TAB_CLAW_CAT:
        icon.setImageResource(R.drawable.public_claw_message_cat);
        icon.setContentDescription("猫爪官方");
        break;
      case TAB_CUSTOM:
        file = new File(emotionPackage.getLocalIcon());
        icon.setContentDescription(emotionPackage.getName());
        // A final copy, so the anonymous callback below can capture it.
        final File tabIconFile = file;
          if (!tabIconFile.exists()) {
            loadIcon(emotionPackage, tabIconFile);
          } else {
              Context context = getContext();
              // No load starts without a context, or when the context is an activity that is no
              // longer alive.
              if (context == null) {
                  return;
              }
              if (context instanceof Activity) {
                  if (!ActivityUtils.isActivityAlive((Activity) context)) {
                      return;
                  }
              }
            ImageCallback<Drawable> callback = new ImageCallback<Drawable>() {
              @Override
              public void onLoadFailed(Drawable drawable) {
                loadIcon(emotionPackage, tabIconFile);
              }

              @Override
              public void onLoaded(Drawable drawable) {
                icon.setImageDrawable(drawable);
              }
            };
            ImageManager.loadBitmap(context, tabIconFile.getAbsolutePath(), callback);
          }
        break;
    }

  }

}
