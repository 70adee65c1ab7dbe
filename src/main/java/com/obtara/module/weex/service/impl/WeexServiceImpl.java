/*
 * Exposes the Weex engine to other modules as the WeexService that ARouter resolves through the
 * path in @Route. Each method forwards to WXSimpleFragment or to the helper from
 * WXConfigHelper.getInstance(). The bundles built here are passed to
 * WXSimpleFragment.createBundle, getFragmentClass returns that fragment's class, and openPage
 * shows the fragment directly through its static showFragment. registerModule2 adds custom
 * WXModule classes through the helper.
 */
package com.obtara.module.weex.service.impl;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortavio.weex.WXConfigHelper;
import com.tortavio.weex.fragment.WXSimpleFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.weex.WeexService;

import com.taobao.weex.common.WXModule;

@Route(path = "/weex/service/WeexService", name = "weex 服务")
public class WeexServiceImpl implements WeexService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
        // 在 GlobalConfiguration 注入的生命周期中初始化
    }

    @Override
    public void warmUp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29164, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This is a static call on WXSimpleFragment, so warming up needs no fragment instance.
        WXSimpleFragment.postPageInEvent();
    }

    @Override
    public Bundle createBundle(String name, String src, String title, String data, boolean flag, boolean extraFlag) {
        // The booleans are boxed as Byte 1 or 0 for the patch call. Without a supported patch, the
        // fragment bundle is built with a fixed true inserted before flag and extraFlag.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name, src, title, data, new Byte(flag ? (byte)1 : (byte)0), new Byte(extraFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29159, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE}, Bundle.class);
        return proxy.isSupported ? (Bundle) proxy.result : WXSimpleFragment.createBundle(name, src, title, data, true, flag, extraFlag);
    }

    @Override
    public <C extends Class<? extends Fragment>> C getFragmentClass() {
        // The caller chooses the generic C, and this unchecked cast always hands back
        // WXSimpleFragment.class.
        return (C) WXSimpleFragment.class;
    }

    @Override
    public Bundle createSimpleBundle(String name, String src, String data, boolean flag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name, src, data, new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29160, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Bundle.class);
        // Same as the six-argument overload with extraFlag true, e.g.
        // createSimpleBundle(n, s, d, false) matches createBundle(n, s, null, d, false, true).
        return proxy.isSupported ? (Bundle) proxy.result : WXSimpleFragment.createBundle(name, src, null, data, true, flag, true);
    }

    @Override
    public void registerModule2(String moduleName, Class<? extends WXModule> moduleClass) {
        if (PatchProxy.proxy(new Object[]{moduleName, moduleClass}, this, changeQuickRedirect, false, 29161, new Class[]{String.class, Class.class}, Void.TYPE).isSupported) {
            return;
        }
        // Registration goes through the helper from WXConfigHelper.getInstance(), the same
        // accessor WeexInitLifecycle uses for initWeex.
        WXConfigHelper.getInstance().registerModule(moduleName, moduleClass);
    }

    @Override
    public void openPage(Context activity, String src) {
        if (PatchProxy.proxy(new Object[]{activity, src}, this, changeQuickRedirect, false, 29163, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        WXSimpleFragment.showFragment(activity, src);
    }
}
