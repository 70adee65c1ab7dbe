/*
 * Holds the sentence pair for one lyric line, which starts null, next to a bounds rectangle;
 * loading the class reads three colour resources once and keeps none of the results.
 */
package com.tortavio.playrecord.view;

import android.graphics.Rect;

import com.obtara.common.sdk.utils.ResourceUtils;

class LyricLineHolder {
    static {
        ResourceUtils.getColor(com.obtara.module.ktv.R.color.pitch_cor_lrc_line_grean);
        ResourceUtils.getColor(com.obtara.module.ktv.R.color.base_color_red11);
        ResourceUtils.getColor(com.obtara.module.ktv.R.color.base_txt_white1);
    }

    private SentencePair sentence = null;
    private Rect bounds = new Rect();

    private LyricLineHolder() {}

    public SentencePair getSentence() {
        return sentence != null ? sentence : null;
    }
}
