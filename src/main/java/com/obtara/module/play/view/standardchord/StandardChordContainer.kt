/*
 * Shows a row of chord buttons over the lyrics and times taps on them against playback. bindSong
 * turns the lyric presenter into two action lists. The immediate list is applied at once. The
 * delayed list is posted by start() to a main-looper handler, each action delayed by its timestamp
 * divided by the tempo factor. Each action's bit flags clear, load or advance the button row. A
 * tap reports how far its time since start() lies from the chord's scaled standard time. start(),
 * reset() and detach all go through cancelPending, which empties the handler queue and chordViews.
 */
package com.obtara.module.play.view.standardchord

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.FrameLayout
import com.obtara.common.sdk.utils.UiUtils
import com.obtara.module.play.R
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo
import com.obtara.module.play.mvp.playsing.widget.StandardLrcPresenter
import kotlin.math.abs

class StandardChordContainer @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val TAG = "StandardChordContainer"
    private val maskPaint = Paint()
    private val strokePaint = Paint()
    private val scheduleBuilder = ChordSetParser()
    /**
     * Every scheduled message uses this what, so cancelPending can drop all pending actions with a
     * single removeMessages call.
     */
    private val chordMessageWhat = 1001

    private val chordViews = ArrayList<StandardChordView>()
    /**
     * Set by start() and zeroed by reset(); notifyChordDown subtracts it from the current
     * elapsedRealtime to get the tap time.
     */
    var mStartTs = 0L
    private var chordBeans: List<ChordButtonState> = ArrayList()
    private val maskHeight = UiUtils.dpToPxFloat(24)
    // 歌词垂直基线的位置
    private var baseLineY = 0
    private var maskVisible = false

    /**
     * Playback speed factor: both delayed-action and chord timestamps are divided by it, so 3000
     * at 1.5 becomes 2000 ms.
     */
    private var tempoScale = 1f


    /**
     * Bound to the main looper so queued actions change child views on the UI thread.
     */
    private val handler = @SuppressLint("HandlerLeak") object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == chordMessageWhat) {
                applyAction(msg.obj as TimedChordAction)
            }
        }
    }

    init {
        setWillNotDraw(false)
        maskPaint.color = resources.getColor(R.color.public_white_alpha_20)
        maskPaint.isAntiAlias = true
        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = UiUtils.dpToPxFloat(1)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelPending()
    }

    override fun onDraw(canvas: Canvas) {
        val sc = canvas.save()
        // 沿当前基线平移，用作和某一句歌词的参考偏移
        canvas.translate(0F, baseLineY - maskHeight / 2)
        drawMask(canvas)
        canvas.restoreToCount(sc)
    }

    private fun drawMask(canvas: Canvas) {
        if (maskVisible) {
            canvas.drawRect(0F, 0F, width.toFloat(), maskHeight, maskPaint)
        }
    }

    /**
     * 初始化和弦数据
     */
    fun bindSong(song: PlaySingSongInfo, lyricWrapper: StandardLrcPresenter, rangeStart: Int, rangeEnd: Int, tempo: Float) {
        tempoScale = tempo
        val baseLine = lyricWrapper.baseLine
        baseLineY = baseLine.paddedEnd
        // Range-limited actions, offset by countDownBeats times rangeStart; these are what start()
        // schedules.
        delayedActions = scheduleBuilder.parseChordsInRange(lyricWrapper, rangeStart, rangeEnd, song.countDownBeats * rangeStart)
        immediateActions = scheduleBuilder.parseChords(lyricWrapper)
        // The immediate actions are also replayed by reset() to restore the starting button state.
        applyImmediate()
    }

    fun start() {
        // Drops actions still queued from an earlier start so they cannot fire alongside the new
        // schedule.
        cancelPending()
        mStartTs = SystemClock.elapsedRealtime()
        scheduleDelayed()
    }

    fun reset() {
        mStartTs = 0
        cancelPending()
        applyImmediate()
    }

    fun showMask() {
        maskVisible = true
        invalidate()
    }

    private var immediateActions: List<TimedChordAction>? = null
    private var delayedActions: List<TimedChordAction>? = null

    private fun cancelPending() {
        handler.removeMessages(chordMessageWhat)
        chordViews.clear()
    }

    private fun applyImmediate() {
        immediateActions?.forEach { applyAction(it) }
    }

    private fun scheduleDelayed() {
        delayedActions?.forEach {
            val msg = Message.obtain()
            msg.what = chordMessageWhat
            msg.obj = it
            // For example, timeStamp 3000 at tempoScale 1.5 is posted with a 2000 ms delay.
            handler.sendMessageDelayed(msg, (it.timeStamp / tempoScale).toLong())
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun applyAction(action: TimedChordAction) {
        val flags = action.action
        // 1：清空当前的和弦
        if (flags.and(1) != 0) {
            chordViews.clear()
            removeAllViews()
        }
        // 2：加载一组和弦按钮
        if (flags.and(2) != 0) {
            chordBeans = action.data as List<ChordButtonState>
            chordBeans.forEach {
                val view = createChordView(it)
                view.isEnabled = false
                chordViews.add(view)
            }
            // Added in reverse, so the first chord is added last and drawn on top of the
            // FrameLayout's stack.
            chordViews.indices.reversed().forEach {
                addView(chordViews[it])
            }
        }
        // 4：启用指定下标的和弦，并移除它之前的和弦
        if (flags.and(4) != 0) {
            // For this flag the action's data is an index into the loaded buttons, not a list.
            val viewIndex = (action.data as Int)
            // getOrNull makes an index past the loaded buttons a no-op.
            chordViews.getOrNull(viewIndex)?.isEnabled = true
            // Earlier views leave the layout but stay in chordViews, so later flag-4 indices still
            // match the loaded list.
            repeat(viewIndex) {
                chordViews.getOrNull(it)?.let {
                    removeView(it)
                }
            }
        }
    }

    private fun createChordView(bean: ChordButtonState): StandardChordView {
        val chordView = StandardChordView(context)
        chordView.mCallBack = {
            view, data ->
            notifyChordDown(view, data)
        }
        chordView.color = bean.color
        chordView.mData = bean
        chordView.chordName = bean.chordName
        chordView.end = bean.isEnd
        val viewWidth = UiUtils.dpToPxFloat(70)
        val viewHeight = UiUtils.dpToPxFloat(90)
        // Centers the 70x90dp button on xAxisPosition and bottom-aligns it using the container
        // height at the moment the view is created.
        chordView.layoutParams = FrameLayout.LayoutParams(viewWidth.toInt(), viewHeight.toInt()).apply {
            // 基于歌词中横向位置进行偏移
            marginStart = (bean.xAxisPosition - viewWidth / 2).toInt()
            // 和弦按钮原始位置在控件最底部
            topMargin = (this@StandardChordContainer.height - viewHeight).toInt()
        }
        return chordView
    }

    /**
     * Receives each tapped button with the absolute gap in milliseconds between the tap and its
     * expected time.
     */
    interface ChordOnClickListener {
        fun onChordClick(view: StandardChordView, chord: ChordButtonState, timeDiff: Long)
    }

    var chordOnClickListener: ChordOnClickListener? = null

    private fun notifyChordDown(view:StandardChordView, chord: ChordButtonState) {
        val ts = SystemClock.elapsedRealtime() - mStartTs
        // For example, standardTs 4000 at tempoScale 2 expects the tap at 2000 ms, so a tap 2150
        // ms after start() reports 150.
        val postDelayTs = (chord.standardTs / tempoScale).toLong()
        chordOnClickListener?.onChordClick(view, chord, abs(ts - postDelayTs))
    }

}
