/*
 * Stores the seven settings of a compressor and expander: attack and decay times, a compression
 * threshold and ratio, an expansion threshold and ratio, and an integer gain. Values are fixed
 * through the full constructor, copied field by field through the getters, or taken from
 * createDefault, while the no-arg constructor leaves every field at zero. createDefault and
 * toString ask the Robust patch proxy first and fall back to their own bodies.
 */
package com.tortavio.easylive.songstudio.audioeffect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SOXCompressorParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 压缩的攻击时间
     */
    private float attackTime;
    /**
     * 压缩的衰减时间
     */
    private float decayTime;
    /**
     * 压缩阈值，默认为20
     */
    private int threshold;
    /**
     * 压缩比率，默认为1.5
     */
    private float ratio;
    /**
     * 扩展阈值，默认为25
     */
    private int expansionThreshold;
    /**
     * 扩大比率，默认为1.30
     */
    private float expansionRatio;

    private int gain;

    public SOXCompressorParam() {
    }

    /**
     * Arguments map one-to-one onto fields in declaration order, with no range checks; the
     * explicit super() call only invokes Object's constructor.
     */
    public SOXCompressorParam(float attackTime, float decayTime, int threshold, float ratio, int expansionThreshold,
                                        float expansionRatio, int gain) {
        super();
        this.attackTime = attackTime;
        this.decayTime = decayTime;
        this.threshold = threshold;
        this.ratio = ratio;
        this.expansionThreshold = expansionThreshold;
        this.expansionRatio = expansionRatio;
        this.gain = gain;
    }

    /**
     * 构造函数的重载，复制构造函数
     */
    public SOXCompressorParam(SOXCompressorParam anotherParam){
        // Passes the getters in the same order as the full constructor's parameters, so every
        // field is carried over; a null source throws NullPointerException.
        this(anotherParam.getAttackTime(), anotherParam.getDecayTime(), anotherParam.getThreshold(),
                anotherParam.getRatio(), anotherParam.getExpansionThreshold(), anotherParam.getExpansionRatio(),
                anotherParam.getGain());
    }

    /**
     * 获取默认SOXCompressorParam值
     */
    public static SOXCompressorParam createDefault() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 102,
                new Class[0], SOXCompressorParam.class);
        if (result.isSupported) {
            return (SOXCompressorParam) result.result;
        }
        // Maps to attackTime 0.02, decayTime 0.04, threshold 20, ratio 1.5, expansionThreshold 25,
        // expansionRatio 1.3 and gain 0, matching the defaults named in the field comments.
        return new SOXCompressorParam(0.02f, 0.04f, 20, 1.5f, 25, 1.3f, 0);
    }

    public float getAttackTime() {
        return attackTime;
    }

    public float getDecayTime() {
        return decayTime;
    }
    public float getExpansionRatio() {
        return expansionRatio;
    }
    public int getExpansionThreshold() {
        return expansionThreshold;
    }
    public int getGain() {
        return gain;
    }
    public float getRatio() {
        return ratio;
    }
    public int getThreshold() {
        return threshold;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 101,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "SOXCompressorParam [attacktime=" + attackTime + ", decaytime="
                + decayTime + ", threshold=" + threshold + ", ratio=" + ratio
                + ", expansion_threshold=" + expansionThreshold + ", expansion_ratio=" + expansionRatio
                + ", gain=" + gain + "]";
    }
}
