/*
 * Shows one ad banner in the feed. bindData takes the first resource's image and redirect, plus
 * the frame's width and height. It loads the image through ImageLoader with no disk cache. When
 * the image loads, the container is shown and its height is set from the screen width and the
 * frame's aspect ratio. When loading fails, the container is hidden and its height is set to 0. A
 * tap sends the redirect to ARouter.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.ImageManager.ImageLoader;
import com.obtara.common.sdk.ImageManager.callback.ImageTarget;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.bean.HotAdFrame;
import com.obtara.module.claw.audiofeed.bean.HotAdResource;
import com.obtara.module.claw.audiofeed.bean.HotAdvertisement;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;

public class HotAdViewHolder extends RecyclerView.ViewHolder {


    private ImageView advertisementIv;
    private String imageUrl;
    private LinearLayout advertisementLl;
    private HotAdvertisement hotAdvertisement;

    public HotAdViewHolder(@NonNull View itemView) {
        super(itemView);
        advertisementLl = itemView.findViewById(R.id.advertisement);
        advertisementIv = itemView.findViewById(R.id.advertisementIv);
    }

    public static HotAdViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_fragment_hot_ad, parent, false);
        return new HotAdViewHolder(itemView);
    }

    public void bindData(FeedWorkInfo item, BaseRecyclerAdapter adapter) {
        // Items without an ad return early and leave the view as it was last bound.
        if (item == null || item.getHotAdvertisement() == null) {
            return;
        }

        this.hotAdvertisement = item.getHotAdvertisement();
        // The ad must carry at least one resource. Only the first one's image and redirect are
        // used.
        HotAdResource resource = hotAdvertisement.getResources().get(0);
        HotAdFrame frame = hotAdvertisement.getFrame();
        this.imageUrl = resource.getImage();

        ImageTarget<Drawable> target = new ImageTarget<Drawable>(advertisementIv) {

            @Override
            public void onImageLoaded(Drawable drawable) {
                advertisementLl.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) advertisementLl.getLayoutParams();
                int width = frame.getWidth();
                int height = frame.getHeight();
                // The height is the screen width divided by the frame's width/height ratio. For
                // example, a 1080px-wide screen and a 750x300 frame give a ratio of 2.5 and a
                // height of 432px. A frame height of 0 makes the ratio infinite and the height 0.
                layoutParams.height = (int) (((Activity) advertisementLl.getContext()).getWindowManager().getDefaultDisplay().getWidth() / ((float) width / (float) (height)));
                layoutParams.setMargins(UiUtils.dpToPx(15), 0, UiUtils.dpToPx(15), UiUtils.dpToPx(20));
                advertisementLl.setLayoutParams(layoutParams);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                advertisementLl.setVisibility(View.GONE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) advertisementLl.getLayoutParams();
                // Setting the height to 0 along with GONE keeps a failed slot from taking up
                // space.
                layoutParams.height = 0;
                advertisementLl.setLayoutParams(layoutParams);
            }
        };

        // 图片加载
        MultiTransformation<Bitmap> transformation = new MultiTransformation<Bitmap>(
                new CenterInside(),
                new RoundedCornersTransformation(8, 0));

        // Placeholder and error are 0, so nothing is shown while loading or on failure.
        // DiskCacheStrategy.NONE makes each bind fetch the image again instead of reading a disk
        // copy.
        ImageLoader.with(advertisementIv.getContext())
                .load(imageUrl).placeholder(0)
                .error(0).transition(DrawableTransitionOptions.withCrossFade())
                .transform(transformation)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(target);

        advertisementIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps inside DeviceInfo's 350 ms window are dropped, so a burst of taps navigates
                // only once.
                if (DeviceInfo.isFastClickWithin(350L)) {
                    return;
                }

                // An ad with an empty redirect ignores taps.
                if (TextUtils.isEmpty(resource.getRedirect())) {
                    return;
                }

                //路由跳转的方式
                Uri uri = Uri.parse(resource.getRedirect());
                // The redirect string is parsed as a URI and routed by ARouter. The callback does
                // nothing on arrival or when no route matches.
                ARouter.getInstance()
                        .build(uri)
                        .navigation(advertisementIv.getContext(), new NavCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {

                            }

                            @Override
                            public void onLost(Postcard postcard) {

                            }
                        });
            }
        });
    }
}
