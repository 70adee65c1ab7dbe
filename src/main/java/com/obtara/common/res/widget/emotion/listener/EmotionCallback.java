package com.obtara.common.res.widget.emotion.listener;

import android.text.Editable;

import com.obtara.common.res.emoji.module.EmotionItem;

/**
 * Callbacks for messages and emotions sent from the keyboard.
 */
public interface EmotionCallback {
    public boolean onMessageCallBack(Editable s);

    /**
     * Receives custom emotions, which are sent directly instead of inserted into text.
     */
    public void onEmotionCallBack(EmotionItem emotionItem);
}
