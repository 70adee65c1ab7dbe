/*
 * Shows the room home banner as an auto-playing, looping image pager sized from the screen width.
 * The constructor places a CommonViewPager into the item layout's container. Each bind sets the
 * size, interval, click and page listeners, then the image list, and finally starts playback on
 * the first real page. Taps route the current banner's link through ARouter, taps and page changes
 * both feed sendStatis, and the host fragment's pause and resume stop and restart autoplay.
 */
package com.obtara.module.room.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.widget.ChildViewPager;
import com.obtara.common.res.widget.CommonViewPager;
import com.obtara.common.sdk.utils.DimenUtil;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.module.room.R;
import com.obtara.module.room.home.model.RoomBanner;
import com.obtara.module.room.home.model.RoomBannerRoot;

import java.util.ArrayList;
import java.util.List;

public class RoomBannerViewHolder extends com.obtara.module.core.component.architecture.paging.BaseViewHolder<RoomBannerRoot> {

    /**
     * Created once per holder and reused across binds, so each bind reconfigures this pager rather
     * than building a new one.
     */
    private CommonViewPager bannerHelper;

    public RoomBannerViewHolder(View itemView) {
        super(itemView);
        bannerHelper = CommonViewPager.create(itemView.getContext());
        FrameLayout bannerContainer = itemView.findViewById(R.id.room_banner_container);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerContainer.addView(bannerHelper.getRootView(), params);
    }

    public static RoomBannerViewHolder create(ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        return new RoomBannerViewHolder(inflater.inflate(R.layout.room_item_banner, parent, false));
    }

    /**
     * Sends analytics for the banner at position; an empty list or an out-of-range position sends
     * nothing. Type "2" sends a show report on every call. Type "1" sends a click report only
     * while the banner's reported flag is false and then sets that flag, so later calls for the
     * same banner object send nothing.
     */
    private void sendStatis(int position, String type, List<RoomBanner> roomBannerList) {
        if (ObjectUtils.isEmpty(roomBannerList)) {
            return;
        }
        int size = roomBannerList.size();
        // Valid positions run from 0 to size-1; with three banners, 3 or -1 returns here.
        if (position < 0 || position > size - 1) {
            return;
        }
        RoomBanner roomBanner = roomBannerList.get(position);
        if (type.equals("2")) {//每次点击报一次
            ActionNodeReport.reportShow("房间tab", "banner", MapUtil.toMultiMap(MapUtil.KV.of("line", position),
                    MapUtil.KV.of("title", roomBanner.getTitle())));
        } else if (!roomBanner.isSensorsReported() && type.equals("1")) {//每个banner只报一次
            ActionNodeReport.reportClick("房间tab", "banner", MapUtil.toMultiMap(MapUtil.KV.of("line", position),
                    MapUtil.KV.of("title", roomBanner.getTitle())));
            roomBanner.setSensorsReported(true);
        }

    }


    /**
     * Not an override of the base bind, because it also needs the fragment whose lifecycle drives
     * autoplay. It calls the base bind first and then configures the pager.
     */
    public void onBindViewHolder(RoomBannerRoot roomBannerRoot, int position, BaseFragment fragment) {

        super.onBindViewHolder(roomBannerRoot, position);

        // Pages loop (a copy of the last image before the first one and of the first after the
        // last): set before setImages, which pads the list.
        bannerHelper.setLoopAround(true);
        int width = ArmsUtils.getScreenWidth(ArmsUtils.getContext());
        //图宽345 高54  距离左右margin 15
        width -= DimenUtil.dp2px(ArmsUtils.getContext(), 30);
        int height = width * 54 / 345;
        int margin = DimenUtil.dpToPx(15);
        int bottomMargin = DimenUtil.dpToPx(10);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.bottomMargin = bottomMargin;
        params.topMargin = 0;
        // The duration is multiplied by 1000 as seconds to milliseconds; for example, 3 gives a
        // 3000 ms interval.
        bannerHelper.setInterval(roomBannerRoot.getDuration() * 1000L);
        bannerHelper.setHeaderLayoutParams(params);
        //banner监听
        RoomBannerRoot finalRoomBannerRoot = roomBannerRoot;
        bannerHelper.setOnItemClickListener(new ChildViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch2() {
                // getCurrentIndex is checked against the list size. An index past the end skips
                // routing but still reaches sendStatis, which rejects it.
                int position = bannerHelper.getCurrentIndex();

                List<RoomBanner> roomBanners = finalRoomBannerRoot.getList();
                if (position < roomBanners.size()) {
                    Uri uri = Uri.parse(roomBanners.get(position).getLink());
                    if (ObjectUtils.isEmpty(uri)) {
                        return;
                    }
                    try {
                        ARouter.getInstance().build(uri).navigation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Runs on every tap, whether or not routing happened.
                sendStatis(position, "2", roomBanners);
            }
        });
        RoomBannerRoot finalRoomBannerRoot1 = roomBannerRoot;
        bannerHelper.setOnPageSelectedListener(new CommonViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                // Page changes use type "1", so each banner is reported at most once while its
                // reported flag stays set.
                sendStatis(position, "1", finalRoomBannerRoot1.getList());
            }
        });
        // Collects one picture URL per banner in list order; setImages then receives them with
        // true as its second argument.
        List<String> imgUrls = new ArrayList<>();
        for (RoomBanner roomBanner : roomBannerRoot.getList()) {
            imgUrls.add(roomBanner.getPic());

        }
        bannerHelper.setImages(imgUrls, true);
        // Playback starts only after the images and the page listener are in place.
        bannerHelper.bindPageListener();
        bannerHelper.startAutoPlay();

        //初始化第二位
        bannerHelper.getViewPager().setCurrentItem(1);
        // Item 1 is the first real image of the padded list (logical index 0).
        bannerHelper.setShaderVisibility(View.GONE);

        //跟随生命周期
        fragment.provideLifecycleProvider().lifecycle().subscribe(lifecycleEvent -> {
            // Pausing the fragment stops autoplay and resuming starts it again; other lifecycle
            // events are ignored.
            if (lifecycleEvent == Lifecycle.Event.ON_PAUSE) {
                bannerHelper.stopAutoPlay();
            } else if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
                bannerHelper.startAutoPlay();
            }
        });


    }
}
