/*
 * Draws one emotion-package tab: a padded, centered icon that fills a FrameLayout drawn with the
 * tab background drawable. The tab index is stored under the R.id.emotion_tab key, which leaves
 * the view's plain tag free for the EmotionPackage that EmotionScrollView attaches.
 * setImageDrawable picks a built-in icon and content description from the package's tab type.
 * loadIcon downloads the package's icon to a given file and shows it once the download succeeds.
 */
package com.obtara.common.res.widget.emotion;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obtara.common.res.R;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.UiUtils;

import java.io.File;

public class TabView extends FrameLayout {
    protected ImageView icon;

    public TabView(Context context, int tabIndex) {
        super(context, null);
        init(context, tabIndex);
    }

    public void init(Context context, int tabIndex) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        int margin = UiUtils.dpToPx(context, 4.0F);
        icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The 4dp padding keeps the scaled icon clear of the tab edges.
        icon.setPadding(margin, margin, margin, margin);
        addView(icon, params);
        setBackgroundResource(R.drawable.public_button_emotion_tab);
        setTag(R.id.emotion_tab, tabIndex);
    }

    public void setImageDrawable(final EmotionPackage emotionPackage) {
        EmotionPackage.TabType tabType = emotionPackage.getTabType();
        // Only the recently used, emoji and symbol tab types set an icon; any other type leaves
        // the icon as it was.
        switch (tabType) {
            case TAB_RECENTLY:
                icon.setImageResource(R.drawable.public_ic_sendmessage_recentlyusedicon);
                icon.setContentDescription("常用");
                break;
            case TAB_EMOJI:
                icon.setImageResource(R.drawable.public_ic_sendmessage_emoji);
                icon.setContentDescription("emoji");
                break;
            case TAB_SYMBOL:
                icon.setImageResource(R.drawable.public_ic_sendmessage_expressions);
                icon.setContentDescription("符号表情");
                break;
            default:
                break;
        }

    }

    protected void loadIcon(EmotionPackage emotionPackage, final File icFile) {
        ImageManager.downloadImage(getContext(), emotionPackage.getIcon(), icFile.getAbsolutePath(), new ImageManager.ImageDownloadCallback() {
            @Override
            public void onSuccess(File file) {
                ImageManager.loadObjectInView(getContext(), icon, file.getAbsolutePath());
            }

            @Override
            public void onFailed() {

            }
        });
    }
}
