/*
 * Builds the prompt panel fragment for a finished recording. When not patched, it returns a
 * CompleteMVPromptPanelFragment whatever the panelType and flags are, and passes all eight
 * arguments to that fragment's init.
 */
package com.obtara.module.play.complete.prompt;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.play.complete.tortavio.activity.presenter.RecordActionView;
import com.obtara.module.play.complete.tortavio.fragment.CompleteMVPromptPanelFragment;
import com.obtara.module.play.complete.tortavio.fragment.CompletePromptPanelFragment;
import com.obtara.module.play.mvp.model.Record;

public class CompletePromptPanelFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static CompletePromptPanelFragment create(RecordActionView recordActionView, Record record, Bundle bundle, int panelType, boolean firstOption, boolean secondOption, boolean thirdOption, boolean fourthOption) {
        // The four booleans are boxed as Byte 1 or 0 in the argument array, while the type array
        // below declares them as Boolean.TYPE.
        Object[] args = {recordActionView, record, bundle, new Integer(panelType), new Byte(firstOption ? (byte) 1 : (byte) 0), new Byte(secondOption ? (byte) 1 : (byte) 0), new Byte(thirdOption ? (byte) 1 : (byte) 0), new Byte(fourthOption ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class booleanType = Boolean.TYPE;
        // The method is static, so the proxy gets a null target and the static flag set to true.
        PatchProxyResult proxy = PatchProxy.proxy(args, null, redirect, true, 19017, new Class[]{RecordActionView.class, Record.class, Bundle.class, Integer.TYPE, booleanType, booleanType, booleanType, booleanType}, CompletePromptPanelFragment.class);
        if (proxy.isSupported) {
            return (CompletePromptPanelFragment) proxy.result;
        }
        // panelType does not pick the fragment class; it only reaches init.
        CompleteMVPromptPanelFragment completeMVPromptPanelFragment = new CompleteMVPromptPanelFragment();
        completeMVPromptPanelFragment.init(recordActionView, record, bundle, panelType, firstOption, secondOption, thirdOption, fourthOption);
        return completeMVPromptPanelFragment;
    }
}
