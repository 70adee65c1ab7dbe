/*
 * Callback interface that receives edited text as an Editable and selected emotion items.
 */
package com.obtara.common.res.widget.emotion.listener;

import android.text.Editable;

import com.obtara.common.res.emoji.module.EmotionItem;

public interface EmotionEditListener {
    boolean onEditableInput(Editable cl);
    void onEmotionSelected(EmotionItem emotion);
}
