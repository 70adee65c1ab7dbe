/*
 * Wraps one output gain float that Java can serialize and that cannot change after construction,
 * since the class has no setter.
 */
package com.tortavio.songstudio.audioeffect;

import java.io.Serializable;

public class OutputGainParam implements Serializable {
    private static final long serialVersionUID = 1L;
    private float gain;

    /**
     * Leaves gain at 0.0f, whereas buildDefaultOutputGainParam gives 1.0f.
     */
    public OutputGainParam() {
    }

    public OutputGainParam(float gain) {
        this.gain = gain;
    }

    public OutputGainParam(OutputGainParam param) {
        this(param.gain);
    }

    public static OutputGainParam buildDefaultOutputGainParam() {
        return new OutputGainParam(1.f);
    }

    public float getGain() {
        return gain;
    }

    @Override
    public String toString() {
        return "OutputGainParam [gain=" + gain + "]";
    }

}
