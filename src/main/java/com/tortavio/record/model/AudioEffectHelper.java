/*
 * Static helpers that build an AudioEffect from a style and an EQ preset through the shared param
 * controller, with optional denoise, and that map a stored style name back to its enum.
 */
package com.tortavio.record.model;

import android.text.TextUtils;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.audioeffect.AudioEffectEQEnum;
import com.tortavio.songstudio.audioeffect.AudioEffectParamController;
import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;

public class AudioEffectHelper {
    /**
     * 准备Audio effect，不降噪
     */
    public static AudioEffect createEffect(AudioEffectStyleEnum styleEnum, AudioEffectEQEnum eqEnum) {
        return createEffect(styleEnum, eqEnum, false);
    }

    public static AudioEffect createEffect(AudioEffectStyleEnum styleEnum, AudioEffectEQEnum eqEnum, boolean denoise) {
        AudioEffect audioEffect = AudioEffectParamController.getInstance().extractParam(styleEnum, eqEnum);
        // Denoise is set on the extracted instance after extraction, so the controller's lookup
        // ignores it.
        audioEffect.setDenoise(denoise);
        return audioEffect;
    }

    public static AudioEffectStyleEnum parseStyle(String styleType) {
        // Null or empty input falls back to POPULAR. Any other string must match an enum constant
        // name exactly, or valueOf throws IllegalArgumentException.
        if (TextUtils.isEmpty(styleType)) {
            return AudioEffectStyleEnum.POPULAR;
        } else {
            return AudioEffectStyleEnum.valueOf(styleType);
        }
    }
}
