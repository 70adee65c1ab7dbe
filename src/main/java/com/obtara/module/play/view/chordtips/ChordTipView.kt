/*
 * A View that animates chord hints. setData parses the tips and builds a ChordTipRenderSystem.
 * start resets the timer and turns rendering on, and each onDraw renders the tips with the frame
 * tick and elapsed time, requesting another frame while tips remain. Baseline hits go to
 * chordTipOnHitListener. reset and detaching turn rendering off and hand the parsed tips to the
 * render system again.
 */
package com.obtara.module.play.view.chordtips

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.obtara.module.play.effect.random.FrameTimer
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo
import com.obtara.module.play.mvp.playsing.widget.StandardLrcPresenter
import com.obtara.module.play.physics.ViewProperty

class ChordTipView : View {
    val TAG = "ChordTipView"
    private val timer = FrameTimer()
    private val tracker = ChordTipParser()

    // 切片集合
    private var tips: List<ChordTipBean>? = null

    // 和弦提示管理器
    private var tipManager: ChordTipRenderSystem? = null
    private var active = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    interface OnHitListener {
        fun onHit(bean: ChordTipBean)
    }

    var chordTipOnHitListener: OnHitListener? = null;

    private fun stopRendering() {
        active = false
        // Clears the render system, then gives it the same parsed tips again.
        tipManager?.clear()
        tipManager?.addTips(tips)
    }

    private fun updateTips() {
        tipManager?.addTips(tips)
    }

    fun reset() {
        stopRendering()
        timer.reset()
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopRendering()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (active) {
            drawTips(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * 配置下落参数
     */
    fun setData(
        song: PlaySingSongInfo,
        playSingLyricWrapper: StandardLrcPresenter,
        beatStep: Int, // 每次和弦播放多久
        beatCount: Int,
        speed: Float
    ) {
        val baseLineY = playSingLyricWrapper.baseLine.paddedEnd
        // Reads the view's current height, so it needs the view to be laid out. countDownBeats *
        // beatStep is passed as the base offset.
        tips = tracker.parse(playSingLyricWrapper, height.toFloat(), beatStep, beatCount, baseOffset=song.countDownBeats * beatStep, speedDelayTime=speed)
        val viewProperty = ViewProperty(height, width)
        // Built before updateTips so that addTips has a target. It replaces any earlier render
        // system.
        tipManager = ChordTipRenderSystem(viewProperty, this::tipHitBaseLine)
        updateTips()
    }

    /**
     * 动画开始
     */
    fun start() {
        // Resetting here makes elapsed time start at this frame, so every tip starts again from
        // its start y.
        timer.reset()
        active = true
        invalidate()
    }

    /**
     * 动画驱动器
     */
    fun drawTips(canvas: Canvas) {
        val tick = timer.tick()
        val elapsed = timer.elapsedSinceStart()
        // 和弦提示渲染
        tipManager?.render(canvas, tick, elapsed)
        // A null or empty manager ends the frame loop; no further frames are requested until start
        // or reset calls invalidate.
        if (tipManager?.isEmpty() == false) {
            invalidate()
        }
    }

    private fun tipHitBaseLine(bean: ChordTipBean) {
        chordTipOnHitListener?.onHit(bean)
    }
}
