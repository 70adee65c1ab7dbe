/*
 * Holds a pair of float ratios, one for echo and one for reverb, set directly, copied from another
 * instance, or taken from createDefault with both at 1.0f. Nothing in the class reads the ratios
 * back except toString. The factory and toString first offer the call to the Robust patch proxy
 * and run their own body only when it reports no support.
 */
package com.tortavio.easylive.songstudio.audioeffect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 这个类代表可以修改回声和混响的修改参数对象。（数值的修改，分别以比例为实现单位）
 */
public class AdjustEchoReverbParam {
    /**
     * When a Robust patch placed in this field supports a method, that method returns the patch's
     * result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 调整回音效果的比例
     */
    private float adjustEchoEffectRatio;
    /**
     * 调整混响效果的比例
     */
    private float adjustReverbEffectRatio;

    /**
     * Both ratios stay 0.0f here, unlike the 1.0f pair from createDefault.
     */
    public AdjustEchoReverbParam() {
    }

    public AdjustEchoReverbParam (float echoEffectRatio, float reverbEffectRatio){
        this.adjustEchoEffectRatio = echoEffectRatio;
        this.adjustReverbEffectRatio = reverbEffectRatio;
    }

    /**
     * 构造函数的重载，复制构造函数
     */
    public AdjustEchoReverbParam(AdjustEchoReverbParam anotherParam){
        // Reads the other object's private fields directly; a null argument throws
        // NullPointerException.
        this(anotherParam.adjustEchoEffectRatio, anotherParam.adjustReverbEffectRatio);
    }

    /**
     * 创建默认AdjustEchoReverbParam
     */
    public static AdjustEchoReverbParam createDefault() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 78,
                new Class[0], AdjustEchoReverbParam.class);
        if (result.isSupported) {
            return (AdjustEchoReverbParam) result.result;
        }
        return new AdjustEchoReverbParam(1.0f, 1.0f);
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 79,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "AdjustEchoReverbParam : adjustEchoEffectRatio=" + adjustEchoEffectRatio + " ,adjustReverbEffectRatio=" + adjustReverbEffectRatio;
    }
}
