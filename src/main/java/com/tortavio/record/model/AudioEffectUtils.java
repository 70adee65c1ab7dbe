/*
 * Builds audio effect settings from a style preset and an EQ preset, and parses a stored style
 * name back into its enum. getAudioEffect hands off to getDenoisedAudioEffect with denoising off;
 * that method asks the AudioEffectParamController singleton for the parameters and then sets the
 * denoise flag. Each method first passes its arguments to PatchProxy, and runs its own body only
 * when the proxy result is not supported.
 */
package com.tortavio.record.model;

import android.text.TextUtils;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.audioeffect.AudioEffectEQEnum;
import com.tortavio.songstudio.audioeffect.AudioEffectParamController;
import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AudioEffectUtils {
    /**
     * Shared by every PatchProxy.proxy call in this class; when the returned result reports
     * isSupported, that result is returned instead of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static AudioEffect getAudioEffect(AudioEffectStyleEnum paramAudioEffectStyleEnum, AudioEffectEQEnum paramAudioEffectEQEnum) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{paramAudioEffectStyleEnum, paramAudioEffectEQEnum}, null, changeQuickRedirect, true, 2878, new Class[]{AudioEffectStyleEnum.class, AudioEffectEQEnum.class}, AudioEffect.class);
        if (localPatchProxyResult.isSupported)
            return (AudioEffect) localPatchProxyResult.result;
        // Denoising is always off on this path; callers that want it must call
        // getDenoisedAudioEffect with true.
        return getDenoisedAudioEffect(paramAudioEffectStyleEnum, paramAudioEffectEQEnum, false);
    }

    public static AudioEffect getDenoisedAudioEffect(AudioEffectStyleEnum paramAudioEffectStyleEnum, AudioEffectEQEnum paramAudioEffectEQEnum, boolean paramBoolean) {
        // The boolean is boxed as a Byte (1 or 0) in the argument array, while the declared
        // parameter type is Boolean.TYPE.
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{paramAudioEffectStyleEnum, paramAudioEffectEQEnum, new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2879, new Class[]{AudioEffectStyleEnum.class, AudioEffectEQEnum.class, Boolean.TYPE}, AudioEffect.class);
        if (localPatchProxyResult.isSupported)
            return (AudioEffect) localPatchProxyResult.result;
        AudioEffect localAudioEffect = AudioEffectParamController.getInstance().extractParam(paramAudioEffectStyleEnum, paramAudioEffectEQEnum);
        // The flag is set after extraction, so it overrides whatever denoise value the extracted
        // object carried.
        localAudioEffect.setDenoise(paramBoolean);
        return localAudioEffect;
    }

    public static AudioEffectStyleEnum parseStyleEnum(String paramString) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{paramString}, null, changeQuickRedirect, true, 2880, new Class[]{String.class}, AudioEffectStyleEnum.class);
        if (localPatchProxyResult.isSupported)
            return (AudioEffectStyleEnum) localPatchProxyResult.result;
        // Both null and "" fall back to POPULAR.
        if (TextUtils.isEmpty(paramString))
            return AudioEffectStyleEnum.POPULAR;
        // Enum valueOf needs the exact, case-sensitive constant name and throws
        // IllegalArgumentException for any other non-empty string.
        return AudioEffectStyleEnum.valueOf(paramString);
    }
}
