/*
 * Keeps a list of ChordTip objects built from parsed beans and, on each render call, draws every
 * tip and drops the ones that report expiry. addTips can be called repeatedly to append more;
 * clear empties the list.
 */
package com.obtara.module.play.view.chordtips

import android.graphics.Canvas
import com.obtara.common.sdk.utils.UiUtils
import com.obtara.module.play.physics.Vector
import com.obtara.module.play.physics.ViewProperty

/**
 * 逐帧渲染和冲洗和弦尾巴效果
 */
class ChordTipRenderSystem(private val viewProperty: ViewProperty,
        private val mCallBack: (ChordTipBean) -> Unit) {


    private val tag = "ChordTipRenderSystem"

    private val tips = ArrayList<ChordTip>()

    fun addTips(chordTips: List<ChordTipBean>?) {
        if (null != chordTips) {
            chordTips.let {
                (0 until it.size).forEach { it ->
                    val bean = chordTips[it]
                    val vector: Vector = Vector(bean.xAxisPosition, bean.yAxisPosition)
                    val color: Int = bean.color
                    // Every tip gets the same 12dp radius and 140dp tail, and moves straight down
                    // at its bean's speed.
                    val size = ChordTipSize(UiUtils.dpToPxFloat(12), UiUtils.dpToPxFloat(140))
                    val velocity = Vector(0f, bean.speed)
                    val chordTip = ChordTip(bean.isEnd, bean, vector, color, size, velocity, viewProperty,
                                mCallBack)
                    tips.add(chordTip)
                }
            }
        }
    }

    fun render(canvas: Canvas, deltaT: Float, elapsed: Float) {
        if (tips.isEmpty()) {
            return
        }

        // Walking from the end keeps the remaining indices valid after removeAt.
        for (i in tips.lastIndex downTo 0) {
            val tip = tips[i]
            tip.draw(canvas, deltaT, elapsed)
            if (tip.isExpired()) {
                tips.removeAt(i)
            }
        }
    }

    fun clear() {
        tips.clear()
    }

    fun isEmpty(): Boolean = tips.size == 0
}
