/*
 * Callback interface that hands an implementer an emotion item, or editable message text, which
 * returns a boolean.
 */
package com.obtara.common.res.widget.emotion.listener;

import android.text.Editable;

import com.obtara.common.res.emoji.module.EmotionItem;

/***
 * 表情与消息回调
 *
 */
public interface EmotionCallBackListener {
    void onEmotionCallBack(EmotionItem emotionItem);

    boolean onMessageCallBack(Editable editable);
}
