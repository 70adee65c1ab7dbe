package com.tortavio.record.data.cache.vipeffect;

import com.tortavio.record.complete.vipeffect.model.VipEffect;
import com.tortavio.record.manager.vipeffect.prefs.CurrentAccount;

/**
 * The VIP effect in use: its id is the one CurrentAccount saves; using an effect announces it.
 */
public class LastVipEffectStore {

    public static String getCurrentEffectId() {
        return CurrentAccount.getSavedVipEffectId();
    }

    public static void setCurrentEffectId(String effectId) {
        CurrentAccount.saveVipEffectId(effectId);
    }

    public static void setCurrentEffect(VipEffect effect) {
        CurrentAccount.publishChange(effect);
    }
}
