/*
 * Stores the chosen VIP effect id as a string in default preferences, resolves it back to an
 * effect from a supplied list, and posts effect changes on the shared event bus.
 */
package com.tortavio.record.manager.vipeffect.prefs;

import com.tortavio.record.complete.vipeffect.event.ChangeVipEffectEvent;
import com.tortavio.record.complete.vipeffect.model.VipEffect;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.event.RxEventBus;

import java.util.List;

public class CurrentAccount {
    public static String getSavedVipEffectId() {
        return PrefsHelper.getDefault().getString("vip_effect_id", "");
    }

    public static void saveVipEffectId(String effectId) {
        PrefsHelper.getDefault().putString("vip_effect_id", effectId);
    }

    /**
     * Returns null for an empty list, a blank saved id or no match. Ids are compared as text, so
     * an effect whose getId gives 7 matches a saved "7".
     */
    public static VipEffect findSavedEffect(List<VipEffect> effects) {
        if (CommonUtils.isEmptyCollection(effects)) {
            return null;
        }
        String effectId = getSavedVipEffectId();

        if (CommonUtils.isBlank(effectId)) {// 默认
            return null;
        }

        for (VipEffect effect : effects) {
            if (effectId.equals(effect.getId() + "")) {
                return effect;
            }
        }

        return null;
    }

    public static void publishChange(VipEffect effect) {
        ChangeVipEffectEvent event = new ChangeVipEffectEvent(effect);
        RxEventBus.getInstance().post(event);
    }
}
