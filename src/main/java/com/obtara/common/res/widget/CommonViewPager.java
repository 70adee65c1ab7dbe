/*
 * Builds a closable image banner from base_header_layout: a ChildViewPager with a page indicator,
 * a close button and optional looping and timed auto-advance. Build through create, since
 * initViews fills every view field the other methods read, and context must be an Activity because
 * initViews casts it. setImages copies and pads the URLs and builds one page layout per URL for
 * ViewPagerAdapter; the handler advances pages, and MyPageChangeListener, added by
 * bindPageListener, wraps padded pages and re-arms the timer. setLoopAround therefore has to come
 * before setImages and bindPageListener, which both read it.
 */
package com.obtara.common.res.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.IntRange;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stats.DataStats;
import com.obtara.common.res.R;
import com.obtara.common.res.tab.CirclePageIndicator;
import com.obtara.common.res.widget.emotion.adapter.SmoothViewPager;
import com.obtara.common.res.widget.roundlayout.BannerParallaxTransformer;
import com.obtara.common.res.widget.roundlayout.RoundFrameLayout;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CommonViewPager {

    protected Context context;
    protected View rootView;
    protected View headerView;
    protected CirclePageIndicator indicator;
    protected ChildViewPager viewPager;
    protected PagerAdapter adapter;
    protected List<String> imageUrls = new ArrayList<>();
    private List<RoundFrameLayout> roundLayouts = new ArrayList<>();
    private ImageView closeButton;
    private String title;


    protected int currentPage = 0;
    protected boolean loopAround = false;
    private long interval = 5000;
    private boolean autoPlaying;

    /**
     * Handles message 0: unless a finger is down or there is at most one page, moves to the next
     * position with animation, wrapping to 0. It does not post the next message itself; that comes
     * from onPageSelected, and a message that lands during a touch is dropped.
     */
    protected Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!viewPager.isOnToch() && adapter.getCount() > 1) {
                currentPage = viewPager.getCurrentItem();
                if (ValidationUtils.isNotEmptyCollection(imageUrls)) {
                    currentPage = (currentPage + 1) % imageUrls.size();
                }
                viewPager.setCurrentItem(currentPage, true);
            }
            return true;
        }
    });

    public CommonViewPager(Context context) {
        this.context = context;
    }

    public static CommonViewPager create(Context context) {
        CommonViewPager pager = new CommonViewPager(context);
        pager.initViews();
        return pager;
    }

    private void initViews() {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        rootView = inflater.inflate(R.layout.base_header_layout, null, false);

        closeButton = rootView.findViewById(R.id.banner_close);
        headerView = rootView.findViewById(R.id.header);

        viewPager = rootView.findViewById(R.id.view_pager);
        // Runs after viewPager is assigned, because setScrollDuration installs its scroller into
        // this field.
        setScrollDuration(viewPager);

        viewPager.setPageTransformer(true, new BannerParallaxTransformer(100));

        adapter = new ViewPagerAdapter();
        viewPager.setAdapter((ViewPagerAdapter) adapter);
        indicator = rootView.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a stats event named from title, hides the whole banner and tells
                // onCloseListener; the return value of onClose is not used.
                DataStats.onEvent(context, title + "关闭按钮");
                rootView.setVisibility(View.GONE);
                if(onCloseListener != null) {
                    onCloseListener.onClose();
                }
            }
        });
    }

    public void setImages(List<String> list) {
        setImages(list ,false);
    }

    public View getRootView() {
        return rootView;
    }

    public void setShaderVisibility(int visibility) {
        rootView.findViewById(R.id.banner_shader_bg).setVisibility(visibility);
    }

    public void startAutoPlay() {
        autoPlaying = true;
        // Removing pending messages first keeps at most one advance queued, however often this is
        // called.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, interval);
    }

    public void stopAutoPlay() {
        autoPlaying = false;
        handler.removeMessages(0);
    }

    public void bindPageListener() {

        // Each call adds another listener, so it is meant to run once; the indicator is told the
        // current loop mode.
        viewPager.addOnPageChangeListener(new MyPageChangeListener());
        indicator.setmIsLoopAround(loopAround);

    }

    private RoundFrameLayout createPageView(boolean hasRoundCorner) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        RoundFrameLayout roundLayout = new RoundFrameLayout(context);
        if (hasRoundCorner) {
            roundLayout.enableRoundCorner();
            roundLayout.setCornerRadius(UiUtils.dpToPx(context ,4));
        }
        roundLayout.addView(image);
        return roundLayout;
    }

    public void setImages(List<String> images ,boolean hasRoundCorner) {
        roundLayouts.clear();
        imageUrls.clear();
        // imageUrls refers to a copy of the caller's list, so the loop padding below and the next
        // call's clear leave the caller's list as it was.
        images = new ArrayList<>(images);
        imageUrls = images;
        if(hasRoundCorner) {
            RoundFrameLayout rootLayout = rootView.findViewById(R.id.round_layout);
            rootLayout.enableRoundCorner();
            rootLayout.setCornerRadius(UiUtils.dpToPx(context ,4));
        }
        // Padding puts a copy of the last image in front and of the first at the end. images and
        // imageUrls are the same list here, so after the first add, size() - 2 is the original
        // last index: [A, B, C] becomes [A, B, C, A] and then [C, A, B, C, A].
        if (loopAround && images.size() > 1) {
            imageUrls.add(imageUrls.size(), images.get(0));
            imageUrls.add(0, images.get(images.size() - 2));
        }
        // Read after padding, so there is one page layout per padded URL, matching getCount.
        int size = images.size();
        for (int i = 0; i < size; i++) {
            roundLayouts.add(createPageView(hasRoundCorner));
        }
        // With padding, position 1 is the first real image.
        viewPager.setCurrentItem(1);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    public ChildViewPager getViewPager() {
        return viewPager;
    }

    public void setIndicatorType(int type) {
        indicator.setType(type);
    }

    /**
     * Maps a pager position to an image index for loop mode: position p past 0 gives p - 1, and
     * position 0, the padded last image, gives size - 3, its real index, e.g. 2 for five padded
     * URLs.
     */
    public int getCurrentIndex() {
        if (loopAround && currentPage != 0) {
            return currentPage - 1;
        }
        return imageUrls.size() > 3 ? imageUrls.size() - 3 : currentPage;
    }

    public class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (ValidationUtils.isEmptyCollection(imageUrls)) {
                return 0;
            }
            return roundLayouts.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so a new
            // setImages shows at once.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (imageUrls == null) {
                return null;
            }

            RoundFrameLayout roundLayout = roundLayouts.get(position);
            RoundFrameLayout tmpRoundLayout = roundLayouts.get(position);
            ImageView image = (ImageView) tmpRoundLayout.getChildAt(0);
            container.setTag(position);
            String url = imageUrls.get(position);

            boolean isActive = true;
            // Image loading is skipped when the host activity is finishing, but the page is still
            // added and returned.
            if ((context instanceof FragmentActivity)
                    || (context instanceof Activity)) {
                Activity activity = (Activity) context;
                if(activity != null && activity.isFinishing()) {
                    isActive = false;
                }
            }

            if(isActive) {
                ImageManager.loadImage(image.getContext(), url, image, ImageManager.ImageType.ORIGINAL, R.drawable.default_avatar_song_banner);
            }
            container.addView(roundLayout);
            return roundLayout;
        }

        /**
         * The container is this ChildViewPager, a SmoothViewPager, so the cast holds for pages
         * from this adapter.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((SmoothViewPager) container).removeView((View) object);
        }
    }

    public class MyPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

            if (!loopAround) {
                return;
            }

            if (adapter.getCount() <= 1) {
                return;
            }

            // Once a scroll settles on a padded page the pager jumps without animation to the real
            // page with the same image: with five padded URLs, 0 goes to 3 and 4 goes to 1.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (currentPage == 0) {
                    viewPager.setCurrentItem(adapter.getCount() - 2, false);
                } else if (currentPage == adapter.getCount() - 1) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;

            // Each selection pushes the next auto-advance a full interval away; this is the only
            // place the timer is re-armed after a tick.
            if (loopAround && autoPlaying) {
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, interval);
            }

            // Listeners receive the getCurrentIndex mapping rather than the raw pager position.
            if (pageSelectedListener != null) {
                pageSelectedListener.onPageSelected(getCurrentIndex());
            }
        }
    }

    /**
     * 通过反射替换 ViewPager 的 Scroller，延长翻页滚动时长
     */
    protected void setScrollDuration(ViewPager viewPager) {
        try {
            // sInterpolator is static, so get ignores the instance passed; the pager's own curve
            // is reused for the new scroller.
            Field scrollerField = ViewPager.class.getDeclaredField("sInterpolator");
            scrollerField.setAccessible(true);

            Object value = scrollerField.get(viewPager);
            Interpolator objectG = (Interpolator) value;
            Scroller scroller = new Scroller(viewPager.getContext(), objectG) {
                private int maxSettleDuration = 600;

                {
                    try {
                        Field maxSettleDurationField = ViewPager.class.getDeclaredField("MAX_SETTLE_DURATION");
                        maxSettleDurationField.setAccessible(true);

                        // If this read fails, 600 ms stays as the settle duration.
                        maxSettleDuration = (int) maxSettleDurationField.get(viewPager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // A request of exactly 200 ms becomes maxSettleDuration, then every duration
                    // is doubled: 200 goes to 1200 with the default 600, and 300 to 600.
                    if (duration == 200) {
                        duration = maxSettleDuration;
                    }
                    duration = duration * 2;
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            };

            Field mScrollerField = ViewPager.class.getDeclaredField("mScroller");
            mScrollerField.setAccessible(true);
            // If any field lookup fails, the exception is printed and the pager keeps its own
            // scroller.
            mScrollerField.set(this.viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private OnPageSelectedListener pageSelectedListener;

    public void setOnPageSelectedListener(OnPageSelectedListener l) {
        pageSelectedListener = l;
    }

    public void setOnItemClickListener(ChildViewPager.OnSingleTouchListener onItemClickListener) {
        viewPager.setOnItemClickListener(onItemClickListener);
    }

    public interface OnPageSelectedListener {

        public void onPageSelected(int pos);
    }

    private OnCloseListener onCloseListener;

    public interface OnCloseListener {
        boolean onClose();
    }

    public void setHeaderLayoutParams(ViewGroup.LayoutParams lp) {
        headerView.setLayoutParams(lp);
    }

    public void setHeaderVisibility(int visible) {
        headerView.setVisibility(visible);
    }

    /**
     * The new interval applies from the next message posted; one already queued keeps its delay.
     */
    public void setInterval(@IntRange(from=1000) long interval) {
        this.interval = interval;
    }

    public void setLoopAround(boolean loopAround) {
        this.loopAround = loopAround;
    }
}
