/*
 * Turns the chord effects of a StandardLrcPresenter's lyric lines into a list of
 * SdPlaySingActionBean actions. Action code 3 carries a line's list of SdPlaySingBtnBean chord
 * buttons. Action code 4 carries a chord index to be triggered at its timestamp. The one-argument
 * overload handles only the first line. The four-argument overload walks every line and derives
 * each timestamp from the midpoints between chord start times.
 */
package com.obtara.module.play.view.standardchord

import com.obtara.module.play.mvp.playsing.widget.StandardLrcPresenter

class StandardPlaySingParser {

    private val TAG = "StandardPlaySingParse"

    fun parseLyricsToActions(playSingLyricWrapper: StandardLrcPresenter): MutableList<SdPlaySingActionBean> {
        val list = mutableListOf<SdPlaySingActionBean>()

        val chordMap = playSingLyricWrapper.chordMap
        // Only the first line is read, so lines[0] must exist.
        val lrcSentences = playSingLyricWrapper.lines[0]
        lrcSentences.effects?.also {
            val chordList = mutableListOf<SdPlaySingBtnBean>()

            for (index in it.indices) {
                val chordNote = it[index]
                val keyScaleNote = chordNote.scale
                val startTs = keyScaleNote.beginTime
                // Each chord name must be a key of chordMap, or the !! lookup throws a
                // NullPointerException.
                chordList += SdPlaySingBtnBean(
                        isEnd = false,
                        linePos = chordNote.lineIndex,
                        mainColorIndex = chordMap[keyScaleNote.chordName]!!.index,
                        chordName = keyScaleNote.chordName,
                        color = chordNote.color,
                        standardTs = startTs,
                        xAxisPosition = chordNote.charEnd.toFloat(),
                        chordIndex = chordNote.index,
                        payLoad = Any())
            }
            list += SdPlaySingActionBean(3, 0L, chordList)
            // This single code-4 action, with timestamp 1 and data 0, follows the code-3 action.
            list += SdPlaySingActionBean(4, 1, 0)
        }

        return list
    }

    /**
     * Lines whose effects are null are skipped. For each remaining line, the code-4 actions for
     * its chords are appended first, then one code-3 action for the line.
     */
    fun parseLyricsToActions(playSingLyricWrapper: StandardLrcPresenter, firstLineOffset: Int, secondLineOffset: Int, lastLineOffset: Int): MutableList<SdPlaySingActionBean> {
        val list = mutableListOf<SdPlaySingActionBean>()
        val lines = playSingLyricWrapper.lines
        val chordMap = playSingLyricWrapper.chordMap

        for (index in lines.indices) {
            val lrcSentences = lines[index]
            lrcSentences.effects?.also {
                // a line starts halfway between the previous line's last chord and its own first chord
                var originalLineStartTime = 0L
                if (index > 0) {
                    val nextLineStartTime = it[0].scale.beginTime.toLong()
                    // Falls back to the previous line's startLine when that line's effects are
                    // null or empty.
                    val originalPreLineStartTime = (lines[index - 1].effects?.lastOrNull()?.scale?.beginTime
                            ?: lines[index - 1].startLine).toLong()
                    // Example: the previous line's last chord is at 1000 and this line's first
                    // chord is at 3000, so the line starts at 1000 + 2000 / 2 = 2000. Integer
                    // division truncates odd gaps.
                    originalLineStartTime = originalPreLineStartTime + (nextLineStartTime - originalPreLineStartTime) / 2
                }

                val chordList = mutableListOf<SdPlaySingBtnBean>()
                for (chordIndex in it.indices) {
                    val chordNote = it[chordIndex]
                    val keyScaleNote = chordNote.scale
                    val startTs = keyScaleNote.beginTime
                    val isEnd = chordNote.isTerminal
                    chordList += SdPlaySingBtnBean(
                            isEnd = isEnd,
                            linePos = chordNote.lineIndex,
                            mainColorIndex = if (chordNote.isTerminal) 0 else chordMap[keyScaleNote.chordName]!!.index,
                            chordName = keyScaleNote.chordName,
                            color = chordNote.color,
                            standardTs = startTs,
                            xAxisPosition = chordNote.charEnd.toFloat(),
                            chordIndex = chordNote.index,
                            payLoad = Any()
                    )
                    if (chordIndex == 0) {
                        list += SdPlaySingActionBean(4, originalLineStartTime + 10, chordIndex)
                    }

                    if (chordIndex > 0) {
                        val previousChordInsertTs = it[chordIndex - 1].scale.beginTime.toLong()
                        // Fires at the midpoint after the previous chord. For example, chords at
                        // 2000 and 2600 give 2300.
                        list += SdPlaySingActionBean(4, previousChordInsertTs + (startTs - previousChordInsertTs) / 2, chordIndex)

                    }
                }
                // This is appended after the line's code-4 actions, so the list is not ordered by
                // timestamp.
                list += SdPlaySingActionBean(3, originalLineStartTime, chordList)
            }
        }
        return list
    }
}
