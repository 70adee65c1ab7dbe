/*
 * Hosts one scrollable child between a pull-down header and a push-up footer, with optional
 * loading and empty overlays laid over the content. onInterceptTouchEvent takes a vertical drag
 * only when the child is at its start or end, and onTouchEvent routes it to handleHeaderTouch or
 * handleFooterTouch. Those move the header or footer together with the content through moveHeader
 * and moveFooter. On a release past the threshold the header or footer animates to a held
 * position, and the refresh or load-more listener is called when that animation ends;
 * setRefreshing(false) and setLoadingMore(false) animate them away again. Positions live in
 * headerTop, refreshTargetTop and footerOffset, which onLayout and every move keep in step, while
 * the Animation objects compute absolute targets and turn them into relative steps.
 */
package com.obtara.module.core.component.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.module.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor adds the header, footer, loading and empty containers before any children from a
 * layout file arrive, so findScrollableChild picks the first child that is none of these four as
 * the content. That single view is measured to fill the padded area and is shifted together with
 * the header or footer while dragging.
 */
@SuppressLint("ClickableViewAccessibility")
public class CbRefreshLayout extends ViewGroup {

    /**
     * 下拉刷新监听
     */
    public interface OnPullRefreshListener {
        /**
         * 下拉距离是否达到松开刷新的阈值发生变化时调用
         *
         * @param readyToRefresh true表示已达到松开刷新的距离,false表示未达到
         */
        void onRefreshReady(final boolean readyToRefresh);

        /**
         * 偏移量不断被改变时调用
         *
         * @param offset 偏移量
         */
        void onRefreshOffset(final int offset);

        /**
         * 当下拉刷新时调用
         */
        void onRefresh();
    }

    /**
     * 上拉加载更多监听
     */
    public interface OnPushLoadMoreListener {
        /**
         * 上拉距离是否达到加载更多的阈值发生变化时调用
         *
         * @param isReady true表示已达到加载更多的距离,false表示未达到
         */
        void onLoadMoreReady(final boolean isReady);

        /**
         * 偏移量不断被改变时调用
         *
         * @param offset 偏移量
         */
        void onLoadMoreOffset(final int offset);

        /**
         * 当上拉加载更多时调用
         */
        void onLoadMore();
    }

    /**
     * 动画监听
     */
    public interface AnimationStateListener {

        /**
         * 动画开始
         */
        void onStart();

        /**
         * 动画结束
         */
        void onEnd();
    }

    /**
     * 滚动布局
     */
    private View scrollableView;
    /**
     * 是否正在刷新
     */
    private boolean refreshing = false;
    /**
     * 是否正在加载更多
     */
    private boolean loadingMore = false;
    /**
     * 是否启用了上拉加载更多
     */
    private boolean loadMoreEnabled = false;
    /**
     * 是否启用了下拉刷新
     */
    private boolean refreshEnabled = false;
    /**
     * 下拉触发刷新距离
     */
    private float pullTriggerDistance = -1;
    /**
     * 下拉刷新距离
     */
    private float refreshDistance;
    /**
     * Prompt texts read from string resources in the constructor; the header touch handler
     * switches between the pull and release texts, and the refreshing text is shown when a
     * notifying refresh animation ends.
     */
    private String pullLabel;
    private String releaseLabel;
    private String refreshingLabel;
    private String loadMorePullLabel;
    private String loadMoreReleaseLabel;
    private String loadMoreRefreshingLabel;
    /**
     * 头部文字
     */
    private TextView headerText;

    /**
     * Set only when the default footer is inflated by getDefaultLoadMoreView; with a custom footer
     * it can stay null, which is why each use of it is null-checked.
     */
    private TextView footerText;
    /**
     * 头部目标位置
     */
    protected int refreshTargetTop;
    /**
     * 是否通知下拉刷新监听
     */
    private boolean notifyRefreshListener;
    /**
     * 是否通知上拉加载更多监听
     */
    private boolean notifyLoadMoreListener;

    /**
     * 自定义控件初始化
     */
    private boolean layoutReady = false;
    /**
     * 触发拖动的容差
     */
    private int touchSlop;
    /**
     * 下拉刷新头
     */
    private View headerView;

    private OnPullRefreshListener pullRefreshListener;

    private OnPushLoadMoreListener pushLoadMoreListener;

    /**
     * Cached top of the header container, refreshed by moveHeader and at animation ends; at rest
     * it equals refreshTargetTop, which onMeasure sets once to minus the header container's
     * measured height so the header sits fully above this view. onLayout places the header here
     * and the content directly below it.
     */
    private int headerTop;
    /**
     * Set only by the intercept methods once the finger passes touchSlop; the header and footer
     * handlers move nothing on ACTION_MOVE until it is true.
     */
    private boolean isDragging;
    /**
     * Id of the tracked pointer, or -1 when no gesture is being tracked; the release handlers
     * return early on -1.
     */
    private int activePointer = -1;
    /**
     * Y of the tracked pointer at ACTION_DOWN; the touch handlers measure drag from it and halve
     * the result, so a 300px finger move gives an overDrag of 150px.
     */
    private float initialTouchY;
    /**
     * 刷新loading view
     */
    private FrameLayout loadingContainer;

    /**
     * Lottie views from the default loading and header layouts; headerLottie stays null until
     * getDefaultRefreshView runs, which is why playLottie checks for null.
     */
    private LottieAnimationView loadingLottie, headerLottie;

    private HeadViewContainer headContainer;
    private FooterViewContainer footerContainer;
    /**
     * Header and footer widths start at the display width, not this view's width; heights start at
     * 80dp and 50dp converted to pixels with the display density.
     */
    private int headerWidth, footerWidth;
    private int headerHeight, footerHeight;

    /**
     * Header top when headerScrollAnim or headerResetAnim starts; both interpolate from it, so it
     * must be set before the animation is started.
     */
    protected int animStartTop;

