/*
 * Registers and unregisters broadcast receivers with the app-local LocalBroadcastManager built
 * from ArmsUtils' context, so these broadcasts stay inside the app. Both methods ignore a null
 * receiver. unregister expects the same instance that was registered.
 */
package com.obtara.module.im.host;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * facade，提供本地广播接收器注册与注销的入口
 */
public class ReceiverRegistry {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void register(BroadcastReceiver receiver, IntentFilter intentFilter) {
        if (PatchProxy.proxy(new Object[]{receiver, intentFilter}, null, changeQuickRedirect, true, 17878, new Class[]{BroadcastReceiver.class, IntentFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null receiver is silently ignored; the filter is not checked and goes straight to the
        // manager.
        if (receiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(ArmsUtils.getContext()).registerReceiver(receiver, intentFilter);
    }

    public static void unregister(BroadcastReceiver receiver) {
        if (PatchProxy.proxy(new Object[]{receiver}, null, changeQuickRedirect, true, 17879, new Class[]{BroadcastReceiver.class}, Void.TYPE).isSupported) {
            return;
        }
        if (receiver == null){
            return;
        }
        LocalBroadcastManager.getInstance(ArmsUtils.getContext()).unregisterReceiver(receiver);
    }

}
