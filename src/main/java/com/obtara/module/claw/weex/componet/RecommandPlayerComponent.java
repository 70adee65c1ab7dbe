/*
 * Weex component that inflates a small player card, binds its clicks to a RecommandPlayerPresenter
 * and implements RecommandPlayerView so the presenter can switch the play icon, loading spinner
 * and failure views. The presenter holds this view only through a WeakReference. Playback is
 * started or stopped from three places, which share the hidden flag: Weex bus events in
 * processEvent, local search-show and search-dismiss broadcasts, and activity lifecycle callbacks.
 * The presenter, receiver and bus listener are created only while the host view is built, so every
 * presenter call is null-checked, and onActivityDestroy undoes them.
 */
package com.obtara.module.claw.weex.componet;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.tortavio.weex.listener.BusEventListener;
import com.tortavio.weex.listener.WxEventBus;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.obtara.common.service.weex.WeexService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.fragment.FeedWrapperFragment;
import com.obtara.module.claw.weex.componet.presenter.RecommandPlayerPresenter;

import java.lang.ref.WeakReference;

public class RecommandPlayerComponent extends WXComponent<View> implements RecommandPlayerView, BusEventListener {
    private static final String TAG = "RecommandPlayerComponent";
    private @NonNull LinearLayout mWxLoadFailLl;
    private ImageView mStateProgress;
    private @NonNull LinearLayout mWxLoadLl;
    private FrameLayout containerFl;
    private FrameLayout videoContainerFl;
    /**
     * Kept so the layout can be inflated against the parent's real view.
     */
    private WXVContainer mParent;
    private TextView mRecompand;
    private @NonNull ImageView stateIv;
    private ImageView mCoverIv;
    @Autowired(name = "/weex/service/WeexService")
    public WeexService weexService;
    private ObjectAnimator rotateAnimator;
    private RecommandPlayerPresenter playerPresenter;
    /**
     * module通知weex播放音乐模块的广播接收
     */
    private BroadcastReceiver globleBroadcastReceiver;
    private @NonNull ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Set by onActivityPause and onActivityStop and cleared by onActivityResume; it blocks
     * resuming on search dismissal and makes isFront return true.
     */
    private boolean hidden;
    private @NonNull BusEventListener listener;

    public RecommandPlayerComponent(WXSDKInstance instance, WXVContainer parent, boolean lazy,
                                    BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
        this.mParent = parent;
    }

    public RecommandPlayerComponent(WXSDKInstance instance, WXVContainer parent, int type,
                                    BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        this.mParent = parent;
    }

    public RecommandPlayerComponent(WXSDKInstance instance, WXVContainer vContainer, BasicComponentData basicComponentData) {
        super(instance, vContainer, basicComponentData);
        this.mParent = vContainer;
    }

