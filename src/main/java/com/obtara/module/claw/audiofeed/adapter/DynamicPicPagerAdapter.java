/*
 * Pages through the pictures of a moment card, using a prepared ImageView for each page and the
 * photo at the same index for its URL. Each page is created on demand by loading the photo into
 * its view and adding it to the pager, and it is removed again when the pager destroys it. A
 * double tap plays the like animation on the owning DynamicPicView. A single tap opens the
 * full-screen preview of all photos at the tapped index and reports a click with the card details
 * held in the constructor fields.
 */
package com.obtara.module.claw.audiofeed.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.service.claw.bean.MomentPhoto;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.play.FeedVideoPlayer;
import com.obtara.module.claw.audiofeed.view.DoubleClickListener;
import com.obtara.module.claw.audiofeed.view.DynamicPicView;
import com.obtara.module.claw.publish.activity.PreviewImageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 动态图片适配器
 */
public class DynamicPicPagerAdapter extends PagerAdapter {

    private List<ImageView> mImageViewList;
    private List<MomentPhoto> mPhotoList;
    /**
     * workId, line, groupType, onlineStatus and momentType are used only to fill the click report.
     */
    private String workId;
    private int line;
    private int groupType;
    private String onlineStatus;
    private int momentType;
    public DynamicPicPagerAdapter(DynamicPicView dynamicPicView, List<ImageView> imageViewList, List<MomentPhoto> photoList,
                                  String workId, int line, int groupType, String onlineStatus, int momentType) {
        mDynamicPicView = dynamicPicView;
        mImageViewList = imageViewList;
        mPhotoList = photoList;
        this.workId = workId;
        this.line = line;
        this.groupType = groupType;
        this.onlineStatus = onlineStatus;
        this.momentType = momentType;
    }

    private DynamicPicView mDynamicPicView;
    @Override
    public int getCount() {
        // The page count follows the image view list, so the photo list must have at least as many
        // entries for instantiateItem's lookup by index.
        return mImageViewList == null ? 0 : mImageViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the page key, so key and view are
        // compared by identity.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the ViewPager drop and re-create every page whenever
        // notifyDataSetChanged is called.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The ImageView stays in the list after removal, so the same view is added again if the
        // page is re-created.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // When either list is missing, the base PagerAdapter implementation is used instead.
        if (mImageViewList == null || mPhotoList == null) {
            return super.instantiateItem(container, position);
        }

        ImageView imageView = mImageViewList.get(position);
        imageView.setOnClickListener(new DoubleClickListener() {

            @Override
            public void onDoubleClick() {
                mDynamicPicView.playLikeAnimation();
            }

            @Override
            public void onSingleClick() {
                // The preview receives every photo URL in order, so the tapped index points at the
                // same picture there.
                ArrayList<ImageBean> imageBeans = new ArrayList<>();
                for (int i = 0; i < mPhotoList.size(); i ++) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setImagePath(mPhotoList.get(i).getUrl());
                    imageBeans.add(imageBean);
                }

                // The image view's context has to be an Activity for this cast to succeed.
                PreviewImageActivity.show((Activity) imageView.getContext(), imageBeans, position, 0, false);
                // The report map is filled in an anonymous HashMap's instance initializer. clksrc
                // is read from the shared FeedVideoPlayer at tap time.
                ActionNodeReport.reportClick("动态卡片", "点赞", new HashMap<String, Object>(){
                    {
                        put("workid", workId);
                        put("clksrc", FeedVideoPlayer.getInstance().getSource());
                        put("line", line);
                        put("grouptype", groupType);
                        put("lotype", onlineStatus);
                        put("moment_type", momentType);
                    }
                });
            }
        });

        String url = mPhotoList.get(position).getUrl();
        // Loading runs on every instantiation, so a re-created page loads its URL again.
        ImageManager.loadImage(imageView.getContext(), url, imageView, R.color.public_base_color_6_dark);
        container.addView(imageView);
        return imageView;
    }
}
