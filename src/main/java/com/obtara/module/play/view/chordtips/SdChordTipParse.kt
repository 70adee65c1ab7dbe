/*
 * Turns chord effects stored on lyric sentences into chord tip beans placed vertically against the
 * presenter's baseline. parseChords derives a scroll speed from the baseline's padded end and the
 * visible duration, then appendChords walks each sentence's effects and places every chord above
 * the baseline by its start in beats.
 */
package com.obtara.module.play.view.chordtips

import com.jess.arms.utils.CLog
import com.obtara.module.play.mvp.model.LyricData
import com.obtara.module.play.mvp.playsing.widget.StandardLrcPresenter

class SdChordTipParse {
    private val tag = "SdChordTipParse"

    /**
     * @param playSingLyricWrapper 歌词模型
     * @param visibleBeats 可视的自由节拍数
     * @param timeScale 时间缩放率
     */
    fun parseChords(
            playSingLyricWrapper: StandardLrcPresenter,
            height: Float,
            visibleBeats: Int,
            secondsPerBeat: Int,
            offsetBeats: Int,
            timeScale: Float
    ): List<ChordTipBean> {
        val verticalBaseLine = playSingLyricWrapper.baseLine
        val baseLineRawY = verticalBaseLine.paddedEnd.toFloat()

        // 时间
        val screenTime = visibleBeats * secondsPerBeat.toFloat()

        val chordTipBeans = mutableListOf<ChordTipBean>()

        // 速度
        val speed = baseLineRawY / screenTime
        // 每帧速度
        val frameSpeed = 16 * speed
        // 偏移高度
        val offsetHeight: Float = offsetBeats * speed
        CLog.d(tag, "baseLineRawY = $baseLineRawY, screenTime = $screenTime, " +
                "speed = $speed, frameSpeed = $frameSpeed, offsetHeight = $offsetHeight")

        appendChords(chordTipBeans, playSingLyricWrapper, baseLineRawY, speed, timeScale)

        return chordTipBeans
    }

    private fun appendChords(outList: MutableList<ChordTipBean>, playSingLyricWrapper: StandardLrcPresenter, baseLineRawY: Float, speed: Float, timeScale: Float) {
        val lrcSentences: List<LyricData> = playSingLyricWrapper.getLines()
        for (sentenceIndex in 0 until lrcSentences.size) {
            val notes = lrcSentences[sentenceIndex].effects
            // Sentences without effects add no beans.
            if (notes != null) {
                for (noteIndex in 0 until notes.size) {
                    val chordNote = notes[noteIndex]
                    val keyScale = chordNote.scale

                    // 和弦需要显示的时间（beat)
                    val beatPos = keyScale.beginTime / timeScale

                    // The bean gets the truncated beat but an unrounded y: beat 3 at speed 100
                    // sits at 800 - 300 = 500, and later beats sit higher.
                    outList.add(ChordTipBean(
                        chordNote.isTerminal, chordNote.lineIndex, keyScale.chordName,
                        chordNote.index, chordNote.color, beatPos.toInt(), chordNote.charEnd.toFloat(),
                        baseLineRawY - beatPos * speed, speed,
                        baseLineRawY, Any()
                    ))
                }
            }
        }
    }
}
