/*
 * Drives a rounded video card that shows a recommended clip with a title, a play/pause button, a
 * rotating loading spinner and a retry layout. A RecommandPlayerPresenter, created with a weak
 * reference back to this view, does the playback work and calls back through the
 * RecommandPlayerView methods such as updateView, showLoadFailView and stopLoadAnim to change the
 * UI. Control arrives as PlayLifeCycleEvent values from the event bus, from local broadcasts about
 * the home search panel, and from clicks, and all of it is funnelled through onEvent. Setup
 * happens once during construction, and the DESTROY event releases the presenter and unregisters
 * both the broadcast receiver and the event bus subscription.
 */
package com.obtara.module.claw.found.ui.adapter.itemview

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.android.volley.NetworkUtils
import com.jess.arms.integration.EventBusManager
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.CLog
import com.obtara.common.res.room.RoomManager
import com.obtara.common.res.snackbar.SnackbarHelper
import com.obtara.common.sdk.prefs.AppPrefs
import com.obtara.module.claw.R
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo
import com.obtara.module.claw.audiofeed.fragment.FeedWrapperFragment
import com.obtara.module.claw.audiofeed.utils.AntiShake
import com.obtara.module.claw.feed.event.PlayLifeCycleEvent
import com.obtara.module.claw.weex.componet.RecommandPlayerView
import com.obtara.module.claw.weex.componet.presenter.RecommandPlayerPresenter

import java.lang.ref.WeakReference


import org.simple.eventbus.Subscriber

class RecommendTodayItemView : FrameLayout, RecommandPlayerView, View.OnClickListener {
    /**
     * Each of these getters calls findViewById on every access instead of caching, and the !!
     * throws if the inflated layout lacks the id.
     */
    private val item_recommend_today_frame: android.widget.FrameLayout get() = findViewById(R.id.item_recommend_today_frame)!!
    private val item_recommend_today_play: android.widget.ImageView get() = findViewById(R.id.item_recommend_today_play)!!
    private val item_recommend_today_text: android.widget.TextView get() = findViewById(R.id.item_recommend_today_text)!!
    private val item_recommend_today_text_layout: android.view.View get() = findViewById(R.id.item_recommend_today_text_layout)!!
    private val state_progress: android.widget.ImageView get() = findViewById(R.id.state_progress)!!
    private val clar_wx_recompant_load_fail: android.view.View get() = findViewById(R.id.clar_wx_recompant_load_fail)!!
    private val clar_wx_recompant_load_fail_ll: android.view.View get() = findViewById(R.id.clar_wx_recompant_load_fail_ll)!!

    private val tag = RecommendTodayItemView::class.java.simpleName

    /**
     * Guards init() so presenter creation, receiver registration and listener wiring happen at
     * most once per instance.
     */
    private var initialized = false
    private var playerPresenter: RecommandPlayerPresenter? = null
    private var loadAnimator: ObjectAnimator? = null

    /**
     * True until the mobile-network snackbar in autoPlayState has been shown once, after which it
     * stays false for the life of this view.
     */
    private var mobileTipPending: Boolean = false
    /**
     * Set true by the PAUSE and STOP events and false by RESUME, and read by isFront.
     */
    private var hidden = false
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private var searchReceiver: BroadcastReceiver? = null

