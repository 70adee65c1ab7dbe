/*
 * Carries thirteen integer settings for a reverb stage: reverberance, hfDamping, room scale,
 * stereo depth, pre-delay, wet gain and dry/wet mix, followed by six echo values for delay,
 * pre-decay, decay, decay ratio, phase difference and count. Objects are built through the full
 * constructor, copied through the getters, or taken from createDefault; createDefault and toString
 * first let the Robust patch proxy answer. Every value is an int, and nothing in the class checks
 * ranges.
 */
package com.tortavio.easylive.songstudio.audioeffect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 这个类代表混响接口所使用的参数类，其中的属性用来控制reverb效果的一些参数。
 */
public class SOXReverbParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int reverberance;
    private int hfDamping;
    private int roomScale;
    private int stereoDepth;
    private int preDelay;
    private int wetGain;
    private int dryWetMix;

    private int echoDelay;
    private int echoPredecay;
    private int echoDecay;
    private int echoDecayRatio;
    private int echoPhaseDiff;
    private int echoNum;

    public SOXReverbParam() {
    }

    /**
     * Parameters run reverberance, hfDamping, roomScale, preDelay, wetGain, stereoDepth,
     * dryWetMix, so the fourth to sixth arguments fill preDelay, wetGain and stereoDepth even
     * though the fields are declared with stereoDepth first.
     */
    public SOXReverbParam(int reverberance, int hfDamping, int roomScale,
                    int preDelay, int wetGain, int stereoDepth, int dryWetMix,
                    int echoDelay, int echoPredecay, int echoDecay, int echoDecayRatio, int echoPhaseDiff,int echoNum) {
        this.reverberance = reverberance;
        this.hfDamping = hfDamping;
        this.roomScale = roomScale;
        this.stereoDepth = stereoDepth;
        this.preDelay = preDelay;
        this.wetGain = wetGain;
        this.dryWetMix = dryWetMix;

        this.echoDelay = echoDelay;
        this.echoPredecay = echoPredecay;
        this.echoDecay = echoDecay;
        this.echoDecayRatio = echoDecayRatio;
        this.echoPhaseDiff = echoPhaseDiff;
        this.echoNum = echoNum;
    }

    /**
     * 构造函数的重载，复制构造函数
     */
    public SOXReverbParam(SOXReverbParam anotherParam){
        // Damping is read through getDamping, and preDelay, wetGain, stereoDepth are passed in the
        // constructor's order rather than the field order, so the copy matches its source.
        this(anotherParam.getReverberance(), anotherParam.getDamping(), anotherParam.getRoomScale(),
                anotherParam.getPreDelay(), anotherParam.getWetGain(), anotherParam.getStereoDepth(),
                anotherParam.getDryWetMix(), anotherParam.getEchoDelay(), anotherParam.getEchoPredecay(),
                anotherParam.getEchoDecay(), anotherParam.getEchoDecayRatio(),
                anotherParam.getEchoPhaseDiff(), anotherParam.getEchoNum());
    }

    /**
     * 获取默认SOXReverbParam值
     */
    public static SOXReverbParam createDefault() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 106,
                new Class[0], SOXReverbParam.class);
        if (result.isSupported) {
            return (SOXReverbParam) result.result;
        }
        // Traced through the constructor, the first seven give reverberance 50, hfDamping 50,
        // roomScale 50, preDelay 50, wetGain 8, stereoDepth 80 and dryWetMix 20, followed by
        // echoDelay 20, echoPredecay 15, echoDecay 30, echoDecayRatio 80, echoPhaseDiff 20 and
        // echoNum 2.
        return new SOXReverbParam(50, 50, 50, 50, 8, 80, 20,   // 对应效果器
                20,        // 对应delay
                15,        // 对应predecay
                30,        // 对应decay
                80,        // decayratio
                20,        // 对应phasediff
                2);        // 对应numbers
    }

    /**
     * Returns hfDamping under a shorter name; toString also labels it damping.
     */
    public int getDamping() {
        return hfDamping;
    }
    public int getDryWetMix() {
        return dryWetMix;
    }
    public int getEchoDecayRatio() {
        return echoDecayRatio;
    }
    public int getEchoDelay() {
        return echoDelay;
    }
    public int getEchoNum() {
        return echoNum;
    }
    public int getEchoDecay() {
        return echoDecay;
    }
    public int getEchoPhaseDiff() {
        return echoPhaseDiff;
    }
    public int getEchoPredecay() {
        return echoPredecay;
    }
    public int getPreDelay() {
        return preDelay;
    }
    public int getReverberance() {
        return reverberance;
    }
    public int getRoomScale() {
        return roomScale;
    }
    public int getStereoDepth() {
        return stereoDepth;
    }
    public int getWetGain() {
        return wetGain;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 105,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The output follows yet another order, placing preDelay and wetGain before stereoDepth.
        return "SOXReverbParam [reverberance=" + reverberance + ", damping="
                + hfDamping + ", roomScale=" + roomScale + ", preDelay="
                + preDelay + ", wetGain=" + wetGain + ", stereoDepth="
                + stereoDepth + ", dryWetMix="
                + dryWetMix + ", echoDelay=" + echoDelay + ", echoPredecay="
                + echoPredecay + ", echoDecayRatio=" + echoDecayRatio
                + ", echoPhaseDiff=" + echoPhaseDiff + ", echoNum=" + echoNum + "]";
    }
}