    /**
     * Called from initComponentHostView after the views are looked up; it creates the presenter,
     * registers the search broadcast receiver and joins the Weex event bus.
     */
    private void initialize() {

        // The weak reference means the presenter does not keep this component reachable by itself.
        WeakReference<RecommandPlayerView> weakReference = new WeakReference<>((RecommandPlayerView) this);
        playerPresenter = new RecommandPlayerPresenter(weakReference);
        globleBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (FeedWrapperFragment.HOME_SEARCH_SHOW_ACTION.equals(intent.getAction())) {
                    // Opening search stops playback.
                    playerPresenter.stopPlayer();
                } else if (FeedWrapperFragment.HOME_SEARCH_DISS_ACTION.equals(intent.getAction())) {
                    // Resumes on search dismissal only while the activity is in front, so a
                    // dismissal while paused or stopped does not restart playback.
                    if (!hidden) {
                        play();
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FeedWrapperFragment.HOME_SEARCH_SHOW_ACTION);
        intentFilter.addAction(FeedWrapperFragment.HOME_SEARCH_DISS_ACTION);
        // Registers on the same application context that onActivityDestroy uses to unregister.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ArmsUtils.getContext());
        localBroadcastManager.registerReceiver(globleBroadcastReceiver, intentFilter);

        WxEventBus.getInstance().addListener(this);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected @NonNull View initComponentHostView(@NonNull final Context context) {
        // attachToRoot is false because the returned view becomes this component's host view; the
        // parent only supplies layout params.
        View componentView = LayoutInflater.from(context).inflate(R.layout.claw_discover_player,
                mParent.getRealView(), false);
        mStateProgress = componentView.findViewById(R.id.state_progress);
        mWxLoadLl = componentView.findViewById(R.id.clar_wx_recompant_load_fail);
        mWxLoadFailLl = componentView.findViewById(R.id.clar_wx_recompant_load_fail_ll);
        containerFl = componentView.findViewById(R.id.containerFl);
        videoContainerFl = componentView.findViewById(R.id.videoContainerFl);
        stateIv = componentView.findViewById(R.id.stateIv);
        mRecompand = componentView.findViewById(R.id.claw_wx_recompand);
        mCoverIv = componentView.findViewById(R.id.coverIv);
        // Set before initialize creates the presenter, so the presenter is checked at click time.
        stateIv.setOnClickListener(v -> {
            if (this.playerPresenter != null) {
                playerPresenter.playCurrent();
            }
        });
        containerFl.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is converted from 8 dp on each outline query, e.g. 24 px at density
                // 3. The outline is sized from the current width and height.
                int r = ArmsUtils.dip2px(context, 8);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), r);
            }
        });
        // Clipping to the outline also rounds the video and cover children.
        containerFl.setClipToOutline(true);

        initialize();
        // This layout is the one made visible by showLoadFailView; tapping it reloads the feed.
        mWxLoadFailLl.setOnClickListener(v -> {
            if (this.playerPresenter != null) {
                playerPresenter.loadFeed();
            }
        });


        mRecompand.setOnClickListener(v -> {
            if (this.playerPresenter != null) {
                playerPresenter.openBillboard();
            }
        });
        return componentView;
    }


    @Override
    public @NonNull ImageView getStateIv() {
        return stateIv;
    }

    @Override
    public void updateView(int stateIndex) {
        switch (stateIndex) {
            case 2:
            case 3:
                stateIv.setImageResource(R.drawable.small_player_play);
                mStateProgress.setVisibility(View.GONE);
                stopLoadAnim();
                break;
            case 1:
            case 6:
                mStateProgress.setVisibility(View.GONE);
                stateIv.setImageResource(R.drawable.small_player_pause);
                stopLoadAnim();
                break;
            default:
                startLoadAnim();
                stateIv.setImageResource(R.drawable.small_player_play);
                break;
        }
    }

    @Override
    @Deprecated
    public void handleSeekBar(int current, int total) {

    }

    @Override
    public @NonNull FrameLayout getVideoContainerFl() {
        return videoContainerFl;
    }

    /**
     * Ends any earlier spinner first, so only one animator rotates the progress icon. It then
     * hides the failure layout and shows the loading wrapper. The icon turns from 0 to -360
     * degrees, counter-clockwise, at constant speed over 1000 ms, and repeats without end because
     * -1 is ValueAnimator.INFINITE.
     */
    public void startLoadAnim() {
        stopLoadAnim();
        mWxLoadFailLl.setVisibility(View.GONE);
        mWxLoadLl.setVisibility(View.VISIBLE);
        mStateProgress.setVisibility(View.VISIBLE);
        mStateProgress.setImageResource(R.drawable.claw_ten_feed_loading);
        rotateAnimator = ObjectAnimator.ofFloat(mStateProgress, "rotation", 0, -360);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
        stateIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoadAnim() {
        // Guarded so a call before any spinner has started, or a repeated call, does nothing.
        if (rotateAnimator != null && rotateAnimator.isStarted()) {
            rotateAnimator.end();
        }
    }

    @Override
    public void showLoadFailView() {
        mWxLoadFailLl.setVisibility(View.VISIBLE);
        mWxLoadLl.setVisibility(View.VISIBLE);
        containerFl.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadFailView() {
        mWxLoadFailLl.setVisibility(View.GONE);
        mWxLoadLl.setVisibility(View.GONE);
        containerFl.setVisibility(View.VISIBLE);
    }

    @Override
    public @NonNull Context getCxt() {
        return getContext();
    }

    @Override
    public void bindData(FeedWorkInfo feedWorkInf, String tag) {
        if (feedWorkInf.getWorkInfo() == null) {
            return;
        }
    }

    @Override
    public boolean isFront() {
        return hidden || !getVideoContainerFl().isAttachedToWindow();
    }

    /**
     * Used by the bus "play" event and by search dismissal; it has the same effect as a resume,
     * updatePlayerState(false).
     */
    public void play() {
        Log.d(TAG, "---play------");
        if (playerPresenter != null) {
            playerPresenter.updatePlayerState(false);
        }
    }

    /**
     * Used by the bus "pause" event; it calls stopPlayer, while onActivityPause calls the
     * presenter's stop.
     */
    public void pause() {
        Log.d(TAG, "---pause------");
        if (playerPresenter != null) {
            playerPresenter.stopPlayer();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Hidden is cleared first, so later search dismissals may resume playback again.
        this.hidden = false;
        if (playerPresenter != null) {
            playerPresenter.updatePlayerState(false);
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        this.hidden = true;
        CLog.d(TAG, "---pause------");
        if (playerPresenter != null) {
            playerPresenter.stop();
        }
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        // Only marks the component hidden, because onActivityPause has already stopped the
        // presenter.
        this.hidden = true;

    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (playerPresenter != null) {
            playerPresenter.release();
        }
        if (globleBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(ArmsUtils.getContext()).unregisterReceiver(globleBroadcastReceiver);
        }
        WxEventBus.getInstance().removeListener(this);
        containerFl.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public boolean processEvent(String event) {
        // The empty check also keeps a null event out of the string switch, which would otherwise
        // throw NullPointerException. The method always returns false.
        if (TextUtils.isEmpty(event)) {
            return false;
        }

        switch (event) {
            // Restarts the spinner and asks the presenter to fetch the feed again.
            case "refresh":
                if (rotateAnimator != null && rotateAnimator.isRunning()) {
                    rotateAnimator.end();
                }
                startLoadAnim();
                if (playerPresenter != null) {
                    playerPresenter.loadFeed();
                }
                break;
            case "play":
                play();
                break;
            case "pause":
                pause();
                break;
            default:
                break;
        }

        return false;
    }


}