    /**
     * Runs on every constructor path after the FrameLayout super call, so the layout is inflated
     * before init() reaches the child views through the getters above.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.claw_found_item_recommend_today_view, this, true)
        isClickable = true
        clipChildren = false
        // Registering here lets the @Subscriber onEvent receive bus events, and only the DESTROY
        // branch unregisters.
        EventBusManager.getInstance().register(this)
        init()
        // Set after init(), so the first autoPlayState read that sees a mobile network shows the
        // tip.
        mobileTipPending = true
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    private fun init() {
        if (initialized) {
            return
        }

        initialized = true
        // Must run before the refresh below because it creates playerPresenter, and without it the
        // safe call in the refresh branch would do nothing.
        registerReceiver()

        // Routed through onEvent so the first refresh takes the same path as refreshes delivered
        // by the bus.
        onEvent(PlayLifeCycleEvent(PlayLifeCycleEvent.VIDEO_REFRESH))
        item_recommend_today_frame.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The radius is computed on each outline request, and with clipToOutline set the
                // video frame and its children are clipped to an 8dp rounded rectangle.
                val dp8 = ArmsUtils.dip2px(context, 8f)
                outline.setRoundRect(0, 0, view.width, view.height, dp8.toFloat())
            }
        }
        item_recommend_today_frame.clipToOutline = true
        // All four views share this class's onClick, which dispatches on the view id.
        item_recommend_today_play.setOnClickListener(this)
        item_recommend_today_frame.setOnClickListener(this)
        item_recommend_today_text_layout.setOnClickListener(this)
        clar_wx_recompant_load_fail_ll.setOnClickListener(this)
    }

    private fun registerReceiver() {
        // The presenter holds this view only weakly, so it does not keep the view alive by itself.
        val weakThis = WeakReference<RecommandPlayerView>(this)
        playerPresenter = RecommandPlayerPresenter(weakThis)

        searchReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Opening the home search panel pauses playback. Closing it resumes through the
                // VIDEO_PLAY branch, which still applies the auto-play and in-room checks.
                if (FeedWrapperFragment.HOME_SEARCH_SHOW_ACTION == intent.action) {
                    onEvent(PlayLifeCycleEvent(PlayLifeCycleEvent.VIDEO_PAUSE))
                } else if (FeedWrapperFragment.HOME_SEARCH_DISS_ACTION == intent.action) {
                    onEvent(PlayLifeCycleEvent(PlayLifeCycleEvent.VIDEO_PLAY))
                }
            }
        }

        val filter = IntentFilter().apply {
            addAction(FeedWrapperFragment.HOME_SEARCH_SHOW_ACTION)
            addAction(FeedWrapperFragment.HOME_SEARCH_DISS_ACTION)
        }

        searchReceiver?.let {
            // Registered on the context from ArmsUtils, the same one the DESTROY branch
            // unregisters from.
            LocalBroadcastManager.getInstance(ArmsUtils.getContext()).registerReceiver(it, filter)
        }
    }

    /**
     * 开始转圈圈
     */
    private fun startLoadAnim() {

        //-----------------loadFail----------------------
        clar_wx_recompant_load_fail_ll.visibility = View.GONE
        //-----------------loadFail----------------------

        CLog.d("LoadAnim", "startLoadAnim()=> state_progress.visibility = View.VISIBLE")
        // The retry layout was hidden just above, so the spinner and the retry layout are never
        // shown together.
        state_progress.visibility = View.VISIBLE
        state_progress.setImageResource(R.drawable.claw_ten_feed_loading)

        // Ends any previous spinner before replacing it, so at most one rotation animator is
        // tracked and running.
        loadAnimator?.end()
        // Rotates from 0 to -360 degrees, counter-clockwise, once every 1000 ms. It restarts
        // forever at constant speed until stopLoadAnim or another end() call stops it.
        loadAnimator = ObjectAnimator.ofFloat(state_progress, "rotation", 0f, -360f)
        loadAnimator?.duration = 1000
        loadAnimator?.repeatCount = ValueAnimator.INFINITE
        loadAnimator?.repeatMode = ValueAnimator.RESTART
        loadAnimator?.interpolator = LinearInterpolator()
        loadAnimator?.start()

        // The play button stays visible while loading.
        item_recommend_today_play.visibility = View.VISIBLE
    }

    override fun updateView(state: Int) {
        // The presenter supplies the state code. Codes 2 and 3 show the play icon, codes 1 and 6
        // show the pause icon, and any other code shows the spinner with the play icon.
        when (state) {
            2, 3 -> {
                CLog.d("LoadAnim", "updateView()222=> state_progress.visibility = View.GONE")
                // Hidden explicitly because stopLoadAnim only hides the spinner when the animator
                // has started.
                state_progress.visibility = View.GONE
                item_recommend_today_play.setImageResource(R.drawable.small_player_play)
                stopLoadAnim()
            }

            1, 6 -> {
                CLog.d("LoadAnim", "updateView()111=> state_progress.visibility = View.GONE")
                state_progress.visibility = View.GONE
                item_recommend_today_play.setImageResource(R.drawable.small_player_pause)
                stopLoadAnim()
            }

            else -> {
                startLoadAnim()

                item_recommend_today_play.setImageResource(R.drawable.small_player_play)
            }
        }
    }

    override fun handleSeekBar(currentPosition: Int, videoDuration: Int) {

    }

