/*
 * Builds an AudioEffect for a style and EQ pair by asking the shared AudioEffectParamController
 * singleton for its parameters, then setting the denoise flag on the result; createEffect takes
 * the same path with denoise off.
 */
package com.obtara.module.room.effect;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.audioeffect.AudioEffectEQEnum;
import com.tortavio.songstudio.audioeffect.AudioEffectParamController;
import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;

public class AudioEffectFactory {
    public static AudioEffect createEffect(AudioEffectStyleEnum styleEnum, AudioEffectEQEnum EQEnum) {
        return createDenoisedEffect(styleEnum, EQEnum, false);
    }

    public static AudioEffect createDenoisedEffect(AudioEffectStyleEnum styleEnum, 
                                                   AudioEffectEQEnum EQEnum, boolean mDenoise) {

        AudioEffect audioEffect = AudioEffectParamController.getInstance().extractParam(styleEnum, EQEnum);
        audioEffect.setDenoise(mDenoise);
        return audioEffect;
    }

}