    /**
     * 重置
     */
    private final Animation headerResetAnim = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            applyHeaderScroll(interpolatedTime);
        }
    };
    /**
     * Distance of the footer's top above this view's bottom edge, recomputed by
     * getFooterToBottomDistance after every footer move: 0 when hidden, footerHeight when fully
     * shown. onLayout raises the content by the same amount.
     */
    private int footerOffset = 0;
    private final Animation footerShowAnim = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Interpolates from animStartOffset up to footerHeight; subtracting the live
            // footerOffset turns the absolute target into a relative step, so each frame lands on
            // the target however many frames run. Example: start 40, footerHeight 100, at t 0.5
            // the target is 70; with footerOffset 55 the footer moves up 15.
            int targetTop = animStartOffset + (int) ((footerHeight
                    - animStartOffset) * interpolatedTime);
            int offset = targetTop - footerOffset;
            moveFooter(offset, false);
        }

        @Override
        public void setAnimationListener(AnimationListener listener) {
            super.setAnimationListener(listener);
        }
    };
    /**
     * Starting footerOffset shared by footerShowAnim and footerHideAnim; animateFooterShow and
     * animateFooterHide set it just before starting.
     */
    private int animStartOffset = 0;
    private final Animation footerHideAnim = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Runs animStartOffset down to 0; the step is target minus the live distance to the
            // bottom, so it is negative and moveFooter lowers footer and content. Example: start
            // 100, at t 0.25 the target is 75; with the footer 90 up it moves down 15.
            int targetTop = animStartOffset + (int) (-animStartOffset * interpolatedTime);
            int offset = targetTop - getFooterToBottomDistance();
            moveFooter(offset, false);
        }
    };
    /**
     * 动画插值器
     */
    private final AccelerateDecelerateInterpolator interpolator;
    /**
     * 刷新下拉头动画
     */
    private final Animation headerScrollAnim = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            // Because refreshTargetTop is negative this is refreshTargetTop plus refreshDistance:
            // with a 480px header container and refreshDistance 144 the hold top is 144 - 480 =
            // -336, leaving 144px of header visible.
            int targetTop = (int) (refreshDistance - Math.abs(refreshTargetTop));
            int offset = animStartTop + (int) ((targetTop - animStartTop)
                    * interpolatedTime) - headContainer.getTop();
            moveHeader(offset, false);
        }

        @Override
        public void setAnimationListener(AnimationListener listener) {
            super.setAnimationListener(listener);
        }
    };
    /**
     * Created on the constructing thread's looper; carries the delayed header hide and the
     * relayouts posted after animations.
     */
    private Handler handler = new Handler();
    /**
     * 下拉刷新动画监听
     */
    private final Animation.AnimationListener refreshAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // Start callbacks go out only for a refresh that will notify, which is the case when a
            // drag release started it through setRefreshingInternal(true, true).
            if (refreshing && notifyRefreshListener
                    && pullRefreshListener != null) {
                for (AnimationStateListener listener : animationStateListeners) {
                    listener.onStart();
                }
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // onRefresh fires only here, after the header has settled in the held position;
            // setRefreshing(true) moves the header without this animation and clears
            // notifyRefreshListener, so it never reaches onRefresh.
            if (refreshing) {
                if (notifyRefreshListener) {
                    headerText.setText(refreshingLabel);
                    if (pullRefreshListener != null) {
                        pullRefreshListener.onRefresh();
                    }
                }
            } else {
                // After a hide animation the header is made invisible and snapped exactly to
                // refreshTargetTop, absorbing rounding from the interpolated steps; moveHeader
                // shifts the content by the same amount so the two stay aligned.
                headContainer.setVisibility(View.GONE);
                final int offset = refreshTargetTop - headerTop;
                moveHeader(offset, true);
                for (AnimationStateListener listener : animationStateListeners) {
                    listener.onEnd();
                }
            }
            // Resyncs headerTop with the container and reports the settled offset to the pull
            // listener.
            headerTop = headContainer.getTop();
            dispatchPullOffset();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    /**
     * 上拉加载更多动画监听
     */
    private final Animation.AnimationListener loadMoreAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // onLoadMore fires only when notifyLoadMoreListener is set, which
            // setLoadingMoreInternal(true, true) does on a drag release; setLoadMore(true) clears
            // it.
            if (loadingMore) {
                if (notifyLoadMoreListener && pushLoadMoreListener != null) {
                    pushLoadMoreListener.onLoadMore();
                }
            } else {
                footerContainer.setVisibility(View.GONE);
                final int offset = footerOffset;
                moveFooter(offset, true);
            }
            // footerOffset is re-read from the footer's position and reported to the load-more
            // listener.
            footerOffset = getFooterToBottomDistance();
            dispatchLoadMoreOffset();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    /**
     * 动画监听列表
     */
    private List<AnimationStateListener> animationStateListeners = new ArrayList<>();


    private FrameLayout emptyContainer;

    private View emptyLayout;
    private TextView emptyText;
    private int emptyMarginTop = -1;

    /**
     * Code-only construction; with no attributes the enabled flag defaults to true.
     */
    public CbRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * Inflates the default footer without attaching it and keeps its text view so the footer
     * handlers can change prompts; setPullEnabled installs it when load-more turns on.
     */
    private View getDefaultLoadMoreView() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.refresh_footer_layout, this, false);
        footerText = view.findViewById(R.id.load_more_text);
        return view;
    }

    /**
     * Inflates the default loading layout and configures its Lottie view; the constructor passes
     * the result to setLoadingView, so loadingLottie is set before showLoading or hideLoading can
     * use it.
     */
    private View getDefaultLoadingView() {
        int size = getResources().getDimensionPixelSize(R.dimen.downlaod_progress_radius);
        View container = LayoutInflater.from(getContext()).inflate(R.layout.refresh_loading_layout, this, false);
        loadingLottie = container.findViewById(R.id.refresh_loading_image);
        setupLottie(loadingLottie);
        return container;
    }

    /**
     * Builds the default header once and caches it in headerView, so later calls return the same
     * view. If a header text view existed before, its pixel size and colour carry over, with a
     * non-zero size taken as the sign that there was one.
     */
    private View getDefaultRefreshView() {
        if (headerView != null) {
            return headerView;
        }
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.refresh_header_layout, this, false);
        headerLottie = view.findViewById(R.id.refresh_header_image);
        setupLottie(headerLottie);

        float textSize = 0f;
        ColorStateList textColor = null;
        if (headerText != null) {
            textSize = headerText.getTextSize();
            textColor = headerText.getTextColors();
        }
        headerText = view.findViewById(R.id.refresh_text);
        if (textSize != 0) {
            headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            headerText.setTextColor(textColor);
        }
        headerView = view;
        return headerView;
    }

    /**
     * 获取DrawableFooter距离底部的距离
     */
    private int getFooterToBottomDistance() {
        // Example: with a measured height of 1000 and the footer's top at 900 this returns 100;
        // with the footer laid out at the bottom edge it returns 0.
        return getMeasuredHeight() - footerContainer.getTop();
    }

    /**
     * 获取空布局
     */
    public View getEmptyView() {
        // Returns the view last given to setEmptyView, or null when the container has no child.
        return emptyContainer != null ? emptyContainer.getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The child lookup and both edge checks run on every event. canTopScroll holds whether the
        // content is at its end and canBottomScroll whether it is at its start; together they
        // decide whether the header or the footer may be pulled.
        findScrollableChild();
        final int action = MotionEventCompat.getActionMasked(ev);
        final boolean canTopScroll = isScrolledToBottom();
        final boolean canBottomScroll = isScrolledToTop();
        if (!isEnabled()) {
            return false;
        }
        // While a refresh or load-more is held, interception moves to the state-specific method so
        // the user can push the header or footer back or pull it out again; with both flags set
        // neither branch applies and the idle logic below runs.
        if (refreshing && !loadingMore && refreshEnabled) {
            return interceptRefreshingTouch(ev, canBottomScroll);
        } else if (loadingMore && !refreshing && loadMoreEnabled) {
            return interceptLoadMoreTouch(ev, canTopScroll);
        }
        // When the content is at neither edge the child keeps the gesture.
        if (!canBottomScroll && !canTopScroll) {
            return false;
        }
        boolean intercept = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new press first snaps the header to refreshTargetTop, so a drag in this path
                // starts from the resting position.
                moveHeader(refreshTargetTop - headContainer.getTop(), true);
                activePointer = MotionEventCompat.getPointerId(ev, 0);
                isDragging = false;
                final float initialDownY = getPointerY(ev, activePointer);
                if (initialDownY == -1) {
                    return false;
                }
                initialTouchY = initialDownY;
            // ACTION_DOWN has no break and continues here; y then equals initialTouchY, the
            // difference is 0 and the down event itself is not intercepted.
            case MotionEvent.ACTION_MOVE:
                if (activePointer == -1) {
                    break;
                }
                final float y = getPointerY(ev, activePointer);
                if (y == -1) {
                    return false;
                }
                // Load-more comes first when the content is at its end: an upward move beyond
                // touchSlop starts a footer drag. Only the first crossing sets intercept, which
                // hands the rest of the gesture to onTouchEvent.
                if (canTopScroll && loadMoreEnabled) {
                    final float yDiff = initialTouchY - y;
                    if (yDiff > touchSlop && !isDragging) {
                        isDragging = true;
                        intercept = true;
                    }
                    break;
                } else if (canBottomScroll && refreshEnabled) {
                    final float yDiff = y - initialTouchY;
                    if (yDiff > touchSlop && !isDragging) {
                        isDragging = true;
                        intercept = true;
                    }
                    break;
                } else if (canBottomScroll && !refreshEnabled) {
                    if (!canTopScroll) {
                        final float currentY = getPointerY(ev, 0);
                        if (currentY != -1) {
                            initialTouchY = currentY;
                        }
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                activePointer = -1;
                break;
        }
        return intercept;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }
        if (scrollableView == null) {
            findScrollableChild();
        }
        if (scrollableView == null) {
            return;
        }
        // Positions come from headerTop and footerOffset rather than fixed values, so a layout
        // pass during a drag or hold keeps header and content where moveHeader and moveFooter put
        // them. Example: at rest headerTop is minus the header container height, so headerBottom
        // is 0 and the content starts at the top padding.
        final int headerBottom = headerTop + headContainer.getMeasuredHeight();
        View child = scrollableView;
        final int childLeft = getPaddingLeft();
        final int childTop = headerBottom + getPaddingTop() - footerOffset;
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();
        // The empty and loading overlays cover the content's rectangle and are laid out only while
        // visible, matching onMeasure, which measures them only then.
        if (emptyContainer.getVisibility() == View.VISIBLE) {
            emptyContainer.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
        if (loadingContainer.getVisibility() == View.VISIBLE) {
            loadingContainer.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }

        child.layout(childLeft, childTop, childLeft + childWidth, childTop
                + childHeight);

        int w = headContainer.getMeasuredWidth();
        int h = headContainer.getMeasuredHeight();
        // The header is centred on this view; its width comes from the display, so it extends past
        // the sides when this view is narrower.
        headContainer.layout(width / 2 - w / 2, headerTop, width / 2 + w / 2,
                headerTop + h);

        w = footerContainer.getMeasuredWidth();
        h = footerContainer.getMeasuredHeight();
        // The footer's top sits footerOffset above the bottom edge, so with offset 0 it lies just
        // below the visible area.
        footerContainer.layout(width / 2 - w / 2, height - footerOffset,
                width / 2 + w / 2, height + h - footerOffset);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (scrollableView == null) {
            findScrollableChild();
        }
        if (scrollableView == null) {
            return;
        }
        if (loadingContainer.getVisibility() == View.VISIBLE) {
            loadingContainer.measure(
                    MeasureSpec.makeMeasureSpec(
                            getMeasuredWidth() - getPaddingLeft()
                                    - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(
                            getMeasuredHeight() - getPaddingTop()
                                    - getPaddingBottom(), MeasureSpec.EXACTLY));
        }

        if (emptyContainer.getVisibility() == View.VISIBLE) {
            emptyContainer.measure(
                    MeasureSpec.makeMeasureSpec(
                            getMeasuredWidth() - getPaddingLeft()
                                    - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(
                            getMeasuredHeight() - getPaddingTop()
                                    - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        // Header and footer containers are measured at three times headerHeight and footerHeight;
        // setHeaderView bottom-aligns the header view, so it fills the bottom third and is the
        // first part to appear as the container slides down.
        headContainer.measure(
                MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(headerHeight * 3,
                        MeasureSpec.EXACTLY));

        footerContainer.measure(
                MeasureSpec.makeMeasureSpec(footerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(footerHeight * 3,
                        MeasureSpec.EXACTLY));

        scrollableView.measure(
                MeasureSpec.makeMeasureSpec(
                        getMeasuredWidth() - getPaddingLeft()
                                - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(
                        getMeasuredHeight() - getPaddingTop()
                                - getPaddingBottom(), MeasureSpec.EXACTLY));

        // Resting positions are fixed on the first measure pass only: with headerHeight 160 the
        // container measures 480, so headerTop and refreshTargetTop become -480 and the header is
        // fully hidden. Later measures, including after setRefreshHeaderHeight, leave them
        // unchanged.
        if (!layoutReady) {
            layoutReady = true;
            headerTop = refreshTargetTop = -headContainer.getMeasuredHeight();
            dispatchPullOffset();
            footerOffset = 0;
            dispatchLoadMoreOffset();
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headContainer && child != footerContainer &&
                    child != loadingContainer) {
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        findScrollableChild();
        final int action = MotionEventCompat.getActionMasked(ev);
        final boolean canTopScroll = isScrolledToBottom();
        final boolean canBottomScroll = isScrolledToTop();
        if (!isEnabled()) {
            return false;
        }
        // While a refresh or load-more is held, only release events are acted on, by
        // handleRefreshingTouch or handleLoadMoreTouch, which animate the header or footer to an
        // end position.
        if (refreshing && !loadingMore) {
            return handleRefreshingTouch(ev, action);
        } else if (loadingMore && !refreshing) {
            return handleLoadMoreTouch(ev, action);
        }
        if (!canBottomScroll && !canTopScroll) {
            return false;
        }
        // Otherwise the same priority as in interception applies: footer when the content is at
        // its end and load-more is on, header when it is at its start and refresh is on.
        if (canTopScroll && loadMoreEnabled) {
            return handleFooterTouch(ev, action);
        } else if (canBottomScroll && refreshEnabled) {
            return handleHeaderTouch(ev, action);
        }
        return false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        super.requestDisallowInterceptTouchEvent(b);
    }

    /**
     * 设置空视图距顶部的高度
     *
     * @param height 高度
     */
    public void setEmptyViewMarginTop(int height) {
        // Read only by setEmptyView, so it must be set before the empty view is installed; a
        // negative value, the default -1, centres the view instead.
        this.emptyMarginTop = height;
    }

    /**
     * 设置footer
     *
     * @param footerView 视图
     */
    public void setFooterView(View footerView) {
        // Replaces the footer container's content with the view sized footerWidth by footerHeight;
        // a null view, or no container yet, leaves things as they are.
        if (footerView == null) {
            return;
        }
        if (footerContainer == null) {
            return;
        }
        footerContainer.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(footerWidth, footerHeight);
        footerContainer.addView(footerView, params);
    }

    /**
     * 设置header
     *
     * @param headerView 视图
     */
    public void setHeaderView(View headerView) {
        // Replaces the header container's content; the view is sized headerWidth by headerHeight
        // and aligned to the container's bottom.
        if (headerView == null) {
            return;
        }
        if (headContainer == null) {
            return;
        }
        headContainer.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(headerWidth,
                headerHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        headContainer.addView(headerView, params);
    }

    /**
     * 设置或取消加载更多
     *
     * @param loadMore true为加载更多
     */
    public void setLoadMore(boolean loadMore) {
        // Turning load-more off, or asking for the current state, goes through
        // setLoadingMoreInternal, which does nothing when the state is unchanged and otherwise
        // animates the footer away. Turning it on jumps the footer to footerHeight at once, with
        // no animation and no onLoadMore.
        if (!loadMore || loadingMore == loadMore) {
            setLoadingMoreInternal(loadMore, false);
            return;
        }
        loadingMore = loadMore;
        moveFooter(footerHeight - footerOffset, true);
        notifyLoadMoreListener = false;
    }

    /**
     * 结束加载更多
     *
     * @param loadingMore 是否正在加载更多
     */
    public void setLoadingMore(boolean loadingMore) {
        // The end callback only refreshes footerOffset; unlike loadMoreAnimListener it neither
        // hides the footer nor calls the load-more listener.
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                footerOffset = getFooterToBottomDistance();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        // Only a request to stop while loading does anything; true, or false when not loading,
        // returns at once. The hide then replaces whatever listener the footer container held.
        if (loadingMore || !this.loadingMore) {
            return;
        }
        this.loadingMore = false;
        final int offset = footerOffset;
        animateFooterHide(offset, animationListener);
    }

    /**
     * 设置loading视图
     *
     * @param loadingView 视图
     */
    public void setLoadingView(View loadingView) {
        // Replaces the loading overlay's content with the view centred in it; the constructor
        // installs the default Lottie view through here.
        if (loadingView == null) {
            return;
        }
        if (loadingContainer == null) {
            return;
        }
        loadingContainer.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        loadingContainer.addView(loadingView, params);
    }

    /**
     * Switches the loading view from centred to top-centred with the given margin; it needs a
     * loading view present and relies on its layout params being FrameLayout params, as
     * setLoadingView creates.
     */
    public void setLoadingViewMarginTop(int topMargin) {
        if (loadingContainer == null) {
            return;
        }
        View loadingView = loadingContainer.getChildAt(0);
        if (loadingView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) loadingView
                    .getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = topMargin;
            loadingView.setLayoutParams(params);
        }
    }

    /**
     * 设置下拉刷新监听
     *
     * @param refreshListener 刷新监听对象
     */
    public void setOnPullRefreshListener(
            OnPullRefreshListener refreshListener) {
        pullRefreshListener = refreshListener;
    }

    /**
     * 设置上拉加载更多监听
     *
     * @param onPushLoadMoreListener 上拉加载更多的监听对象
     */
    public void setOnPushLoadMoreListener(
            OnPushLoadMoreListener onPushLoadMoreListener) {
        pushLoadMoreListener = onPushLoadMoreListener;
    }

    /**
     * 设置刷新头高度
     *
     * @param headerHeight 高度
     */
    public void setRefreshHeaderHeight(int headerHeight) {
        // Takes a height in dp: with 80 and a density of 2, headerHeight becomes 160px and both
        // pullTriggerDistance and refreshDistance become (80 - 10) * 2 = 140px. It resizes the
        // view already in the header container, so a header must be installed first.
        float density = getResources().getDisplayMetrics().density;
        this.headerHeight = (int) (headerHeight * density);
        this.pullTriggerDistance = this.refreshDistance = (headerHeight - 10) * density;
        View view = headContainer.getChildAt(0);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = this.headerHeight;
        view.setLayoutParams(params);
    }

    /**
     * 设置刷新textView的字体颜色
     *
     * @param color 颜色
     */
    public void setRefreshTextColor(@ColorInt int color) {
        if (headerText != null) {
            headerText.setTextColor(color);
        }
    }

    /**
     * 设置刷新textView的字体大小
     *
     * @param size 字体大小
     */
    public void setRefreshTextSize(float size) {
        // TextView.setTextSize(float) reads the size in scaled pixels, unlike the pixel size
        // copied in getDefaultRefreshView.
        if (headerText != null) {
            headerText.setTextSize(size);
        }
    }

    /**
     * 设置刷新状态
     *
     * @param refreshing 刷新状态
     */
    public void setRefreshing(boolean refreshing) {
        // Stopping, or repeating the current state, goes through setRefreshingInternal without
        // notification, which animates the header back up when refresh was on. Starting jumps the
        // header straight to the hold position and plays the header animation without calling
        // onRefresh.
        if (!refreshing || this.refreshing == refreshing) {
            setRefreshingInternal(refreshing, false);
            return;
        }
        this.refreshing = refreshing;
        // Example: refreshTargetTop -480, refreshDistance 144 and headerTop -480 give an offset of
        // 144, moving header and content down together.
        final int offset = (int) (refreshDistance + refreshTargetTop)
                - headerTop;
        moveHeader(offset, true);
        playLottie(headerLottie);
        notifyRefreshListener = false;
    }

    public CbRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // touchSlop is the platform's scaled threshold used by every drag check;
        // setWillNotDraw(false) lets this view group draw.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        interpolator = new AccelerateDecelerateInterpolator();

        // Reads only android:enabled, index 0 of ENABLED_ATTRS, defaulting to enabled; a disabled
        // layout returns false from both touch methods.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                ENABLED_ATTRS);
        setEnabled(a.getBoolean(0, true));
        a.recycle();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        headerWidth = display.getWidth();
        footerWidth = display.getWidth();
        headerHeight = (int) (80 * metrics.density);
        footerHeight = (int) (50 * metrics.density);

        // The containers must exist before setLoadingView below; their creation order also sets
        // their first child indices, which matters because drawing follows child order.
        initHeaderContainer();
        initFooterContainer();
        initLoadingContainer();
        initEmptyContainer();
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);
        // Default trigger and hold distance of 72dp in pixels; setRefreshHeaderHeight overrides
        // both together, so they stay equal.
        this.pullTriggerDistance = this.refreshDistance = 72 * metrics.density;
        setLoadingView(getDefaultLoadingView());
        pullLabel = getResources().getString(
                R.string.pull_to_refresh_pull_label);
        releaseLabel = getResources().getString(
                R.string.pull_to_refresh_release_label);
        refreshingLabel = getResources().getString(
                R.string.pull_to_refresh_refreshing_label);

        loadMorePullLabel = getResources().getString(
                R.string.pull_to_refresh_from_bottom_pull_label);
        loadMoreReleaseLabel = getResources().getString(
                R.string.pull_to_refresh_from_bottom_release_label);
        loadMoreRefreshingLabel = getResources().getString(
                R.string.pull_to_refresh_from_bottom_refreshing_label);
    }

    /**
     * 初始化显示空布局容器
     */
    private void initEmptyContainer() {
        // Starts gone; showEmptyView makes it visible and brings it above the content.
        emptyContainer = new FrameLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        emptyContainer.setVisibility(View.GONE);
        addView(emptyContainer, params);
    }

    /**
     * 初始化footer
     */
    private void initFooterContainer() {
        // Starts gone; handleFooterTouch makes it visible on the first move of a footer drag.
        footerContainer = new FooterViewContainer(getContext());
        footerContainer.setVisibility(View.GONE);
        addView(footerContainer);
    }

    /**
     * 初始化头部容器
     */
    private void initHeaderContainer() {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) (0.8 * headerHeight), (int) (0.8 * headerHeight));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Starts gone; handleHeaderTouch and showRefreshHeader make it visible, and
        // refreshAnimListener hides it after a hide animation.
        headContainer = new HeadViewContainer(getContext());
        headContainer.setVisibility(View.GONE);
        addView(headContainer);
    }

    /**
     * 初始化loading容器
     */
    private void initLoadingContainer() {
        loadingContainer = new FrameLayout(getContext());
        loadingContainer.setVisibility(View.GONE);
        addView(loadingContainer);
    }

    /**
     * 寻找可以滚动的子视图
     */
    private void findScrollableChild() {
        // The result is cached, so the content stays the first non-internal child seen when a
        // search first succeeds; later child changes do not replace it. Over-scroll effects on
        // that child are turned off.
        if (scrollableView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.equals(headContainer))
                    continue;
                else if (child.equals(footerContainer))
                    continue;
                else if (child.equals(loadingContainer))
                    continue;
                else if (child.equals(emptyContainer))
                    continue;
                scrollableView = child;
                scrollableView.setOverScrollMode(OVER_SCROLL_NEVER);
                break;
            }
        }
    }

    /**
     * 是否已经滑到底部
     *
     * @return true 表示是
     */
    private boolean isScrolledToBottom() {
        // Dispatches on the content type; any other view, or none, counts as not at the end, so
        // load-more cannot start for it.
        return scrollableView instanceof RecyclerView ? refreshRecyclerView(scrollableView)
                : scrollableView instanceof AbsListView ? refreshListView(scrollableView)
                : scrollableView instanceof ScrollView ? refreshScrollView(scrollableView)
                : scrollableView instanceof NestedScrollView && refreshNestedScrollView(scrollableView);

    }

    private boolean refreshNestedScrollView(View scrollableView) {
        // At the end only when the last child's bottom equals the scroll position plus the visible
        // height exactly. Example: child bottom 2000, height 800, scrollY 1200 gives 0 and true;
        // one pixel short gives false.
        NestedScrollView scrollView = (NestedScrollView) scrollableView;
        View child = scrollView.getChildAt(scrollView.getChildCount() - 1);
        if (child != null) {
            return (child.getBottom() - (scrollView.getHeight() + scrollView
                    .getScrollY())) == 0;
        }
        return false;
    }

    private boolean refreshScrollView(View scrollableView) {
        ScrollView scrollView = (ScrollView) scrollableView;
        View child = scrollView.getChildAt(scrollView.getChildCount() - 1);
        if (child != null) {
            return (child.getBottom() - (scrollView.getHeight() + scrollView
                    .getScrollY())) == 0;
        }
        return false;
    }

    private boolean refreshListView(View mScrollableChild) {
        AbsListView absListView = (AbsListView) mScrollableChild;
        // Requires an adapter, at least one item and the last adapter position to be the last
        // visible one; lastVisiblePosition > 0 rules out a list showing only position 0, and the
        // pixel check is left to isListViewAtBottom.
        if (absListView.getAdapter() == null) {
            return false;
        } else {
            int mCount = absListView.getAdapter().getCount();
            int lastVisiblePosition = absListView.getLastVisiblePosition();
            // 最后一个可见item是否为最后一个item
            return (lastVisiblePosition > 0
                    && mCount > 0
                    && lastVisiblePosition == mCount - 1 && isListViewAtBottom(absListView));
        }
    }

    private boolean refreshRecyclerView(View mScrollableChild) {
        // Linear layouts, grids included since they extend LinearLayoutManager, count as at the
        // end when the last adapter item is completely visible, and never with an empty adapter.
        // Staggered grids take the largest last completely visible position across spans; other
        // layout managers return false.
        RecyclerView recyclerView = (RecyclerView) mScrollableChild;
        RecyclerView.LayoutManager layoutManager = recyclerView
                .getLayoutManager();
        int count = 0;
        if (recyclerView.getAdapter() != null) {
            count = recyclerView.getAdapter().getItemCount();
        }
        if (layoutManager instanceof LinearLayoutManager
                && count > 0) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            if (manager.findLastCompletelyVisibleItemPosition() == count - 1) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            int[] position = manager.findLastCompletelyVisibleItemPositions(null);
            int lastPosition = RecyclerView.NO_POSITION;
            for (int p : position) {
                lastPosition = Math.max(lastPosition, p);
            }
            if (lastPosition == count - 1) {
                return true;
            }
        } else {
            return false;
        }
        return false;

    }

    /**
     * 滚动布局是否滑动到顶部
     *
     * @return true表示滑动到顶部
     */
    private boolean isScrolledToTop() {
        // Below API 14 the check is done by hand: a list is at the top when it has no children or
        // position 0 is first and its top is not above the padding, other views when scrollY is
        // not positive. Otherwise it asks whether the content can still scroll upward.
        if (Build.VERSION.SDK_INT < 14) {
            if (scrollableView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) scrollableView;
                return !(absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0).getTop() < absListView
                        .getPaddingTop()));
            } else {
                return scrollableView.getScrollY() <= 0;
            }
        } else {
            return !ViewCompat.canScrollVertically(scrollableView, -1);
        }
    }

    /**
     * 子视图进行刷新布局
     */
    private void layoutChildrenForRefresh() {
        // Puts the content back at the top padding, the header just above this view and the footer
        // just below it, without reading headerTop or footerOffset; animateFooterHide and
        // animateHeaderToTop post it to run after their animations.
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        View child = scrollableView;
        final int childLeft = getPaddingLeft();
        final int childTop = getPaddingTop();
        final int childWidth = child.getWidth() - getPaddingLeft()
                - getPaddingRight();
        final int childHeight = child.getHeight() - getPaddingTop()
                - getPaddingBottom();
        child.layout(childLeft, childTop, childLeft + childWidth, childTop
                + childHeight);

        int w = headContainer.getMeasuredWidth();
        int h = headContainer.getMeasuredHeight();
        headContainer.layout(width / 2 - w / 2, -h, width / 2 + w / 2, 0);

        w = footerContainer.getMeasuredWidth();
        h = footerContainer.getMeasuredHeight();
        footerContainer.layout(width / 2 - w / 2, height, width / 2 + w / 2,
                height + h);
    }

    /**
     * 派发拖动偏移量
     */
    private void dispatchPullOffset() {
        // Reports how much of the header container shows below this view's top: with a 480px
        // container, headerTop -480 reports 0 and -336 reports 144.
        final int offset = headerTop + headContainer.getHeight();
        if (pullRefreshListener != null) {
            pullRefreshListener.onRefreshOffset(offset);
        }
    }

    /**
     * 派发刷新加载更多偏移量
     */
    private void dispatchLoadMoreOffset() {
        // Reports footerOffset, the height of footer showing above the bottom edge.
        if (pushLoadMoreListener != null) {
            pushLoadMoreListener.onLoadMoreOffset(footerOffset);
        }
    }

    public boolean isLoadingVisible() {
        return loadingContainer.getVisibility() == View.VISIBLE;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * bringToFront moves the container to the last child index, which is also the top of the
     * drawing order here.
     */
    public void showEmptyView() {
        if (emptyContainer == null) return;
        emptyContainer.bringToFront();
        emptyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The overlay is shown before the activity check, so when ActivityUtils.isActivityValid
     * rejects the activity it appears without its animation; otherwise the Lottie view restarts
     * from frame 0.
     */
    public void showLoading() {
        loadingContainer.setVisibility(View.VISIBLE);
        loadingContainer.bringToFront();
        Context context = getContext();
        if (context == null) return;
        if (context instanceof Activity && !ActivityUtils.isActivityValid((Activity) context)) {
            return;
        }
        loadingLottie.setFrame(0);
        playLottie(loadingLottie);

    }

    /**
     * Same as showLoading but leaves the animation rewound at frame 0 without playing it.
     */
    public void prepareLoading() {
        loadingContainer.setVisibility(View.VISIBLE);
        loadingContainer.bringToFront();
        Context context = getContext();
        if (context == null) return;
        if (context instanceof Activity && !ActivityUtils.isActivityValid((Activity) context)) {
            return;
        }
        loadingLottie.setFrame(0);
    }

    /**
     * Shows the header with the pull prompt and reports not-ready, without moving it from its
     * current position.
     */
    public void showRefreshHeader() {
        if (headerText != null) {
            headerText.setText(pullLabel);
        }
        if (pullRefreshListener != null) {
            pullRefreshListener.onRefreshReady(false);
        }
        if (headContainer == null) return;
        headContainer.setVisibility(View.VISIBLE);

    }


    private void playLottie(LottieAnimationView view) {
        if (view != null) {
            view.playAnimation();
        }
    }

    /**
     * 处理footer触摸事件
     *
     * @param ev     事件
     * @param action 动作
     * @return 是否消费事件
     */
    private boolean handleFooterTouch(MotionEvent ev, int action) {
        // ACTION_DOWN here only resets tracking; initialTouchY comes from the intercept methods. A
        // second finger down becomes the tracked pointer.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointer = MotionEventCompat.getPointerId(ev, 0);
                isDragging = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                activePointer = MotionEventCompat.getPointerId(ev, index);
            }
            break;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev,
                        activePointer);
                if (pointerIndex < 0) {
                    return false;
                }
                final float y = MotionEventCompat.getY(ev, pointerIndex);
                final float yDiff = initialTouchY - y;
                final float overDrag = yDiff * 0.5f;
                // The footer becomes visible on the first move, even before a drag is recognised.
                if (footerContainer.getVisibility() != View.VISIBLE) {
                    footerContainer.setVisibility(View.VISIBLE);
                }
                if (isDragging) {
                    // Same curve as the header: because refreshDistance equals
                    // pullTriggerDistance, the target tracks overDrag up to the trigger, and past
                    // it the excess is damped. tensionSlingshotPercent is the excess in units of
                    // refreshDistance capped at 2, and (p/4 - (p/4)^2) * 2 peaks at 0.5, so
                    // extraMove adds at most refreshDistance. A negative ratio, a finger moved
                    // down, ends handling.
                    final float originDragRatio = overDrag / pullTriggerDistance;
                    if (originDragRatio < 0.0f) {
                        return false;
                    }
                    final float dragRatio = Math.min(1.0f, Math.abs(originDragRatio));
                    final float extraOS = Math.abs(overDrag) - pullTriggerDistance;
                    final float slingshotDistance = this.refreshDistance;
                    final float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDistance * 2) / slingshotDistance);
                    final float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2)) * 2f;
                    final float extraMove = slingshotDistance * tensionPercent * 2;
                    int targetTop = (int) ((slingshotDistance * dragRatio) + extraMove);
                    // Readiness is reported against pullTriggerDistance, while the release below
                    // decides on footerHeight.
                    if (overDrag < pullTriggerDistance) {
                        if (footerText != null) {
                            footerText.setText(loadMoreReleaseLabel);
                        }
                        if (pushLoadMoreListener != null) {
                            pushLoadMoreListener.onLoadMoreReady(false);
                        }
                    } else {
                        if (footerText != null) {
                            footerText.setText(loadMorePullLabel);
                        }
                        if (pushLoadMoreListener != null) {
                            pushLoadMoreListener.onLoadMoreReady(true);
                        }
                    }
                    // targetTop is an absolute footerOffset, so subtracting the current one gives
                    // the step; with footerOffset 40 and target 80 the footer and content move up
                    // 40.
                    moveFooter(targetTop - footerOffset, true);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activePointer == -1) {
                    return false;
                }
                final int index = MotionEventCompat.findPointerIndex(ev, activePointer);
                // Release compares half the finger travel with footerHeight: with footerHeight
                // 100, a 260px upward move gives 130 and starts loading, while 150px gives 75 and
                // animates the footer away.
                final float endOfInitYDiff = initialTouchY - MotionEventCompat.getY(ev, index);
                float endOffsetY = endOfInitYDiff * 0.5f;
                isDragging = false;
                activePointer = -1;
                if (endOffsetY < footerHeight) {
                    loadingMore = false;
                    animateFooterHide(footerOffset, loadMoreAnimListener);
                } else {
                    if (footerText != null) {
                        footerText.setText(loadMoreRefreshingLabel);
                    }
                    setLoadingMoreInternal(true, true);
                }
                return false;
        }
        return true;
    }

    /**
     * 处理刷新过程中的滑动触摸事件
     *
     * @param ev     事件对象
     * @param action 动作
     * @return 是否消费事件
     */
    private boolean handleRefreshingTouch(MotionEvent ev, int action) {
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activePointer == -1) {
                    return false;
                }
                final float y = getPointerY(ev, activePointer);
                if (y == -1) {
                    return false;
                }
                // pullDown is true when the finger ended above where it started and pullUp when
                // below; a release in place starts no animation.
                final boolean pullDown = initialTouchY > y;
                final boolean pullUp = initialTouchY < y;
                //头部已在执行同一动画时不再重复启动
                Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        headerTop = headContainer.getTop();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                // A finger moved up hides the header, which waits 1000ms first because refreshing
                // is still true; a finger moved down returns it to the hold position. refreshing
                // is left true either way, and the listener only resyncs headerTop.
                Animation animation = headContainer.getAnimation();
                if (pullDown && animation != headerResetAnim) {
                    animateHeaderToTop(headerTop, animationListener);
                } else if (pullUp && animation != headerScrollAnim) {
                    animateHeaderTo(headerTop, animationListener);
                }
                activePointer = -1;
                return false;
        }
        // Downs and moves are consumed without moving the header; only the release acts.
        return true;
    }

    /**
     * 隐藏loading状态
     */
    public void hideLoading() {
        // When ActivityUtils.isActivityValid rejects the activity nothing happens, so the overlay
        // stays visible; otherwise the animation is stopped at frame 0 and the overlay hidden.
        Context context = getContext();
        if (context == null) return;
        if (context instanceof Activity && !ActivityUtils.isActivityValid((Activity) context)) {
            return;
        }
        resetLottie(loadingLottie);
        loadingContainer.setVisibility(View.GONE);
    }

    public boolean isPullRefreshEnabled() {
        return refreshEnabled;
    }

    /**
     * 设置刷新状态
     *
     * @param refreshing   是否处于刷新状态
     * @param notifyListen 是否通知监听器
     */
    private void setRefreshingInternal(boolean refreshing, boolean notifyListen) {
        // Does nothing when the state is unchanged. The flag is updated before animating, so
        // refreshAnimListener sees the new state at the end and animateHeaderToTop starts its hide
        // without the one-second delay.
        if (this.refreshing == refreshing) return;
        notifyRefreshListener = notifyListen;
        findScrollableChild();
        this.refreshing = refreshing;
        if (this.refreshing) {
            animateHeaderTo(headerTop, refreshAnimListener);
        } else {
            animateHeaderToTop(headerTop, refreshAnimListener);
        }
    }

    /**
     * Stops the endlessly repeating animation and rewinds it; the view must not be null.
     */
    private void resetLottie(LottieAnimationView view) {
        view.cancelAnimation();
        view.setFrame(0);
    }

    /**
     * Loads the composition synchronously from the app assets on the calling thread and repeats it
     * without end, so it runs until resetLottie cancels it.
     */
    private void setupLottie(LottieAnimationView view) {
        view.setComposition(LottieComposition.Factory.fromFileSync(getContext(), "lottie/loading/loading.json"));
        view.setRepeatCount(ValueAnimator.INFINITE);
        view.setImageAssetsFolder("lottie/loading/images");
    }

    /**
     * 设置空布局
     *
     * @param emptyView 空布局
     */
    public CbRefreshLayout setEmptyView(View emptyView) {
        // Replaces the empty container's content, taking margin or centring from emptyMarginTop at
        // this moment; it does not show the container, which is left to showEmptyView.
        if (emptyView == null) {
            return this;
        }
        if (emptyContainer == null) {
            return this;
        }
        emptyContainer.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (emptyMarginTop >= 0) {
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = emptyMarginTop;
        } else {
            params.gravity = Gravity.CENTER;
        }

        emptyContainer.addView(emptyView, params);
        return this;
    }

    /**
     * Inflates the empty layout without a parent and keeps it and its text view, so setEmptyText
     * and setEmptyImageAndText reuse the one view.
     */
    private View createEmptyView(String text) {
        emptyLayout = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout_common, null);
        emptyText = emptyLayout.findViewById(R.id.empty_txt);
        emptyText.setText(text);
        return emptyLayout;
    }

    /**
     * 处理刷新头触摸事件
     *
     * @param ev     事件
     * @param action 动作
     * @return 是否消费事件
     */
    private boolean handleHeaderTouch(MotionEvent ev, int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointer = MotionEventCompat.getPointerId(ev, 0);
                isDragging = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                activePointer = MotionEventCompat.getPointerId(ev, index);
                break;

            }
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev,
                        activePointer);
                if (pointerIndex < 0) {
                    return false;
                }
                final float y = MotionEventCompat.getY(ev, pointerIndex);
                final float yDiff = y - initialTouchY;
                final float overDrag = yDiff * 0.5f;
                // Nothing moves until an intercept method has set isDragging; the event is still
                // consumed.
                if (isDragging) {
                    // Example with pullTriggerDistance and refreshDistance both 144: a 400px
                    // finger move gives overDrag 200, dragRatio 1, extraOS 56, p = 56 / 144 ≈
                    // 0.389, tension (0.097 - 0.0094) * 2 ≈ 0.176, extraMove ≈ 50, so the header
                    // top goes to refreshTargetTop + 194.
                    final float originDragRatio = overDrag / pullTriggerDistance;
                    if (originDragRatio < 0.0f) {
                        return false;
                    }
                    float dragRatio = Math.min(1.0f, Math.abs(originDragRatio));
                    final float extraOS = Math.abs(overDrag) - pullTriggerDistance;
                    final float slingshotDistance = this.refreshDistance;
                    final float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDistance * 2) / slingshotDistance);
                    final float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2)) * 2f;
                    final float extraMove = slingshotDistance * tensionPercent * 2;
                    int targetTop = refreshTargetTop + (int) ((slingshotDistance * dragRatio) + extraMove);
                    if (headContainer.getVisibility() != View.VISIBLE) {
                        headContainer.setVisibility(View.VISIBLE);
                    }
                    // Below the trigger the Lottie view is held at frame 0; the listener hears
                    // readiness on every move, not only when it changes.
                    if (overDrag < pullTriggerDistance) {
                        if (headerText != null) {
                            headerText.setText(this.pullLabel);
                        }
                        headerLottie.setFrame(0);
                        if (pullRefreshListener != null) {
                            pullRefreshListener.onRefreshReady(false);
                        }
                    } else {
                        if (headerText != null) {
                            headerText.setText(this.releaseLabel);
                        }
                        if (pullRefreshListener != null) {
                            pullRefreshListener.onRefreshReady(true);
                        }
                    }
                    moveHeader(targetTop - headerTop, true);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activePointer == -1) {
                    return false;
                }
                final int index = MotionEventCompat.findPointerIndex(ev, activePointer);
                if (index == -1) {
                    return false;
                }
                final float endOfInitYDiff = MotionEventCompat.getY(ev, index) - initialTouchY;
                float endOffsetY = endOfInitYDiff * 0.5f;
                isDragging = false;
                // Half the finger travel is compared with pullTriggerDistance: beyond it the
                // header animates to the hold position and onRefresh follows when the animation
                // ends; otherwise refreshing is cleared and the header animates back up at once.
                if (endOffsetY > pullTriggerDistance) {
                    setRefreshingInternal(true, true);
                } else {
                    refreshing = false;
                    animateHeaderToTop(headerTop, refreshAnimListener);
                }
                activePointer = -1;
                return false;
        }
        return true;
    }

    /**
     * Draws children in index order; with custom ordering enabled in the constructor, the view
     * last moved by bringToFront is drawn on top.
     */
    @Override
    protected int getChildDrawingOrder(int i, int j) {
        return j;
    }

    /**
     * When the tracked finger lifts, tracking passes to the other of the first two pointers;
     * initialTouchY is kept, so distances continue from the original start.
     */
    private void handlePointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == activePointer) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointer = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    /**
     * 判断刷新过程中是否应该拦截事件
     *
     * @param ev               事件
     * @param canChildBeScroll true表示滚动布局已到顶部
     * @return 是否拦截事件
     */
    private boolean interceptRefreshingTouch(MotionEvent ev, boolean canChildBeScroll) {
        boolean intercept = false;
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                activePointer = MotionEventCompat.getPointerId(ev, 0);
                isDragging = false;
                final float initialDownY = getPointerY(ev, activePointer);
                if (initialDownY == -1) {
                    return false;
                }
                initialTouchY = initialDownY;
                // Captured once per press: the header can be pushed up while below its rest and
                // pulled down while above the hold position. Example: rest -480, hold -336; a
                // header at -336 can be pushed up but not pulled down.
                headerCanPullDown = headContainer.getTop() > this.refreshTargetTop;
                headerCanPullUp = headContainer.getTop() < this.refreshTargetTop + this.refreshDistance;
            // ACTION_DOWN continues here as in onInterceptTouchEvent.
            case MotionEvent.ACTION_MOVE:
                if (activePointer == -1) {
                    return false;
                }
                final float y = getPointerY(ev, activePointer);
                if (y == -1) {
                    return false;
                }
                if (Math.abs(initialTouchY - y) > touchSlop && !isDragging) {
                    final boolean pullDown = initialTouchY > y;
                    final boolean pullUp = initialTouchY < y;
                    // A finger moving up intercepts when the header can go back up; moving down
                    // intercepts only if the header can go further and the content is at its
                    // start, otherwise the child scrolls.
                    if (pullDown && headerCanPullDown) {
                        isDragging = true;
                        intercept = true;
                    } else if (pullUp && headerCanPullUp && canChildBeScroll) {
                        isDragging = true;
                        intercept = true;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                intercept = isDragging;
                isDragging = false;
                headerCanPullUp = false;
                headerCanPullDown = false;
                activePointer = -1;
                break;
        }
        return intercept;
    }

    /**
     * 设置空布局和空内容
     *
     * @param emptyImgResId 空视图图片
     * @param emptyStr      空视图文本内容
     */
    public CbRefreshLayout setEmptyImageAndText(@DrawableRes int emptyImgResId, String emptyStr) {
        // Creates the empty layout on first use, then sets image and text on each call and
        // reinstalls it through setEmptyView, picking up the current emptyMarginTop.
        if (emptyLayout == null) {
            emptyLayout = createEmptyView(emptyStr);
        }
        ImageView emptyImage = emptyLayout.findViewById(R.id.image);
        emptyImage.setImageResource(emptyImgResId);
        setEmptyView(emptyLayout);
        emptyText.setText(emptyStr);
        return this;
    }

    /**
     * 设置空内容
     *
     * @param emptyStr 空视图文本内容
     */
    public CbRefreshLayout setEmptyText(String emptyStr) {
        // Same as setEmptyImageAndText without touching the image.
        if (emptyLayout == null) {
            emptyLayout = createEmptyView(emptyStr);
        }
        setEmptyView(emptyLayout);
        emptyText.setText(emptyStr);
        return this;
    }

    /**
     * 隐藏空视图
     */
    public void hideEmptyView() {
        emptyContainer.setVisibility(View.GONE);
    }

    /**
     * 设置状态
     *
     * @param enableTopPull    下拉刷新
     * @param enableBottomPull 上拉加载更多
     */
    public void setPullEnabled(boolean enableTopPull, boolean enableBottomPull) {
        // A default header or footer is installed only when a side changes from off to on; the
        // default header is cached, so turning it off and on again reinstalls the same view.
        // Turning a side off leaves its view in the container.
        if (enableTopPull != this.refreshEnabled) {
            this.refreshEnabled = enableTopPull;
            if (enableTopPull) {
                setHeaderView(getDefaultRefreshView());
            }
        }
        if (enableBottomPull != loadMoreEnabled) {
            loadMoreEnabled = enableBottomPull;
            if (enableBottomPull) {
                setFooterView(getDefaultLoadMoreView());
            }
        }
    }

    /**
     * 判断AbsListView是否滑动到底部
     *
     * @param mListView ListView
     * @return true表示滑动到底部
     */
    private boolean isListViewAtBottom(AbsListView mListView) {
        // The last visible child is found from the visible range clamped to the child count. It
        // counts as at the bottom when that child's bottom is at or above the list's getBottom, or
        // else at or above this layout's getBottom while this layout ends no higher than the list.
        View lastVisibleView = mListView.getChildAt(Math.min(mListView.getLastVisiblePosition()
                        - mListView.getFirstVisiblePosition(),
                mListView.getChildCount() - 1));
        if (lastVisibleView == null) {
            return false;
        }
        final int childBottom = lastVisibleView.getBottom();
        final int bottomEdge = mListView.getBottom();
        if (childBottom <= bottomEdge) {
            return true;
        } else {
            int listViewBottom = getBottom();
            return childBottom <= listViewBottom && listViewBottom >= bottomEdge;
        }
    }

    /**
     * 处理加载更多过程中的触摸事件
     *
     * @param ev     事件
     * @param action 动作
     * @return 是否消费事件
     */
    private boolean handleLoadMoreTouch(MotionEvent ev, int action) {
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activePointer == -1) {
                    return false;
                }
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev,
                        activePointer);
                // If reading the tracked pointer fails, y stays at initialTouchY, which leaves
                // both directions false so no animation starts.
                float y = initialTouchY;
                try {
                    y = MotionEventCompat.getY(ev, pointerIndex);
                } catch (Exception e) {
                    y = initialTouchY;
                }
                final boolean pullDown = initialTouchY > y;
                final boolean pullUp = initialTouchY < y;
                isDragging = false;
                activePointer = -1;
                Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        footerOffset = getFooterToBottomDistance();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                // A finger moved down hides the footer while loadingMore stays true; a finger
                // moved up shows it fully again. The running animation is compared so the same one
                // is not restarted.
                Animation animation = footerContainer.getAnimation();
                if (pullUp
                        && animation != footerHideAnim) {
                    animateFooterHide(footerOffset, animationListener);
                } else if (pullDown
                        && animation != footerShowAnim) {
                    animateFooterShow(footerOffset, animationListener);
                }
                activePointer = -1;
                return false;
        }
        return true;
    }

    /**
     * 判断是否应该拦截上拉加载更多事件
     *
     * @param ev               事件
     * @param canChildBeScroll true表示滚动布局已到底部
     * @return true表示拦截
     */
    private boolean interceptLoadMoreTouch(MotionEvent ev, boolean canChildBeScroll) {
        boolean intercept = false;
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                activePointer = MotionEventCompat.getPointerId(ev, 0);
                isDragging = false;
                final float initialDownY = getPointerY(ev, activePointer);
                if (initialDownY == -1) {
                    return false;
                }
                initialTouchY = initialDownY;
                // Captured once per press: the footer can rise while below footerHeight and drop
                // while above 0. Example: footerHeight 100 and footerOffset 100 allow only
                // dropping.
                footerCanPullUp = footerOffset < footerHeight;
                footerCanPullDown = footerOffset > 0;
            case MotionEvent.ACTION_MOVE:
                if (activePointer == -1) {
                    return false;
                }
                final float y = getPointerY(ev, activePointer);
                if (y == -1) {
                    return false;
                }
                if (Math.abs(initialTouchY - y) > touchSlop && !isDragging) {
                    final boolean pullDown = initialTouchY > y;
                    final boolean pullUp = initialTouchY < y;
                    // A finger moving up intercepts when the footer can rise and the content is at
                    // its end; a finger moving down intercepts when the footer can drop.
                    if (pullDown && footerCanPullUp && canChildBeScroll) {
                        isDragging = true;
                        intercept = true;
                    } else if (pullUp && footerCanPullDown) {
                        isDragging = true;
                        intercept = true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                intercept = isDragging;
                isDragging = false;
                footerCanPullDown = false;
                footerCanPullUp = false;
                activePointer = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;
        }
        return intercept;
    }

    /**
     * 刷新过程中头部是否可以上拉或下拉
     */
    private boolean headerCanPullUp = false, headerCanPullDown = false;
    /**
     * footer下拉或上拉响应的状态判断
     */
    private boolean footerCanPullUp = false, footerCanPullDown = false;

    /**
     * 动画时长（毫秒）
     */
    private final static int FOOTER_ANIMATION_DURATION = 500;

    /**
     * footer 隐藏动画
     *
     * @param from             开始位置
     * @param animationListener 动画监听
     */
    private void animateFooterHide(int from, Animation.AnimationListener animationListener) {
        // Resets and restarts the shared footerHideAnim from the given offset, with clearAnimation
        // stopping any running footer animation first. A relayout is posted for 500ms later, the
        // animation's length, putting the content back at its top; a null listener keeps the
        // container's previous one.
        this.animStartOffset = from;
        footerHideAnim.reset();
        footerHideAnim.setDuration(FOOTER_ANIMATION_DURATION);
        footerHideAnim.setInterpolator(interpolator);
        if (animationListener != null) {
            footerContainer.setAnimationListener(animationListener);
        }
        footerContainer.clearAnimation();
        footerContainer.startAnimation(footerHideAnim);
        scheduleLayoutRefresh(FOOTER_ANIMATION_DURATION);
    }

    /**
     * footer 显示动画
     *
     * @param from             开始位置
     * @param animationListener 动画监听
     */
    private void animateFooterShow(int from, Animation.AnimationListener animationListener) {
        // Like animateFooterHide but towards footerHeight, and no relayout is posted, so the
        // raised positions remain.
        this.animStartOffset = from;
        footerShowAnim.reset();
        footerShowAnim.setDuration(FOOTER_ANIMATION_DURATION);
        footerShowAnim.setInterpolator(interpolator);
        if (animationListener != null) {
            footerContainer.setAnimationListener(animationListener);
        }
        footerContainer.clearAnimation();
        footerContainer.startAnimation(footerShowAnim);
    }

    /**
     * 移动footer
     *
     * @param offset        偏移量
     * @param requestLayout 当前未使用
     */
    private void moveFooter(int offset, boolean requestLayout) {
        // A positive offset raises footer and content together, since both are shifted by -offset;
        // footerOffset is re-read from the footer's real position rather than summed, keeping it
        // equal to that position.
        footerContainer.bringToFront();
        footerContainer.offsetTopAndBottom(-offset);

        footerOffset = getFooterToBottomDistance();

        findScrollableChild();
        scrollableView.offsetTopAndBottom(-offset);
        dispatchLoadMoreOffset();
    }

    /**
     * 设置加载更多状态
     *
     * @param loading      是否正在加载更多
     * @param notifyListen 是否通知监听器
     */
    private void setLoadingMoreInternal(boolean loading, boolean notifyListen) {
        // Does nothing when unchanged; otherwise the footer animates from its current offset, and
        // loadMoreAnimListener decides at the end whether to call onLoadMore or hide the footer.
        if (this.loadingMore == loading) return;
        notifyLoadMoreListener = notifyListen;
        findScrollableChild();
        loadingMore = loading;
        if (loadingMore) {
            //显示到footer位置
            animateFooterShow(footerOffset, loadMoreAnimListener);
        } else {
            //还原，footer隐藏
            animateFooterHide(footerOffset, loadMoreAnimListener);
        }
    }

    /**
     * 获取触屏Y
     *
     * @param ev      事件
     * @param pointer 触屏id
     * @return 表示-1则无效
     */
    private float getPointerY(MotionEvent ev, int pointer) {
        // Returns -1 when the pointer id is not in the event; callers abort on that value.
        final int index = MotionEventCompat.findPointerIndex(ev, pointer);
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, index);
    }

    /**
     * 从指定位置动画到刷新位置
     *
     * @param from              起始位置
     * @param animationListener 动画监听
     */
    private void animateHeaderTo(int from, Animation.AnimationListener animationListener) {
        // Animates from the given top to the hold position with headerScrollAnim and starts the
        // header Lottie; a null listener keeps the container's current one.
        animStartTop = from;
        headerScrollAnim.reset();
        headerScrollAnim.setDuration(FOOTER_ANIMATION_DURATION);
        headerScrollAnim.setInterpolator(interpolator);
        if (animationListener != null) {
            headContainer.setAnimationListener(animationListener);
        }
        headContainer.clearAnimation();
        headContainer.startAnimation(headerScrollAnim);
        playLottie(headerLottie);
    }

    /**
     * 隐藏drawableHeader
     */
    private void animateHeaderToTop(int from, Animation.AnimationListener animationListener) {
        // The wrapper rewinds the header Lottie at the end before forwarding to the caller's
        // listener, which may be null. The start is posted 1000ms later only while refreshing is
        // still true, which is the case for releases in handleRefreshingTouch; the other callers
        // clear refreshing first. A relayout follows 500ms after the start.
        Runnable runnable = () -> {
            animStartTop = from;
            headerResetAnim.reset();
            headerResetAnim.setDuration(FOOTER_ANIMATION_DURATION);
            headerResetAnim.setInterpolator(interpolator);
            headContainer.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (null != animationListener) {
                        animationListener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (null != headerLottie) {
                        resetLottie(headerLottie);
                    }
                    if (null != animationListener) {
                        animationListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (null != animationListener) {
                        animationListener.onAnimationRepeat(animation);
                    }
                }
            });
            headContainer.clearAnimation();
            headContainer.startAnimation(headerResetAnim);
            scheduleLayoutRefresh(FOOTER_ANIMATION_DURATION);
        };
        if (isRefreshing()) {
            handler.postDelayed(runnable, 1000);
        } else {
            runnable.run();
        }
    }

    /**
     * Posts layoutChildrenForRefresh on the handler after the given delay.
     */
    private void scheduleLayoutRefresh(int millis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutChildrenForRefresh();
            }
        }, millis);
    }

    /**
     * Moves the header toward refreshTargetTop in steps relative to its live top. Example: start
     * -336, rest -480, at t 0.5 the target is -408; with the header at -400 it moves by -8.
     */
    private void applyHeaderScroll(float interpolatedTime) {
        int targetTop = refreshTargetTop;
        int offset = animStartTop + (int) ((targetTop - animStartTop)
                * interpolatedTime) - headContainer.getTop();
        moveHeader(offset, false);
    }

    /**
     * 移动头
     *
     * @param offset        偏移
     * @param requestLayout 当前未使用
     */
    private void moveHeader(int offset, boolean requestLayout) {
        // A positive offset moves header and content down together; headerTop is re-read from the
        // container and listeners get the new visible height.
        headContainer.bringToFront();
        headContainer.offsetTopAndBottom(offset);
        headerTop = headContainer.getTop();
        findScrollableChild();
        scrollableView.offsetTopAndBottom(offset);
        dispatchPullOffset();
    }

    /**
     * Single-attribute array for obtainStyledAttributes; the constructor reads android:enabled at
     * index 0.
     */
    private final static int[] ENABLED_ATTRS = {android.R.attr.enabled};

    /**
     * Forwards the view-level animation start and end callbacks to one replaceable listener; each
     * animate method installs its own before starting, so the callback goes to whichever listener
     * was set last.
     */
    private class HeadViewContainer extends RelativeLayout {

        private Animation.AnimationListener listener;

        public HeadViewContainer(Context context) {
            super(context);
        }

        public void setAnimationListener(Animation.AnimationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAnimationEnd() {
            super.onAnimationEnd();
            if (listener != null) {
                listener.onAnimationEnd(getAnimation());
            }
        }

        @Override
        public void onAnimationStart() {
            super.onAnimationStart();
            if (listener != null) {
                listener.onAnimationStart(getAnimation());
            }
        }
    }

    /**
     * Same forwarding as HeadViewContainer, for the footer animations.
     */
    private class FooterViewContainer extends RelativeLayout {

        private Animation.AnimationListener listener;

        public FooterViewContainer(Context context) {
            super(context);
        }

        public void setAnimationListener(Animation.AnimationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAnimationEnd() {
            super.onAnimationEnd();
            if (listener != null) {
                listener.onAnimationEnd(getAnimation());
            }
        }

        @Override
        public void onAnimationStart() {
            super.onAnimationStart();
            if (listener != null) {
                listener.onAnimationStart(getAnimation());
            }
        }
    }


}
