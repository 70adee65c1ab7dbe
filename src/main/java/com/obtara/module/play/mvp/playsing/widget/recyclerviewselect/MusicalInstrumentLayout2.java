/*
 * Hosts a horizontally snapping instrument picker above a start control and drives the record flow
 * through three start-view statuses: 0 while choosing, 1 when ready to record, and 2 when
 * completed. setInstrumentData builds the list once. The snap helper's position callback then
 * tracks the centred item and caches its child views, and taps on items or on the start text go to
 * the RecordStateCallback according to the status. Download progress arrives as target values that
 * a Choreographer frame callback moves forward one percent per frame, for the selected instrument
 * only. A delayed flip animation swaps the centred item's icon for its start text.
 */
package com.obtara.module.play.mvp.playsing.widget.recyclerviewselect;

import androidx.recyclerview.widget.PagerSnapHelper;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 乐器选择布局
 */
public class MusicalInstrumentLayout2 extends FrameLayout {
    private static final String TAG = MusicalInstrumentLayout2.class.getSimpleName();
    //当前选中的view文案
    private View curSelectTxtView;
    /**
     * Child views of the centred item, looked up again in onPositionChanged each time the centre
     * changes; they stay null until the first such callback.
     */
    private View curSelectIconView;
    private View shareUnlockImg;
    private View shareUnlockTxt;
    private RecyclerView recyclerView;
    //当前选中的view
    private View curSelectView;
    private TextView startText;
    private MusicalStartView startView;
    private TextView statusText;
    private ProgressBar downloadProgressBar;
    /*
     * 乐器数据
     * */
    private List<InstrumentConfig2> instrumentList = new ArrayList<>();
    /**
     * Keyed by instrument id and rebuilt whenever a new list is installed.
     */
    private Map<String, InstrumentConfig2> instrumentMap = new HashMap<>(4);
    private InstrumentConfig2 curInstrument;
    /**
     * -1 means nothing is selected; set by the snap callback or selectInstrument, and used as the
     * adapter position for partial item refreshes.
     */
    private int curPosition = -1;
    // 乐器切换监听
    private InstrumentChangeListener changeListener;
    //录制状态监听
    private RecordStateCallback recordCallback;

    /**
     * Set by startStartAnim and cleared by stopStartAnim; while false, taps in the ready state
     * (status 1) do not start recording.
     */
    private boolean clickable = false;

    private RvSelectPagerLinearLayoutManager layoutManager;
    private RvSelectPagerAdapter adapter;
    private RvSelectPagerSnapHelper snapHelper;

    private AutoTransition autoTransition;
    // 添加一个标志来判断是否处于加载状态
    private boolean loadingMode = false;
    /**
     * When true, starting a recording immediately switches the layout to the completed state.
     */
    private boolean autoStart;
    private ProgressListener progressListener;

    public InstrumentChangeListener getChangeListener() {
        return changeListener;
    }

    public InstrumentConfig2 getCurInstrumentConfig() {
        return curInstrument;
    }

    public RecordStateCallback getRecordStateCallBack() {
        return recordCallback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes progress frames that stopped while the view was not attached.
        if (!frameScheduled && !pendingProgress.isEmpty()) {
            postProgressFrame();
        }
    }

    /**
     * Cancels any pending flip so the runnable does not run against an item view of a detached
     * layout.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeFlipAnim();
    }

    //进度回调监听接口
    public interface ProgressListener {
        void onProgressUpdate(String id, int progress);
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public MusicalInstrumentLayout2(Context context) {
        this(context, null);
    }

    public MusicalInstrumentLayout2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Empties the selection and rebinds the adapter to a fresh empty list; instrumentList is
     * replaced rather than cleared, so a list passed in earlier by a caller is left as it was.
     */
    private void resetList() {
        instrumentList = new ArrayList<>();
        instrumentMap.clear();
        recyclerView.setAdapter(adapter);
        adapter.setData(instrumentList);
        curSelectView = null;
        curInstrument = null;
        curPosition = -1;
    }

