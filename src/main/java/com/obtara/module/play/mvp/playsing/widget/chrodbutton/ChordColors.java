/*
 * Maps a zero-based index among the twelve notes to a colour int taken from the app resources,
 * with one palette for chord colours and one for note background colours. Both lookups first pass
 * the index through shiftIndex, switch on the result 1 to 12, and fall back to the first colour of
 * their palette for any other value. Resources are fetched through the ArmsUtils context on every
 * call, so the lookups need no setup beyond that context being available.
 */
package com.obtara.module.play.mvp.playsing.widget.chrodbutton;

import android.content.res.Resources;

import androidx.annotation.ColorInt;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.play.R;

/**
 * 十二音对应的颜色
 */
public class ChordColors {

    @ColorInt
    public static int chordColor(int index) {
        // shiftIndex turns the zero-based index into the 1 to 12 case labels; for example, index 0
        // becomes 1 and picks play_chord_color_4. The chord palette is not in order: case 3 picks
        // colour 1 and case 1 picks colour 4.
        final int itemIndex = shiftIndex(index);
        int color;
        final Resources resources = ArmsUtils.getContext().getResources();
        switch (itemIndex) {

            case 1:
                color = resources.getColor(R.color.play_chord_color_4);
                break;
            case 2:
                color = resources.getColor(R.color.play_chord_color_2);
                break;
            case 3:
                color = resources.getColor(R.color.play_chord_color_1);
                break;
            case 4:
                color = resources.getColor(R.color.play_chord_color_5);
                break;
            case 5:
                color = resources.getColor(R.color.play_chord_color_3);
                break;
            case 6:
                color = resources.getColor(R.color.play_chord_color_8);
                break;
            case 7:
                color = resources.getColor(R.color.play_chord_color_7);
                break;
            case 8:
                color = resources.getColor(R.color.play_chord_color_6);
                break;
            case 9:
                color = resources.getColor(R.color.play_chord_color_10);
                break;
            case 10:
                color = resources.getColor(R.color.play_chord_color_9);
                break;
            case 11:
                color = resources.getColor(R.color.play_chord_color_11);
                break;
            case 12:
                color = resources.getColor(R.color.play_chord_color_12);
                break;
            // Any index outside 0 to 11 lands here (for example, -1 shifts to 0 and 12 shifts to
            // 13) and gets colour 1, the same colour that index 2 gets through case 3.
            default:
                color = resources.getColor(R.color.play_chord_color_1);
                break;
        }

        return color;
    }


    @ColorInt
    public static int noteColor(int index) {
        final int itemIndex = shiftIndex(index);
        int color;
        final Resources resources = ArmsUtils.getContext().getResources();
        // Unlike chordColor, this palette follows the case number directly: index 4 shifts to 5
        // and picks play_chord_note_color_5.
        switch (itemIndex) {
            case 1:
                color = resources.getColor(R.color.play_chord_note_color_1);
                break;
            case 2:
                color = resources.getColor(R.color.play_chord_note_color_2);
                break;
            case 3:
                color = resources.getColor(R.color.play_chord_note_color_3);
                break;
            case 4:
                color = resources.getColor(R.color.play_chord_note_color_4);
                break;
            case 5:
                color = resources.getColor(R.color.play_chord_note_color_5);
                break;
            case 6:
                color = resources.getColor(R.color.play_chord_note_color_6);
                break;
            case 7:
                color = resources.getColor(R.color.play_chord_note_color_7);
                break;
            case 8:
                color = resources.getColor(R.color.play_chord_note_color_8);
                break;
            case 9:
                color = resources.getColor(R.color.play_chord_note_color_9);
                break;
            case 10:
                color = resources.getColor(R.color.play_chord_note_color_10);
                break;
            case 11:
                color = resources.getColor(R.color.play_chord_note_color_11);
                break;
            case 12:
                color = resources.getColor(R.color.play_chord_note_color_12);
                break;
            // Out-of-range indices fall back to note colour 1, the same colour as index 0.
            default:
                color = resources.getColor(R.color.play_chord_note_color_1);
                break;
        }

        return color;
    }

    /**
     * Adds one with no wrap-around, so 11 becomes 12 but 12 becomes 13 and reaches the default
     * branch of both lookups.
     */
    public static int shiftIndex(int index) {
        return index + 1;
    }


}