    override fun bindData(billBoardWorkInfo: FeedWorkInfo, recommendTitle: String) {
        item_recommend_today_text.text = recommendTitle
        // The title is set even when workInfo is null, and the early return only skips what
        // follows.
        if (null == billBoardWorkInfo.workInfo) return

        val workInfo = billBoardWorkInfo.workInfo

        CLog.d(tag, "---bindData()------=>hidden=$hidden")

    }

    override fun showLoadFailView() {
        // Hiding the video frame here also blocks openBillboard, since the frame click handler
        // requires both failure views to be gone.
        clar_wx_recompant_load_fail_ll.visibility = View.VISIBLE
        clar_wx_recompant_load_fail.visibility = View.VISIBLE
        item_recommend_today_frame.visibility = View.GONE
    }

    /**
     * 隐藏加载失败的view
     */
    override fun hideLoadFailView() {

        clar_wx_recompant_load_fail_ll.visibility = View.GONE
        clar_wx_recompant_load_fail.visibility = View.GONE
        item_recommend_today_frame.visibility = View.VISIBLE
    }

    /**
     * 停止转圈圈
     */
    override fun stopLoadAnim() {
        // When no animator exists or it never started, the spinner's visibility is left unchanged.
        if (loadAnimator != null && loadAnimator!!.isStarted) {
            loadAnimator?.end()
            CLog.d("LoadAnim", "stopLoadAnim()=> state_progress.visibility = View.GONE")
            state_progress.visibility = View.GONE
        }
    }

    override fun onClick(view: View) {
        // Drops repeated taps on the same view id that AntiShake reports as too close together.
        if (AntiShake.isShaking(view.id)) {
            return
        }
        when (view.id) {
            // 播放暂停切换
            R.id.item_recommend_today_play -> {
                // Playback toggling is refused with a snackbar while RoomManager reports the user
                // is in a room.
                if (RoomManager.getInstance().isInRoom()) {
                    SnackbarHelper.show("你还在房间中，无法播放")
                    return
                }
                // Goes through the VIDEO_PLAY_OR_PAUSE branch of onEvent, which calls playCurrent
                // on the presenter.
                onEvent(PlayLifeCycleEvent(PlayLifeCycleEvent.VIDEO_PLAY_OR_PAUSE))
            }

            R.id.item_recommend_today_frame,
            R.id.item_recommend_today_text_layout -> {
                // Both the frame and the title area open the billboard only when both load-failure
                // views are hidden.
                if (clar_wx_recompant_load_fail.visibility == View.GONE && clar_wx_recompant_load_fail_ll.visibility == View.GONE) {
                    playerPresenter?.openBillboard()
                }
            }

            // 重新加载
            R.id.clar_wx_recompant_load_fail_ll -> {
                if (loadAnimator != null && loadAnimator!!.isRunning) {
                    loadAnimator?.end()

                }
                // Shows the spinner and hides the retry layout before asking the presenter to load
                // the feed again.
                startLoadAnim()
                playerPresenter?.loadFeed()
            }
        }
    }

    /**
     * Hands the presenter the play button and the video container so it can work on them directly.
     */
    override fun getStateIv(): ImageView {
        return item_recommend_today_play
    }

    override fun getVideoContainerFl(): FrameLayout {
        return item_recommend_today_frame
    }


    /**
     * Reading this property can show the mobile-network snackbar as a side effect. The mode comes
     * from the play_video_auto_net preference and defaults to 2.
     */
    val autoPlayState: Boolean
        get() {
            val networkType: Int = NetworkUtils.getNetworkType()
            val autoPlayMode = AppPrefs.getPrefs().getInt("play_video_auto_net", 2)
            // For example, mode 1 on a mobile network returns false. Mode 2 on a mobile network
            // returns true and shows the tip only on the first such read. Mode 0 returns false,
            // and unknown modes return true.
            when (autoPlayMode) {
                0 -> {
                    // 不自动播放
                    return false
                }
                1 -> {
                    // 只在wifi下自动播放
                    return !NetworkUtils.isMobileNetwork(networkType)
                }
                2 -> {
                    //任意网络自动播放
                    if (NetworkUtils.isMobileNetwork(networkType) && mobileTipPending) {
                        // 移动网络提示
                        mobileTipPending = false
                        // The flag is cleared before the snackbar is shown, which limits the tip
                        // to once per view instance.
                        SnackbarHelper.show(ArmsUtils.getContext(), "当前为蜂窝移动网络，您可以到通用设置里关闭自动播放")
                    }
                    return true
                }
                else -> {
                    return true
                }
            }
        }


