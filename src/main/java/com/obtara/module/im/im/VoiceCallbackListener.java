/*
 * Callback that is handed a VoiceMessage through onVoiceCallBack.
 */
package com.obtara.module.im.im;

import com.obtara.module.im.message.models.VoiceMessage;

public interface VoiceCallbackListener {
    void onVoiceCallBack(VoiceMessage voiceMessage);
}
