/*
 * Wraps a VipEffect in a serializable event object; the effect is set once in the constructor and
 * read back through getEffect.
 */
package com.tortavio.record.complete.vipeffect.event;

import com.tortavio.record.complete.vipeffect.model.VipEffect;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ChangeVipEffectEvent implements Serializable {

    private static final long serialVersionUID = -3856636213876288364L;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept exactly as passed in, so a null effect comes back unchanged from getEffect.
     */
    private VipEffect mEffect;

    public ChangeVipEffectEvent(VipEffect mEffect) {
        this.mEffect = mEffect;
    }

    public VipEffect getEffect() {
        return mEffect;
    }
}
