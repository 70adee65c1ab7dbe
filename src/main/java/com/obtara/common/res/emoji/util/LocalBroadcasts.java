/*
 * Wraps LocalBroadcastManager on the application context from ArmsUtils, so callers can register
 * and unregister receivers and announce keyboard updates inside the app's own process. Both send
 * methods use the same action, so a receiver registered for it gets both broadcasts, and only the
 * second carries the KEYBOARD_INDEX extra.
 */
package com.obtara.common.res.emoji.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocalBroadcasts {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 注册广播
     *
     * @param receiver      广播
     * @param intentFilter  广播过滤器
     */
    public static void registerReceiver2(BroadcastReceiver receiver, IntentFilter intentFilter){
        // When an installed patch supports this method, it runs instead of the body below; each
        // method here does the same check.
        if (PatchProxy.proxy(new Object[]{receiver, intentFilter}, null, changeQuickRedirect, true, 7494,
                new Class[]{BroadcastReceiver.class, IntentFilter.class}, void.class).isSupported) {
            return;
        }
        // A null receiver is silently ignored, so callers may pass a receiver they never created;
        // unregisterReceiver2 behaves the same way.
        if (receiver == null) return;
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(ArmsUtils.getContext());
        // The receiver gets only broadcasts sent through this same manager within the process,
        // such as those from the send methods below.
        manager.registerReceiver(receiver, intentFilter);
    }

    /**
     * 注销广播
     *
     * @param receiver      广播
     */
    public static void unregisterReceiver2(BroadcastReceiver receiver){
        if (PatchProxy.proxy(new Object[]{receiver}, null, changeQuickRedirect, true, 7495,
                new Class[]{BroadcastReceiver.class}, void.class).isSupported) {
            return;
        }
        if (receiver == null) return;
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(ArmsUtils.getContext());
        manager.unregisterReceiver(receiver);
    }



    /**
     * 发送键盘对象更新的广播
     */
    public static void sendKeyboardUpdate(){
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7496, new Class[0], void.class).isSupported) {
            return;
        }
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(ArmsUtils.getContext());
        // Carries no extras, so a receiver reading KEYBOARD_INDEX gets the default it supplies.
        manager.sendBroadcast(new Intent("com.obtara.claw.broadcastupdate_keyboard"));
    }





    /**
     * 发送带键盘索引的键盘对象更新广播
     */
    public static void sendKeyboardUpdateWithIndex(){
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7498, new Class[0], void.class).isSupported) {
            return;
        }
        Intent intent = new Intent("com.obtara.claw.broadcastupdate_keyboard");
        // Uses the same action as sendKeyboardUpdate plus a fixed value of 3 under KEYBOARD_INDEX,
        // which lets a receiver tell the two broadcasts apart.
        intent.putExtra("KEYBOARD_INDEX", 3);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(ArmsUtils.getContext());
        manager.sendBroadcast(intent);
    }


}
