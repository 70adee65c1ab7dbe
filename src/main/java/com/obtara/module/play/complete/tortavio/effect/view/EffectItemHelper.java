/*
 * Static helpers for effect items: a pitch-effect check that combines a fixed set of styles with a
 * per-effect PrefsHelper flag, a VIP lookup, and tap handling that throttles clicks before passing
 * them to a listener.
 */
package com.obtara.module.play.complete.tortavio.effect.view;

import android.app.Activity;
import android.view.View;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.module.play.mvp.playsing.ThrottleTimer;
import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;

public class EffectItemHelper {

    /**
     * True only for FOLK, BELCANTO or DOUBLER, and only when the PrefsHelper flag keyed by the effect
     * name is set.
     */
    public static boolean isPitchEffectSupported(ReverbPitchItem item) {
        boolean hasVipPermission =
                item.getSongStyleEnum() == AudioEffectStyleEnum.FOLK
                        || item.getSongStyleEnum() == AudioEffectStyleEnum.BELCANTO
                        || item.getSongStyleEnum() == AudioEffectStyleEnum.DOUBLER;

        boolean canRender = PrefsHelper.getFlag(item.getSongStyleEnum().getName());

        return hasVipPermission && canRender;

    }

    public static boolean isVipEffect(ReverbPitchItem item) {
        return item.isVipEffect();
    }

    /**
     * Taps that ThrottleTimer.allowAction(500) rejects are dropped. Otherwise the listener
     * receives the view's tag as the item position, so the tag must be an Integer; a null tag
     * fails when it is unboxed.
     */
    public static void onEffectClick(Activity activity, View view, final ReverbPitchItem item, boolean enableMore, final OnItemClickListener listener) {
        if (!ThrottleTimer.getInstance().allowAction(500)) {
            return;
        }

        listener.onItemClick(view, (int) view.getTag());
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