    private void initViews() {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout and findViewById below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.musical_instrument_layout2, this, true);
        recyclerView = findViewById(R.id.rv);
        startText = findViewById(R.id.txt_start_shadow);
        startView = findViewById(R.id.start);
        statusText = findViewById(R.id.txt_status_description);
        //通过recyclerView宽度，动态设置左右padding让第一个和最后一个显示完成
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so the padding is applied once, on the first layout pass
                // that has a real width.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // For example, a 720 px wide list gets 360 px on each side, enough for the first
                // or last item to reach the centre.
                int padding = (int) (recyclerView.getWidth() * 0.5f);
                recyclerView.setPadding(padding, 0, padding, 0);
                recyclerView.setClipToPadding(false);
            }
        });
        adapter = new RvSelectPagerAdapter();
        recyclerView.addItemDecoration(new FadingEdgeDecoration(0, UiUtils.dpToPxFloat(15)));
        snapHelper = new RvSelectPagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A user drag cancels the pending flip so it does not fire mid-scroll.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    removeFlipAnim();
                }
            }
        });
        // Initial start-text handler, which reports the current selection as an instrument click;
        // showCompleted later replaces it with a next-step handler.
        startText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recordCallback != null && isEnabled()) {
                    recordCallback.onInstrumentClick(curPosition, curInstrument);
                    startText.setVisibility(GONE);
                }
            }
        });

    }

    /**
     * Raises frameScheduled before posting so that updateDownloadProgress does not queue a second
     * callback for the same chain.
     */
    private void postProgressFrame() {
        frameScheduled = true;
        //下一帧继续更新进度
        Choreographer.getInstance().postFrameCallback(progressFrameCallback);
    }

    /**
     * Switches to the completed state (status 2) and does nothing if already there. The list is
     * hidden, the start view stops taking taps, and the start text is rewired so a tap reports
     * onNextClick instead of an instrument click.
     */
    public void showCompleted() {
        if (startView.getStatus() == 2) {
            return;
        }
        startView.setStatus(2);
        statusText.setText("完成");
        startText.setText("下一步");
        startText.setVisibility(VISIBLE);
        recyclerView.setVisibility(GONE);
        startView.setOnClickListener(null);
        startView.setClickable(false);
        startText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops rapid repeated taps.
                if (DeviceInfo.isFastClick()) return;
                // 调用下一步回调，传递当前乐器索引
                if (recordCallback != null) {
                    recordCallback.onNextClick(curPosition);
                }
            }
        });
    }

    /**
     * Starts a 300 ms transition on the parent for the next layout change. The transition is built
     * once and reused, and the two excluded views change without motion. The parent must be a
     * ViewGroup, so this needs the layout to be attached.
     */
    private void animateListChange() {
        if (autoTransition == null) {
            autoTransition = new AutoTransition();
            autoTransition.setDuration(300);
            autoTransition.excludeTarget(R.id.musical, true);
            autoTransition.excludeTarget(R.id.txt_start_shadow, true);
        }
        TransitionManager.beginDelayedTransition((ViewGroup) getParent(), autoTransition);
    }


    /**
     * The list is made invisible rather than gone, so it keeps its space. loadingMode also makes
     * resetStartState keep this arrangement.
     */
    public void showLoading() {
        loadingMode = true;
        startText.setVisibility(VISIBLE);
        recyclerView.setVisibility(INVISIBLE);
        animateListChange();
    }

    /**
     * Restores full alpha because showClickToFinish may have faded the list to 0.
     */
    public void showContent() {
        loadingMode = false;
        startText.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        recyclerView.setAlpha(1f);
        animateListChange();
    }

    /**
     * Pushes the current instrument's stored progress into its item as a partial-update payload.
     * While the list is scrolling the update is skipped unless progress is 100, so completion
     * still reaches the item.
     */
    public void refreshInstrumentState() {
        if (curInstrument == null) {
            return;
        }
        int progress = curInstrument.getDownloadProcess();
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || progress == 100) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemChanged(curPosition, progress);
                    CLog.d(TAG, "乐器进度 updateCurInstrumentState ui 更新 " + progress);
                }
            });
        }

    }

    /**
     * Both shorter constructors chain here, so initViews runs once for every construction path.
     */
    public MusicalInstrumentLayout2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Enters the ready state (status 1) unless the layout is disabled. The list fades out over 300
     * ms, and only when the fade ends is it removed and the start view given a tap handler. That
     * handler starts recording only while the status is still 1 and clickable is set.
     */
    public void showClickToFinish(int position) {
        if (!isEnabled()) {
            return;
        }
        startText.setVisibility(INVISIBLE);
        // 先淡出 RecyclerView
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(recyclerView, "Alpha", 1f, 0f);
        fadeOut.setDuration(300);
        fadeOut.start();
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                recyclerView.setVisibility(GONE);
                animateListChange();
                startView.setOnClickListener(view -> {
                    if (startView.getStatus() == 1 && clickable) {
                        handleStartClick(position);
                    }

                });

            }
        });
        startView.setStatus(1);
        statusText.setText("点击完成");
    }


    /**
     * Schedules the flip of the centred item 2 s later, unless its start text is already showing;
     * any earlier pending flip is removed first, so at most one stays queued.
     */
    public void postFlipAnim() {
        removeFlipAnim();
        CLog.d(TAG, "postFlipAnim");
        if (curSelectView != null && curSelectTxtView.getVisibility() != VISIBLE) {
            curSelectView.postDelayed(flipRunnable, 2000);
        }
    }

    /**
     * Cancellation targets curSelectView, so it must run before curSelectView is reassigned, or
     * the old item's flip stays queued.
     */
    public void removeFlipAnim() {
        if (curSelectView != null) {
            CLog.d(TAG, "removeFlipAnim");
            curSelectView.removeCallbacks(flipRunnable);
        }
    }

    /**
     * Returns to the choosing state (status 0) unless already there. The list fades back in over
     * 300 ms, or in loading mode stays gone while the start text shows.
     */
    public void resetStartState() {
        if (startView.getStatus() == 0) {
            return;
        }
        statusText.setText("点击开始");
        startText.setText("开始");
        startText.setVisibility(GONE);
        startView.setOnClickListener(null);
        startView.setClickable(false);
        if (!loadingMode) {
            recyclerView.setVisibility(VISIBLE);
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(recyclerView, "Alpha", 0f, 1f);
            fadeIn.setDuration(300);
            fadeIn.start();
        } else {
            startText.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
        }
        startView.setStatus(0);
        animateListChange();
    }

    /**
     * Installs both callbacks and wires the snap helper and adapter; until this runs, centring an
     * item neither updates the selection nor notifies anyone, and item taps do nothing.
     */
    public void setCallbacks(InstrumentChangeListener listener, RecordStateCallback callback) {
        this.recordCallback = callback;
        this.changeListener = listener;
        snapHelper.setPositionChangeListener(new RvSelectPagerSnapHelper.PositionChangeListener() {
            @Override
            public void onPositionChanged(int position, View view) {
                //如果不是未开始状态，不改动选中状态
                if (startView.getStatus() != 0)
                    return;
                // Restores the previously centred item to its idle look: icon shown, start text
                // hidden, pending flip cancelled, and its overlay set from its lock state.
                if (curSelectView != null) {
                    curSelectIconView.setVisibility(VISIBLE);
                    curSelectTxtView.setVisibility(GONE);
                    removeFlipAnim();
                    if (curInstrument.isLock()) {
                        // A locked item gets a full bar and the share icon. An unlocked one shows
                        // the share still to download, so 30 percent downloaded sets the bar to
                        // 70.
                        downloadProgressBar.setProgress(100);
                        shareUnlockImg.setVisibility(VISIBLE);
                        shareUnlockTxt.setVisibility(GONE);
                        statusText.setText("");
                    } else {
                        downloadProgressBar.setProgress(100 - curInstrument.getDownloadProcess());
                        shareUnlockImg.setVisibility(GONE);
                        shareUnlockTxt.setVisibility(GONE);
                    }
                }
                // Caches the new item's child views; the flip runnable and later callbacks act on
                // these references.
                curSelectView = view;
                curSelectTxtView = curSelectView.findViewById(R.id.txt_start);
                curSelectIconView = curSelectView.findViewById(R.id.iv_instrument);
                shareUnlockImg = curSelectView.findViewById(R.id.img_share_unlock);
                shareUnlockTxt = curSelectView.findViewById(R.id.txt_share_unlock);
                downloadProgressBar = curSelectView.findViewById(R.id.pg_download_progress);
                curPosition = position;
                // The position indexes instrumentList directly, so the list must be the same data
                // the adapter shows.
                curInstrument = instrumentList.get(position);
                boolean downloadComplete = curInstrument.getDownloadProcess() == 100;
                updateDownloadText(downloadComplete, curInstrument.getName(), curInstrument.getDownloadProcess());
                // A centred locked item shows the share text instead of the share icon it shows
                // when it is off-centre.
                if (curInstrument.isLock()) {
                    downloadProgressBar.setProgress(100);
                    shareUnlockImg.setVisibility(GONE);
                    shareUnlockTxt.setVisibility(VISIBLE);
                    statusText.setText("");
                } else {
                    downloadProgressBar.setProgress(100 - curInstrument.getDownloadProcess());
                    shareUnlockImg.setVisibility(GONE);
                    shareUnlockTxt.setVisibility(GONE);
                }
                if (listener != null) {
                    listener.onInstrumentChanged(curInstrument);
                }
            }
        });

        // Taps on an unlocked instrument that is still downloading are ignored, while locked
        // instruments pass through to the callback.
        adapter.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view, InstrumentConfig2 config) {
                if (!config.isLock() && config.getDownloadProcess() != 100) {
                    return;
                }
                if (DeviceInfo.isFastClick()) return;
                // 根据当前状态分发事件
                switch (startView.getStatus()) {
                    case 0: //未开始
                        if (recordCallback != null && isEnabled()) {
                            recordCallback.onInstrumentClick(position, config);
                        }
                        break;
                    case 1: //准备录制
                        if (clickable) {
                            handleStartClick(position);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Reports the recording start for the given position; with autoStart set, the layout then
     * jumps straight to the completed state.
     */
    public void handleStartClick(int position) {
        if (recordCallback != null) {
            recordCallback.onRecordStart(position);
        }
        if (autoStart) {
            showCompleted();
        }
    }


    /**
     * Guarded by clickable so repeated calls do not brighten again; stopStartAnim is the matching
     * dim step.
     */
    public void startStartAnim() {
        if (clickable) return;
        clickable = true;
        if (startView != null) {
            startView.brighten();
        }
    }

    public void stopStartAnim() {
        if (!clickable) return;
        clickable = false;
        if (startView != null) {
            startView.dim();
        }
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    //录制状态回调
    public interface RecordStateCallback {
        // 开始点击回调
        void onRecordStart(int curPosition);

        //完成点击回调
        void onNextClick(int curPosition);

        void onInstrumentClick(int position, InstrumentConfig2 config);
    }

    public interface InstrumentChangeListener {
        void onInstrumentChanged(InstrumentConfig2 newInstrument);
    }

    public interface ItemClickListener {
        void onItemClick(int position, View view, InstrumentConfig2 instrumentConfig);
    }

    /**
     * Plays the out and in flip animators together on the centred item. When the out animation
     * ends it swaps the icon for the start text, but only if the centred item is the same one
     * recorded in tagView when the animation started.
     */
    class FlipAnimRunnable implements Runnable {
        public View tagView;

        @Override
        public void run() {
            AnimatorSet flipLeftOutAnim = null;
            AnimatorSet flipLeftInAnim = null;
            try {
                // Any failure while loading or starting the animators is sent to the crash
                // reporter instead of being thrown out of the posted callback.
                flipLeftOutAnim = (AnimatorSet) AnimatorInflater.loadAnimator(ArmsUtils.getContext(), R.animator.anim_filp_out);
                AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator(3.0f);
                flipLeftOutAnim.setInterpolator(anticipateInterpolator);
                flipLeftInAnim = (AnimatorSet) AnimatorInflater.loadAnimator(ArmsUtils.getContext(), R.animator.anim_filp_in);
                OvershootInterpolator overshootInterpolator = new OvershootInterpolator(3.0f);
                flipLeftInAnim.setInterpolator(overshootInterpolator);
                flipLeftOutAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        CLog.d(TAG, "onAnimationEnd");
                        if (tagView == getOuter().curSelectTxtView) {
                            CLog.d(TAG, "tag == mCurSelectViewTxt");
                            curSelectTxtView.setVisibility(VISIBLE);
                            curSelectIconView.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        tagView = getOuter().curSelectTxtView;
                        CLog.d(TAG, "onAnimationStart");
                    }
                });
                flipLeftInAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
                // Both sets target the same view and start together; their timing and properties
                // come from the animator resources.
                flipLeftOutAnim.setTarget(curSelectView);
                flipLeftInAnim.setTarget(curSelectView);
                flipLeftOutAnim.start();
                flipLeftInAnim.start();
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }

        final MusicalInstrumentLayout2 getOuter() {
            return MusicalInstrumentLayout2.this;
        }
    }

    /**
     * A single shared instance, so removeCallbacks can cancel it by identity.
     */
    private FlipAnimRunnable flipRunnable = new FlipAnimRunnable();

    /**
     * True while a progress frame callback is queued. It keeps updateDownloadProgress from posting
     * duplicates and is cleared whenever a frame ends the chain.
     */
    private boolean frameScheduled = false;
    /**
     * 待更新的进度：乐器ID.进度值（80）
     */
    Map<String, Integer> pendingProgress = new HashMap<>(4);


    /**
     * Moves the selected instrument one percent per frame toward its pending target and
     * reschedules itself until caught up. For example, stored 40 with a target of 43 takes three
     * frames: 41, 42 and 43. Targets for other instruments wait in pendingProgress until one of
     * them is selected and a new frame is posted.
     */
    Choreographer.FrameCallback progressFrameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (curInstrument == null) {
                frameScheduled = false;
                return;
            }

            // Stops while detached; onAttachedToWindow restarts the chain if any targets remain.
            if (!isAttachedToWindow()) {
                frameScheduled = false;
                return;
            }
            // 检查当前乐器是否有待更新的进度
            if (!pendingProgress.containsKey(curInstrument.getId())) {
                frameScheduled = false;
                return;
            }

            int targetProgress = pendingProgress.get(curInstrument.getId());
            int current = curInstrument.getDownloadProcess();

            // A target at or below the stored value ends the chain without lowering the progress.
            if (current < targetProgress) {
                int nextProgress = current + 1;
                CLog.d(TAG, "追赶进度，当前进度：" + nextProgress + "，目标进度：" + targetProgress);
                // 更新模型
                curInstrument.setDownloadProcess(nextProgress);
                updateDownloadText(nextProgress == 100, curInstrument.getName(), nextProgress);
                // The status text updates on every step, but the item refresh is skipped
                // mid-scroll except at 100.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || nextProgress == 100) {
                    // 更新界面
                    adapter.notifyItemChanged(curPosition, nextProgress);
                    CLog.d(TAG, "乐器 " + curInstrument.getId() + "mCurPosition=" + curPosition + ",进度 updateDownloadProgress ui 更新 " + nextProgress);
                }
                // 100 特殊处理即可
                if (nextProgress == 100 && progressListener != null) {
                    progressListener.onProgressUpdate(curInstrument.getId(), 100);
                }
                // 继续安排下一帧
                postProgressFrame();
            } else {
                // 已追上目标进度
                frameScheduled = false;
            }
        }
    };

    /**
     * Shows the start prompt at completion, otherwise the loading message with the instrument name
     * and percentage.
     */
    private void updateDownloadText(boolean downloadComplete, String name, int downloadProgress) {
        if (downloadComplete) {
            statusText.setText("点击开始");
        } else {
            statusText.setText("正在加载" + name + "资源 " + downloadProgress + "%");
        }
    }


    /**
     * 平滑选择到指定乐器
     *
     * @param instrumentId 乐器ID
     * @return true-成功选择 false-选择失败
     */
    public boolean selectInstrument(String instrumentId) {
        // Returns false for the already-selected id, an empty list or id, or an id that is not in
        // the list. On a match it sets the selection fields directly and smooth-scrolls to that
        // index.
        if (curInstrument != null && TextUtils.equals(curInstrument.getId(), instrumentId)) {
            return false;
        }
        if (instrumentList == null || instrumentList.size() == 0 || TextUtils.isEmpty(instrumentId)) {
            return false;
        }
        for (int i = 0; i < instrumentList.size(); i++) {
            if (TextUtils.equals(instrumentId, instrumentList.get(i).getId())) {
                curPosition = i;
                curInstrument = instrumentList.get(i);
                // 平滑滚动到该位置
                layoutManager.smoothTo(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only the first non-empty list. It then builds a new layout manager with the
     * scale-colour transformer, rebinds the adapter, resets the snap helper and indexes the
     * configs by id, ending with a 1 px smooth scroll. The list is kept by reference, so later
     * progress and lock changes write into the caller's config objects.
     */
    public void setInstrumentData(List<InstrumentConfig2> instruments, PlaySingSongInfo songInfo) {
        //补足padding
        if (recyclerView != null && recyclerView.getPaddingStart() == 0) {
            int padding = (int) (recyclerView.getWidth() * 0.5f);
            recyclerView.setPadding(padding, 0, padding, 0);
            recyclerView.setClipToPadding(false);
        }
        if (instruments == null) return;
        if (instrumentList != null && instrumentList.size() > 0) return;

        resetList();
        layoutManager = new RvSelectPagerLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        layoutManager.setPageTransformer(new ScaleColorPageTransformer(getContext()));
        layoutManager.setRecyclerView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        snapHelper.resetPosition();
        instrumentList = instruments;
        instrumentMap.clear();


        for (int i = 0; i < instruments.size(); i++) {
            InstrumentConfig2 config = instruments.get(i);
            String id = config.getId();
            instrumentMap.put(id, config);
        }


        adapter.setData(instrumentList);

        recyclerView.smoothScrollBy(1, 0);


    }

    /**
     * 记录乐器的目标下载进度，并逐帧追赶
     */
    public void updateDownloadProgress(String instrumentId, int progress) {
        pendingProgress.put(instrumentId, progress);
        if (!frameScheduled) {
            postProgressFrame();
        }
    }

    public interface RetryListener {
        void onRetry(String id);
    }

    /**
     * Shows a retry message whose tappable part is characters 9 to 13, the last four characters of
     * the text; tapping them reports the id to the listener. LinkMovementMethod is what lets the
     * ClickableSpan receive taps.
     */
    public void showDownloadError(String id, int downloadErrorReason, RetryListener listener) {
        String text = "乐器下载失败，点击重新下载";
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onRetry(id);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // 设置颜色（默认是蓝色）
                ds.setColor(getResources().getColor(R.color.public_white));
            }
        };
        spannableString.setSpan(clickableSpan, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        statusText.setMovementMethod(LinkMovementMethod.getInstance()); // 启用点击事件
        statusText.setText(spannableString);
    }

    /**
     * Clears the lock on the given config, but the refresh targets the item at curPosition
     * whichever config is passed.
     */
    public void onInstrumentUnlocked(InstrumentConfig2 instrumentInfo) {
        if (instrumentInfo == null) return;
        instrumentInfo.setLock(false);
        adapter.notifyItemChanged(curPosition, instrumentInfo);
        CLog.d(TAG, "乐器进度 updateInstrumentUnlock ui 更新 ");
    }

}
