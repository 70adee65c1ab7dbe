/*
 * Static helpers for the reverb effect picker: one forwards throttled clicks to a listener using
 * the view's tag as the position, one limits three styles to those whose stored flag is set, and
 * one reports the item's VIP status.
 */
package com.obtara.module.play.complete.tortavio.effect.view;

import android.app.Activity;
import android.view.View;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.module.play.mvp.playsing.ActionThrottle;
import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;

/**
 * 混响效果选择处理类
 */

public class ReverbEffectHelper {
    public static void onEffectClick(Activity activity, AudioEffectCircleView effectView, ReverbPitchItem item, boolean harmonicEnabled, OnItemClickListener itemClickListener) {
        // Clicks the shared throttle rejects at a 500 interval return here, so the listener is not
        // called.
        if (!ActionThrottle.getInstance().checkInterval(500)) return;
        // The tag must hold an Integer; a null or non-integer tag makes this unboxing cast throw.
        itemClickListener.onItemClick(effectView, (int) effectView.getTag());
    }

    public static boolean isSpecialEffectAndSupported(ReverbPitchItem item) {
        boolean special = item.getSongStyleEnum() == AudioEffectStyleEnum.FOLK
                || item.getSongStyleEnum() == AudioEffectStyleEnum.BELCANTO
                || item.getSongStyleEnum() == AudioEffectStyleEnum.DOUBLER;
        // The flag is looked up under the style's name, so each style has its own setting.
        boolean supported = PrefsHelper.getFlag(item.getSongStyleEnum().getName());
        return special && supported;
    }

    public static boolean isVipItem(ReverbPitchItem item) {
        return item.isVipEffect();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
