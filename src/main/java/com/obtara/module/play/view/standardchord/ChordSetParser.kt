/*
 * Turns the chord effects of a lyric presenter into a list of TimedChordAction events. Show
 * actions carry the ChordButtonState list for a line, and finger-instruction actions carry a chord
 * index. parseChords covers only the first line and schedules everything at fixed times, while
 * parseChordsInRange walks every line and derives its times from the chords' begin times. Every
 * chord name, except terminal chords in parseChordsInRange, must be a key of chordMap, or the !!
 * lookup throws.
 */
package com.obtara.module.play.view.standardchord

import com.obtara.module.play.mvp.playsing.widget.StandardLrcPresenter
import com.obtara.module.play.mvp.playsing.widget.chrodbutton.ChordInfo

class ChordSetParser {
    private val tag = "StandardPlaySingParse"
    /**
     * Returns an empty list when the first line has no effects. lines must not be empty, or
     * lines[0] throws.
     */
    fun parseChords(playSingLyricWrapper: StandardLrcPresenter): MutableList<TimedChordAction> {
        val actions = mutableListOf<TimedChordAction>()
        val chordMap: Map<String, ChordInfo> = playSingLyricWrapper.chordMap
        val chordList = playSingLyricWrapper.lines[0].effects
        if (chordList != null) {
            val buttons = mutableListOf<ChordButtonState>()
            for (index in chordList.indices) {
                val segment = chordList[index]
                buttons.add(ChordButtonState(isEnd = false,
                        linePos = segment.lineIndex,
                        mainColorIndex = chordMap[segment.scale.chordName]!!.index,
                        chordName = segment.scale.chordName,
                        color = segment.color,
                        standardTs = segment.scale.beginTime,
                        xAxisPosition = segment.charEnd.toFloat(),
                        chordIndex = segment.index,
                        payLoad = Any()
                ))
            }
            // All buttons of the first line appear at time 0, followed by one finger instruction
            // at time 1 pointing at chord index 0.
            actions.add(TimedChordAction(ACTION_SHOW, 0L, buttons))
            //掺杂一个引导手势
            actions.add(TimedChordAction(ACTION_FINGER_INSTRUCTION, 1, 0))
        }

        return actions
    }

    fun parseChordsInRange(playSingLyricWrapper: StandardLrcPresenter, startPos: Int, endPos: Int, step: Int): MutableList<TimedChordAction> {
        val actions = mutableListOf<TimedChordAction>()
        val lyricSentences = playSingLyricWrapper.lines
        val chordMap: Map<String, ChordInfo> = playSingLyricWrapper.chordMap
        for (indexSentence in lyricSentences.indices) {
            val chordList = lyricSentences[indexSentence].effects
            if (null != chordList) {
                // midTime is halfway between the previous line's last chord and this line's first
                // chord, so 4000 and 6000 give 5000. When the previous line has no chords, its
                // lineCount is used instead. The first line keeps 0, and every later line needs at
                // least one effect for chordList[0].
                var midTime = 0L
                if (indexSentence > 0) {
                    val t1 = chordList[0].scale.beginTime.toLong()
                    val listChords = lyricSentences[indexSentence - 1].effects
                    val t2 =
                            (listChords?.lastOrNull()?.scale?.beginTime
                                    ?: lyricSentences[indexSentence - 1].lineCount).toLong()
                    midTime = (t1 - t2) / 2 + t2
                }
                val buttons = mutableListOf<ChordButtonState>()
                for (index in chordList.indices) {
                    val segment = chordList[index]
                    val t = segment.scale.beginTime.toLong()
                    val isBlank = segment.isTerminal
                    // Terminal chords get colour index 0 without a chordMap lookup.
                    buttons.add(ChordButtonState(isEnd =isBlank,
                            linePos = segment.lineIndex,
                            mainColorIndex = if (isBlank) 0 else (chordMap[segment.scale.chordName]!!.index),
                            chordName = segment.scale.chordName,
                            color = segment.color,
                            standardTs = segment.scale.beginTime,
                            xAxisPosition = segment.charEnd.toFloat(),
                            chordIndex = segment.index,
                            payLoad = Any()
                    ))
                    // The first chord's instruction fires 10 after the line's show time. Each
                    // later one fires halfway between the previous chord's begin time and its own,
                    // so 1000 and 2000 give 1500.
                    if (index == 0) {
                        actions.add(
                                TimedChordAction(ACTION_FINGER_INSTRUCTION, 10 + midTime, index
                                )
                        )
                    }
                    if (index > 0) {
                        val t1 = chordList[index - 1].scale.beginTime.toLong()
                        val mid = t1 + (t - t1) / 2
                        actions.add(
                                TimedChordAction(ACTION_FINGER_INSTRUCTION, mid, index
                                )
                        )
                    }
                }
                //本句和弦推入TimedActions集合
                actions.add(TimedChordAction(ACTION_SHOW, midTime, buttons))
            }
        }
        return actions
    }

    companion object {
        private const val ACTION_SHOW = 3
        private const val ACTION_FINGER_INSTRUCTION = 4
    }
}
