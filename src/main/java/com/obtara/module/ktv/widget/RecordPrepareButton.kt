/*
 * Circular download-progress button: a wave fill rises inside a ring with the percentage drawn at
 * its centre. Once finished, it shows a solid disc with the text 演唱, and a click calls the
 * callback's start. updateProgress only records a target, and scheduleFrame then raises the shown
 * progress by one per Choreographer frame, reporting each step through onProgress and calling
 * finish at 100. onDraw paints the wave, then the ring, then the text, and the wave step also
 * starts or ends the looping animator that shifts the wave sideways. Geometry fields are set in
 * onSizeChanged, so drawing needs a laid-out size.
 */
package com.obtara.module.ktv.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.Choreographer
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt
import com.jess.arms.utils.CLog
import com.obtara.common.sdk.utils.UiUtils
import com.obtara.module.ktv.R
import kotlin.math.roundToInt

class RecordPrepareButton : View {

    companion object {
        private const val TAG = "RecordPrepareButton"
        const val STATE_DOWNLOADING = 0
        const val STATE_FINISH = 1
    }

    /**
     * Read by the click listener, the draw code and the frame callbacks; only finish changes it,
     * to STATE_FINISH, and no shown code sets it back.
     */
    @Volatile
    private var state: Int

    private var centerX = 0f
    private var centerY = 0f
    private var innerRadius = 0f
    private var strokeWidth = 0f

    /**
     * Length of one full wave period, set in onSizeChanged to 1.2 times the view width.
     */
    private var waveWidth = 0f
    private var waterLevel = 0f
    private var waveAnimator: ValueAnimator? = null
    private var inset = 0f

    private var progress: Int = 0 //当前环形进度（0-100）
    private var targetProgress = 0 //匹配多次updateProgress（进度快转）
    /**
     * True while a frame-callback chain is pending, so that updateProgress does not start a second
     * chain.
     */
    private var polling: Boolean = false

    @ColorInt
    private var mainColor: Int

    @ColorInt
    private var progressColor: Int = 0

    @ColorInt
    private var textColor: Int = 0
    private val strokePaint = Paint() //底色外边框
    private val fillPaint = Paint() //波纹內填充
    private val textPaint = Paint() //中心文本
    private val wavePath = Path()
    private val circlePath = Path()   //内圆（大小适中，看护波浪形）

    private var callback: DownloadCallback? = null

    /**
     * Clicks only call start in STATE_FINISH and are ignored while downloading; each call replaces
     * the click listener too.
     */
    fun setDownLoadCb(cb: DownloadCallback) {
        callback = cb
        setOnClickListener {
            if (state == STATE_FINISH) {
                callback?.start()
            }
        }
    }

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        state = STATE_DOWNLOADING
        // A non-null context is required; main_color tints the outer ring and defaults to the
        // white resource.
        val a = context!!.obtainStyledAttributes(attrs, R.styleable.RecordPrepareButton)
        mainColor = a.getColor(R.styleable.RecordPrepareButton_main_color, resources.getColor(R.color.white))
        a.recycle()

        initPaints()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ending the infinite animator stops its update listener from invalidating the view after
        // it is detached.
        waveAnimator?.end()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawWave(canvas)
        drawInnerCircle(canvas)
        drawProgressText(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2f
        centerY = h / 2f
        // strokeWidth is already set by initPaints in the constructor, and half of it is taken off
        // so the ring stays inside the view: w=100 with a 9px stroke gives 50-4.5=45.5.
        innerRadius = w / 2 - strokeWidth / 2
        waveWidth = w * 1.2f
        // Enough periods to span the view while the path is shifted by up to one period: w=100
        // gives waveWidth 120, and 100/120+1.5≈2.33 rounds to 2, which covers x from -120+offset
        // to 120+offset.
        waveCount = (w / waveWidth + 1.5f).roundToInt()
        inset = UiUtils.dpToPxFloat(5)
        waveHeight = UiUtils.dpToPxFloat(7)
    }

    private fun initPaints() {
        textColor = resources.getColor(R.color.white)
        progressColor = resources.getColor(R.color.public_color_26D3D3)
        strokeWidth = UiUtils.dpToPxFloat(3)

        strokePaint.isAntiAlias = true
        strokePaint.color = mainColor
        strokePaint.strokeWidth = strokeWidth
        strokePaint.style = Paint.Style.STROKE

        fillPaint.isAntiAlias = true
        fillPaint.color = progressColor
        fillPaint.style = Paint.Style.FILL

        textPaint.isAntiAlias = true
        textPaint.color = textColor
        textPaint.style = Paint.Style.FILL

        textPaint.textSize = UiUtils.spToPx(18).toFloat()
    }

