/*
 * Describes an equalizer of four numbered bands, each with an enable flag, an integer frequency, a
 * bandwidth and a gain, plus low-pass and high-pass stages that have a flag, frequency and
 * bandwidth but no gain. An instance is filled once through the 22-argument constructor, cloned
 * through the getters, or taken from createDefault, which switches every stage off. The no-arg
 * constructor leaves flags false and numbers zero. createDefault and toString first offer the call
 * to the Robust patch proxy.
 */
package com.tortavio.easylive.songstudio.audioeffect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Silences Android lint's missing-JNI-function and weaker-access checks for this class.
 */
@SuppressWarnings({"JniMissingFunction", "WeakerAccess"})
public class SOXEqualizerParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Band fields come in groups of four per index; the explicit false initializers match the
    // default boolean value and are also what the no-arg constructor leaves.
    private boolean enable1 = false;
    private int frequency1;
    private float bandWidth1;
    private float gain1;
    private boolean enable2 = false;
    private int frequency2;
    private float bandWidth2;
    private float gain2;
    private boolean enable3 = false;
    private int frequency3;
    private float bandWidth3;
    private float gain3;
    private boolean enable4 = false;
    private int frequency4;
    private float bandWidth4;
    private float gain4;
    // The filter stages carry no gain field, so their groups have three values instead of four.
    private boolean lowpassEnabled = false;
    private int lowpassFrequency;
    private float lowpassBandWidth;
    private boolean highpassEnabled = false;
    private int highpassFrequency;
    private float highpassBandWidth;

    public SOXEqualizerParam() {
    }

    // Parameter order is bands 1 to 4 as enable, frequency, bandwidth, gain, then low-pass and
    // high-pass as enable, frequency, bandwidth; swapping two same-typed neighbours such as
    // bandWidth and gain still compiles, so callers must keep this order.
    public SOXEqualizerParam(boolean enable1, int frequency1, float bandWidth1, float gain1,
                             boolean enable2, int frequency2, float bandWidth2, float gain2,
                             boolean enable3, int frequency3, float bandWidth3, float gain3,
                             boolean enable4, int frequency4, float bandWidth4, float gain4,
                             boolean lowpassEnabled, int lowpassFrequency, float lowpassBandWidth,
                             boolean highpassEnabled, int highpassFrequency, float highpassBandWidth) {
        this.enable1 = enable1;
        this.frequency1 = frequency1;
        this.bandWidth1 = bandWidth1;
        this.gain1 = gain1;
        this.enable2 = enable2;
        this.frequency2 = frequency2;
        this.bandWidth2 = bandWidth2;
        this.gain2 = gain2;
        this.enable3 = enable3;
        this.frequency3 = frequency3;
        this.bandWidth3 = bandWidth3;
        this.gain3 = gain3;
        this.enable4 = enable4;
        this.frequency4 = frequency4;
        this.bandWidth4 = bandWidth4;
        this.gain4 = gain4;
        this.lowpassEnabled = lowpassEnabled;
        this.lowpassFrequency = lowpassFrequency;
        this.lowpassBandWidth = lowpassBandWidth;
        this.highpassEnabled = highpassEnabled;
        this.highpassFrequency = highpassFrequency;
        this.highpassBandWidth = highpassBandWidth;
    }

    /**
     * 构造函数的重载，复制构造函数
     */
    public SOXEqualizerParam(SOXEqualizerParam anotherParam){
        // Reads through the getters in the constructor's own parameter order, so each of the 22
        // values lands in its matching field; a null source throws NullPointerException.
        this(anotherParam.isEnable1(), anotherParam.getFrequency1(), anotherParam.getBandWidth1(), anotherParam.getGain1(),
                anotherParam.isEnable2(), anotherParam.getFrequency2(), anotherParam.getBandWidth2(), anotherParam.getGain2(),
                anotherParam.isEnable3(), anotherParam.getFrequency3(), anotherParam.getBandWidth3(), anotherParam.getGain3(),
                anotherParam.isEnable4(), anotherParam.getFrequency4(), anotherParam.getBandWidth4(), anotherParam.getGain4(),
                anotherParam.isLowpassEnabled(), anotherParam.getLowpassFrequency(), anotherParam.getLowpassBandWidth(),
                anotherParam.isHighpassEnabled(), anotherParam.getHighpassFrequency(), anotherParam.getHighpassBandWidth());
    }


    /**
     * 获取默认SOXEqualizerParam值
     */
    public static SOXEqualizerParam createDefault() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 104,
                new Class[0], SOXEqualizerParam.class);
        if (result.isSupported) {
            return (SOXEqualizerParam) result.result;
        }
        // Every band becomes disabled at 500 with bandwidth 1.0 and gain 0.0, and both filters
        // disabled at 500 with bandwidth 1.0, so the defaults differ from the no-arg constructor
        // only in the numbers while all stages stay off.
        return new SOXEqualizerParam(false, 500, 1.0f, 0.0f,  // 效果器1
                false, 500, 1.0f, 0.0f,  // 效果器2
                false, 500, 1.0f, 0.0f,  // 效果器3
                false, 500, 1.0f, 0.0f,  // 效果器4

                false, 500, 1.0f,         // LowPass
                false, 500, 1.0f );       // HighPass
    }

    // Plain accessors follow, one per field, used by the copy constructor.
    public float getBandWidth1() {
        return bandWidth1;
    }

    public float getBandWidth2() {
        return bandWidth2;
    }

    public float getBandWidth3() {
        return bandWidth3;
    }

    public float getBandWidth4() {
        return bandWidth4;
    }

    public int getFrequency1() {
        return frequency1;
    }

    public int getFrequency2() {
        return frequency2;
    }

    public int getFrequency3() {
        return frequency3;
    }

    public int getFrequency4() {
        return frequency4;
    }

    public float getGain1() {
        return gain1;
    }

    public float getGain2() {
        return gain2;
    }

    public float getGain3() {
        return gain3;
    }

    public float getGain4() {
        return gain4;
    }

    public float getHighpassBandWidth() {
        return highpassBandWidth;
    }

    public int getHighpassFrequency() {
        return highpassFrequency;
    }

    public float getLowpassBandWidth() {
        return lowpassBandWidth;
    }

    public int getLowpassFrequency() {
        return lowpassFrequency;
    }

    // Boolean accessors use the is prefix; the copy constructor relies on them for each enable
    // flag.
    public boolean isEnable1() {
        return enable1;
    }

    public boolean isEnable2() {
        return enable2;
    }

    public boolean isEnable3() {
        return enable3;
    }

    public boolean isEnable4() {
        return enable4;
    }

    public boolean isHighpassEnabled() {
        return highpassEnabled;
    }

    public boolean isLowpassEnabled() {
        return lowpassEnabled;
    }

    @Override
    public String toString() {
        // Instance method, so the proxy receives this and false as the static flag.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 103,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Lists all 22 fields in declaration order, for example starting enable1=false,
        // frequency1=500, bandWidth1=1.0, gain1=0.0 for a default instance.
        return "SOXEqualizerParam [enable1=" + enable1 + ", frequency1=" + frequency1 + ", bandWidth1="
                + bandWidth1 + ", gain1=" + gain1 + ", enable2=" + enable2 + ", frequency2=" + frequency2
                + ", bandWidth2=" + bandWidth2 + ", gain2=" + gain2 + ", enable3=" + enable3 + ", frequency3="
                + frequency3 + ", bandWidth3=" + bandWidth3
                + ", gain3=" + gain3 + ", enable4=" + enable4 + ", frequency4=" + frequency4 + ", bandWidth4="
                + bandWidth4 + ", gain4=" + gain4 + ", lowpassEnabled=" + lowpassEnabled
                + ", lowpassFrequency=" + lowpassFrequency + ", lowpassBandWidth=" + lowpassBandWidth
                + ", highpassEnabled=" + highpassEnabled + ", highpassFrequency=" + highpassFrequency
                + ", highpassBandWidth=" + highpassBandWidth
                + "]";
    }


}