    /**
     * 对播放器生命周期进行监听
     *
     * @param playLifeCycleEvent
     */
    @Subscriber
    fun onEvent(playLifeCycleEvent: PlayLifeCycleEvent) {
        // Called by the event bus and also directly from init, the search receiver and onClick.
        // Actions that match no branch below are ignored.
        val action = playLifeCycleEvent.getAction()
        if (PlayLifeCycleEvent.VIDEO_REFRESH == action) {
            // 刷新
            playerPresenter?.refresh()
            CLog.d(tag, "---onVideoRefresh------")
        } else if (PlayLifeCycleEvent.VIDEO_PLAY == action) {
            // Playback starts first and is then stopped if auto-play is off for the current
            // network or the user is in a room, so either check overrides the start.
            playerPresenter?.startPlay()
            CLog.d(tag, "---onVideoPlay------")
            if (!autoPlayState) {
                playerPresenter?.stopPlayer()
            }
            // 房间中
            if (RoomManager.getInstance().isInRoom()) {
                playerPresenter?.stopPlayer()
            }
        } else if (PlayLifeCycleEvent.VIDEO_SCROLL_PLAY == action) {
            // 拖动停留后播放
            if (playerPresenter?.isPlayingState() == false) {
                // Reached only when the presenter exists and reports it is not playing, because a
                // null presenter makes the comparison with false fail.
                playerPresenter?.startPlay()
            }
            CLog.d(tag, "---onVideoScrollPlay------")
        } else if (PlayLifeCycleEvent.VIDEO_MANUAL_PLAY == action) {
            // Uses the same start-then-veto order as VIDEO_PLAY.
            playerPresenter?.startPlay()
            CLog.d(tag, "---onVideoManualPlay------")
            if (!autoPlayState) {
                playerPresenter?.stopPlayer()
            }
            // 房间中
            if (RoomManager.getInstance().isInRoom()) {
                playerPresenter?.stopPlayer()
            }

        } else if (PlayLifeCycleEvent.VIDEO_PAUSE == action) {
            // 暂停播放
            CLog.d(tag, "---videoPause------")
            playerPresenter?.stopPlayer()
        } else if (PlayLifeCycleEvent.VIDEO_PLAY_OR_PAUSE == action) {
            // 播放暂停切换
            CLog.d(tag, "---onVideoPlayOrPause------")
            playerPresenter?.playCurrent()
        } else if (PlayLifeCycleEvent.RESUME == action) {
            // onResume
            hidden = false
            // hidden is cleared before the presenter resumes, so isFront already sees the view as
            // shown at that point.
            playerPresenter?.onResume()
            CLog.d(tag, "---onResume------hidden=$hidden")
            if (!autoPlayState) {
                playerPresenter?.stopPlayer()
            }
            // 房间中
            if (RoomManager.getInstance().isInRoom()) {
                playerPresenter?.stopPlayer()
            }
        } else if (PlayLifeCycleEvent.PAUSE == action) {
            // onPause
            hidden = true
            // PAUSE and STOP both mark the view hidden before notifying the presenter.
            playerPresenter?.onPause()
            CLog.d(tag, "---onPause------hidden=$hidden")
        } else if (PlayLifeCycleEvent.STOP == action) {
            // onStop
            hidden = true
            playerPresenter?.stop()
            CLog.d(tag, "---onStop------hidden=$hidden")
        } else if (PlayLifeCycleEvent.DESTROY == action) {
            CLog.d(tag, "---onDestroy------")
            // Teardown releases the presenter, removes the layout listener, unregisters the search
            // receiver and leaves the event bus, so no further bus events reach this view.
            playerPresenter?.release()
            item_recommend_today_frame.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            searchReceiver?.let {
                LocalBroadcastManager.getInstance(ArmsUtils.getContext()).unregisterReceiver(it)
            }
            // Cleared so that a second DESTROY skips unregistering the receiver again.
            searchReceiver = null
            EventBusManager.getInstance().unregister(this)
        }
    }


    override fun isFront(): Boolean {
        CLog.d(tag, "---isFront()------=>hidden=$hidden")
        // Returns true when the view is marked hidden or its video frame is not attached to a
        // window. It returns false only when the view is shown and the frame is attached.
        return hidden || !item_recommend_today_frame.isAttachedToWindow
    }

    override fun getCxt(): Context {
        return context
    }
}
