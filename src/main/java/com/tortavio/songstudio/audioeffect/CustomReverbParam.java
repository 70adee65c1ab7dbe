/*
 * Holds eight float reverb and compressor settings in a mutable object that Java can serialize.
 * The full constructor passes each argument through its setter. The copy constructor feeds a
 * source's fields back into that constructor, and the factory sets every value to 0.5f.
 */
package com.tortavio.songstudio.audioeffect;

import java.io.Serializable;

public class CustomReverbParam implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Each of the eight field initializers is 1.0f, and only the no-argument constructor leaves
     * them at that value.
     */
    private float reverbRatio = 1.0f;
    private float reverbDeep = 1.0f;
    private float reverbGain = 1.0f;
    private float minDelay = 1.0f;
    private float maxDelay = 1.0f;
    private float compressLimit = 1.0f;
    private float compressRange = 1.0f;
    private float compressGain = 1.0f;

    /**
     * Produces 1.0f for all eight settings, unlike buildDefaultCustomReverbParam, which gives 0.5f
     * for each.
     */
    public CustomReverbParam() {

    }
    
    /**
     * The arguments are eight positional floats, so swapping two still compiles. The setters store
     * each value as given, with no range check, so NaN or a negative delay is kept as is.
     */
    public CustomReverbParam(float reverbRatio, float reverbDeep, float reverbGain, float minDelay, float maxDelay,
                             float compressLimit, float compressRange, float compressGain) {
        
        setReverbRatio(reverbRatio);
        setReverbDeep(reverbDeep);
        setReverbGain(reverbGain);
        setMinDelay(minDelay);
        setMaxDelay(maxDelay);
        setCompressLimit(compressLimit);
        setCompressRange(compressRange);
        setCompressGain(compressGain);

    }

    /**
     * Reads the source's private fields directly, which Java allows within the same class. All
     * eight values are carried over, and a null param throws NullPointerException.
     */
    public CustomReverbParam(CustomReverbParam param) {
        this(param.reverbRatio,
             param.reverbDeep,
             param.reverbGain,
             param.minDelay,
             param.maxDelay,
             param.compressLimit,
             param.compressRange,
             param.compressGain);        
    }

    public static CustomReverbParam buildDefaultCustomReverbParam() {
        return new CustomReverbParam(0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f);
    }

    public float getCompressGain() {
        return compressGain;
    }
    public float getCompressLimit() {
        return compressLimit;
    }
    public float getCompressRange() {
        return compressRange;
    }
    public float getMaxDelay() {
        return maxDelay;
    }
    public float getMinDelay() {
        return minDelay;
    }
    public float getReverbDeep() {
        return reverbDeep;
    }
    public float getReverbGain() {
        return reverbGain;
    }
    public float getReverbRatio() {
        return reverbRatio;
    }
    public void setCompressGain(float compressGain) {
        this.compressGain = compressGain;
    }
    public void setCompressLimit(float compressLimit) {
        this.compressLimit = compressLimit;
    }
    public void setCompressRange(float compressRange) {
        this.compressRange = compressRange;
    }
    public void setMaxDelay(float maxDelay) {
        this.maxDelay = maxDelay;
    }
    public void setMinDelay(float minDelay) {
        this.minDelay = minDelay;
    }
    public void setReverbDeep(float reverbDeep) {
        this.reverbDeep = reverbDeep;
    }
    public void setReverbGain(float reverbGain) {
        this.reverbGain = reverbGain;
    }
    public void setReverbRatio(float reverbRatio) {
        this.reverbRatio = reverbRatio;
    }

    @Override
    public String toString() {
        // Joins name=value pairs with " ,". For example, the default gives "CustomReverbParam :
        // reverbRatio=0.5 ,reverbDeep=0.5 ," and so on through "compressGain=0.5".
        return new StringBuilder().append("CustomReverbParam : ")
            .append("reverbRatio=" + reverbRatio)
            .append(" ,").append("reverbDeep=" + reverbDeep)
            .append(" ,").append("reverbGain=" + reverbGain)
            .append(" ,").append("minDelay=" + minDelay)
            .append(" ,").append("maxDelay=" + maxDelay)
            .append(" ,").append("compressLimit=" + compressLimit)
            .append(" ,").append("compressRange=" + compressRange)
            .append(" ,").append("compressGain=" + compressGain)
            .toString();
    }

}