    private fun drawProgressText(canvas: Canvas?) {
        val text = when (state) {
            STATE_DOWNLOADING -> "$progress%"
            STATE_FINISH -> "演唱"
            else -> ""
        }

        // Places the baseline so the font box from top to bottom is centred on centerY, since
        // baseY+bottom equals centerY plus half the box height.
        val offset = textPaint.fontMetrics
        val height = offset.bottom - offset.top
        val baseY = centerY + (height / 2 - offset.bottom)
        canvas?.drawText(text, centerX - textPaint.measureText(text) / 2, baseY, textPaint)
    }

    private fun startWaveAnimation() {
        if (waveAnimator == null) {
            // The value runs from 0 to one wave period every 800ms and then restarts, and a shift
            // of one full period gives the same shape. The range uses the waveWidth current at
            // creation.
            waveAnimator = ValueAnimator.ofFloat(0f, waveWidth).apply {
                duration = 800
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                interpolator = LinearInterpolator()
                addUpdateListener {
                    this@RecordPrepareButton.waveOffset = it.animatedValue as Float
                    invalidate()
                }
            }
        }
        // drawWave calls this on every frame, so the animator is only started when it is not
        // already running.
        if (!waveAnimator?.isRunning!!) {
            waveAnimator?.start()
        }
    }

    private var waveCount = 0

    private var waveHeight = 0f  //当前波浪开口的高度
    private var waveOffset = 0f

    private fun drawWave(canvas: Canvas?) {
        // The 5dp inset keeps the fill inside the stroked ring.
        val innerCircleRadius = centerX - inset
        if (state == STATE_FINISH) {
            //完成时，绘制填充圆
            canvas?.drawCircle(centerX, centerY, innerCircleRadius, fillPaint)
            //  停止波浪动画
            waveAnimator?.end()
            return
        }
        startWaveAnimation()
        // The rest line rises from the bottom as progress grows: with a height of 200 and progress
        // 25, it is 200-50=150.
        waterLevel = height - progress / 100f * height
        wavePath.reset()
        // Starting one period left of the offset leaves no gap at the left edge for any offset in
        // 0..waveWidth.
        wavePath.moveTo(-waveWidth + waveOffset, waterLevel)
        for (i in 0 until waveCount) {
            val baseX = i * waveWidth + waveOffset

            // Each period is two quadratic halves: a trough waveHeight below the rest line (y
            // grows downward), then a crest above it ending at baseX.
            wavePath.quadTo(
                    baseX - 3 * waveWidth / 4, waterLevel + waveHeight,
                    baseX - waveWidth / 2, waterLevel
            )
            wavePath.quadTo(
                    baseX - waveWidth / 4, waterLevel - waveHeight,
                    baseX, waterLevel
            )
        }

        // Closes the shape along the bottom edge so everything below the wave line is filled.
        wavePath.lineTo(width.toFloat(), height.toFloat())
        wavePath.lineTo(0f, height.toFloat())
        wavePath.close()

        circlePath.reset()
        circlePath.addCircle(centerX, centerY, innerCircleRadius, Path.Direction.CW)

        // 关键：让波浪不超出圆内
        wavePath.op(circlePath, Path.Op.INTERSECT)

        canvas?.drawPath(wavePath, fillPaint)

    }

    /**
     * Re-posts itself each frame until the shown progress reaches targetProgress. A jump from 10
     * to 40 plays over 30 frames and calls onProgress for 11 through 40, then calls finish if 100
     * was reached.
     */
    private fun scheduleFrame() {
        polling = true

        Choreographer.getInstance().postFrameCallback {
            // Once detached, polling is cleared so that a later updateProgress can start a new
            // chain.
            if (!isAttachedToWindow) {
                polling = false
                return@postFrameCallback
            }

            if (state == STATE_FINISH) return@postFrameCallback

            // The loop only counts up, so a target below the shown progress leaves the display
            // unchanged.
            if (progress < targetProgress) {
                CLog.d(TAG, "当前进度:$progress，目标进度:$targetProgress")
                progress++
                invalidate()
                callback?.onProgress(progress)
                scheduleFrame()
            } else {
                if (progress == 100) {
                    finish()
                }
                polling = false
            }
        }
    }

    private fun drawInnerCircle(canvas: Canvas?) {
        canvas?.drawCircle(centerX, centerY, innerRadius, strokePaint)
    }

    fun finish() {
        state = STATE_FINISH
        callback?.onFinish()
        invalidate()
    }

    /**
     * A first report of 100 with no earlier target skips the count-up and finishes at once.
     */
    fun updateProgress(progress: Int) {
        CLog.d(TAG, "updateProgress:$progress")
        if (targetProgress == 0 && progress == 100) {
            finish()
            return
        }
        targetProgress = progress
        if (null == waveAnimator) {
            startWaveAnimation()
        }

        if (!polling) {
            scheduleFrame()
        }
    }

    /**
     * onProgress receives each step that is shown, onFinish fires from finish, and start is called
     * by a click after finishing.
     */
    interface DownloadCallback {
        fun onFinish()
        fun onProgress(progress: Int)
        fun start()
    }


}
