/*
 * Wraps one float output gain that can be set directly, copied, or taken from createDefault as
 * 1.0f; the factory and toString defer to a Robust patch first when one supports them.
 */
package com.tortavio.easylive.songstudio.audioeffect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class OutputGainParam {
    /**
     * Patch hook checked by createDefault and toString before their own bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 输出增益的大小
     */
    private float gain;

    public OutputGainParam() {
    }

    /**
     * 构造函数，根据输出增益的大小
     */
    public OutputGainParam(float gain) {
        this.gain = gain;
    }

    /**
     * 复制构造函数
     */
    public OutputGainParam(OutputGainParam otherVal){
        this(otherVal.gain);
    }

    /**
     * 获取默认OutputGainParam值
     */
    public static OutputGainParam createDefault() {
        // Static method, so the proxy gets a null instance and true as the static flag.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 100,
                new Class[0], OutputGainParam.class);
        if (result.isSupported) {
            return (OutputGainParam) result.result;
        }
        return new OutputGainParam(1.0f);
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 99,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "OutputGainParam [gain=" + gain + "]";
    }
}
