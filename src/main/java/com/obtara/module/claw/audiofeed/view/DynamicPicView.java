/*
 * Shows a moment's photos in a ViewPager that fills the frame. bindPhotos builds one
 * center-cropped ImageView per photo and hands them, with the photos and the card's ids, to
 * DynamicPicPagerAdapter. playLikeAnimation gives a short press-in pulse and forwards the like to
 * the holder stored by the last bindPhotos call.
 */
package com.obtara.module.claw.audiofeed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.obtara.common.service.claw.bean.MomentPhoto;
import com.obtara.module.claw.audiofeed.adapter.DynamicPicPagerAdapter;
import com.obtara.module.claw.audiofeed.viewholder.DynamicViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of a moment card, one page each. A single tap previews them, a double tap likes the
 * moment (as the like button does, without taking a like back).
 */
public class DynamicPicView extends FrameLayout {
    private final ViewPager pager;
    private DynamicViewHolder holder;

    public DynamicPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void bindPhotos(List<MomentPhoto> photos, DynamicViewHolder holder, String workId, int line, int groupType,
                           String onlineStatus, int momentType) {
        this.holder = holder;
        // Pages are rebuilt on every bind, one per photo; an empty list yields an adapter with no
        // pages.
        List<ImageView> pages = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pages.add(page);
        }
        pager.setAdapter(new DynamicPicPagerAdapter(this, pages, photos, workId, line, groupType, onlineStatus, momentType));
    }

    public void playLikeAnimation() {
        animate().scaleX(0.95f).scaleY(0.95f).setDuration(100).withEndAction(() -> animate().scaleX(1f).scaleY(1f).setDuration(100));
        // Before any bindPhotos call the holder is null, so only the pulse plays and no like is
        // sent.
        if (holder != null) {
            holder.clickLikeUserWork(false);
        }
    }
}
