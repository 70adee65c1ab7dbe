/*
 * Turns the chord effects of every lyric line into ChordTipBean entries. Each start height is set
 * so that, moving down at a fixed speed, the tip reaches the baseline at its scaled begin time.
 * parse derives that speed from the baseline and the visible time span, then fillTips adds one
 * bean per effect.
 */
package com.obtara.module.play.view.chordtips

import com.jess.arms.utils.CLog
import com.obtara.module.play.mvp.model.TimeWindow
import com.obtara.module.play.mvp.playsing.widget.StandardLrcPresenter

class ChordTipParser {

    private val tag = "SdChordTipParse"

    fun parse(playSingLyricWrapper: StandardLrcPresenter,
            lineHeight: Float, frames: Int,
            frameTime: Int, baseOffset: Int,
            speedDelayTime: Float): List<ChordTipBean> {
        // 拿到基线纵坐标
        val baseLine: TimeWindow = playSingLyricWrapper.baseLine

        val baseLineRawY: Float = baseLine.paddedEnd.toFloat()
        val lastTime = frames.toFloat() * frameTime
        val list = ArrayList<ChordTipBean>()
        // Pixels per time unit: e.g. baseline 800 with 50 frames of 16 gives lastTime 800 and
        // speed 1.
        val speed: Float = baseLineRawY / lastTime
        CLog.d(tag, "baseLineRawY = $baseLineRawY, screenTime = $lastTime, speed = $speed, frameSpeed = ${16 * speed}, offsetHeight = ${baseOffset * speed}")
        // 填充尾巴對象
        fillTips(list, playSingLyricWrapper, baseLineRawY, speed, speedDelayTime)
        return list
    }

    private fun fillTips(tips: MutableList<ChordTipBean>,
            playSingLyricWrapper: StandardLrcPresenter,
            baseLineRawY: Float,
            speedInPx: Float,
            speedDelayTime: Float) {
        playSingLyricWrapper.lines.let { sentences ->
            (0 until sentences.size).forEach { id ->
                val sentence = sentences[id]
                // Lines whose effects are null add nothing.
                sentence.effects?.let { effectList ->
                    (0 until effectList.size).forEach { effectId ->
                        val effect = effectList[effectId]
                        val keyScale = effect.scale
                        // Dividing by speedDelayTime rescales timing; a value of 2 halves every
                        // begin time.
                        val beginTime = keyScale.beginTime / speedDelayTime
                        // Start y sits beginTime × speed above the baseline; with speed 1 and
                        // beginTime 2000 it starts 2000 px above it.
                        tips.add(ChordTipBean(effect.isTerminal,
                                effect.lineIndex,
                                keyScale.chordName,
                                effect.index,
                                effect.color,
                                beginTime.toInt(),
                                effect.charEnd.toFloat(),
                                baseLineRawY - (beginTime) * speedInPx, speedInPx, baseLineRawY, Any()))
                    }
                }
            }
        }
    }
}
