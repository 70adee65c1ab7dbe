/*
 * Header row of the store list. bindData builds a looping CommonViewPager of the packages' banner
 * images inside bannerContainerFl, and tapping a page opens the detail screen for that package.
 */
package com.obtara.module.claw.emoji.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.res.widget.ChildViewPager;
import com.obtara.common.res.widget.CommonViewPager;
import com.obtara.module.claw.R;

import java.util.ArrayList;
import java.util.List;

public class EmotionStoreHeadVH extends RecyclerView.ViewHolder {

    public FrameLayout bannerContainerFl;

    private View bannerView;

    public EmotionStoreHeadVH(@NonNull View itemView) {
        super(itemView);
        bannerContainerFl = itemView.findViewById(R.id.bannerContainerFl);
    }

    public static EmotionStoreHeadVH inflate(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_emotion_store_head_layout, parent, false);
        return new EmotionStoreHeadVH(itemView);
    }

    /**
     * Each call creates a new pager and swaps it in for the previous one, so rebinding the holder
     * never stacks banners.
     */
    public void bindData(final List<EmotionPackage> emotionPackages) {

        final CommonViewPager viewPager = CommonViewPager.create(itemView.getContext());
        viewPager.setLoopAround(true);
        viewPager.bindPageListener();
        int width = ArmsUtils.getScreenWidth(ArmsUtils.getContext());
        // The pager spans the full screen width and is 150 dp tall, converted to pixels for the
        // layout params.
        int height = ArmsUtils.dip2px(ArmsUtils.getContext(), 150.0F);
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        if (bannerView != null) {
            bannerContainerFl.removeView(bannerView);
        }
        bannerView = viewPager.getRootView();
        bannerContainerFl.addView(bannerView, lp);
        List<String> list = new ArrayList<>();
        // Images are added in list order, so pager index i shows emotionPackages.get(i), which the
        // click handler depends on.
        for (EmotionPackage ep : emotionPackages) {
            list.add(ep.getBannerImagePath());
        }
        viewPager.setImages(list);
        viewPager.setOnItemClickListener(new ChildViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch2() {
                // Maps the current pager index back to the package at the same position and opens
                // its detail page with the serialized package.
                int pos = viewPager.getCurrentIndex();
                EmotionPackage emotionPackage = emotionPackages.get(pos);
                EmotionDetailActivity.show(ArmsUtils.getContext(), emotionPackage);
            }
        });
    }
}
