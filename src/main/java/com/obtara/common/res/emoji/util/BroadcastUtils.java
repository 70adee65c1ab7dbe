/*
 * Sends and receives in-process broadcasts through the LocalBroadcastManager for
 * ArmsUtils.getContext(). Both send methods use the same keyboard-update action. One sends it bare
 * and the other adds a KEYBOARD_INDEX extra, so a receiver registered for that action gets both.
 */
package com.obtara.common.res.emoji.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jess.arms.utils.ArmsUtils;

@SuppressWarnings("unused")
public class BroadcastUtils {
    /**
     * 注册
     *
     * @param receiver BroadcastReceiver
     * @param filter   IntentFilter
     */
    public static void register(BroadcastReceiver receiver, IntentFilter filter) {
        // A null receiver is ignored. The filter is passed on unchecked.
        if (receiver == null) return;
        LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(ArmsUtils.getContext());
        mgr.registerReceiver(receiver, filter);
    }

    /**
     * 发送广播用于UI更新
     */
    public static void sendKeyboardUpdate() {
        LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(ArmsUtils.getContext());
        Intent intent = new Intent("com.obtara.claw.broadcastupdate_keyboard");
        mgr.sendBroadcast(intent);
    }


    /**
     * 发送广播用于UI更新,并携带键盘索引
     */
    public static void sendKeyboardIndex() {
        LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(ArmsUtils.getContext());
        Intent intent = new Intent("com.obtara.claw.broadcastupdate_keyboard");
        // The extra is always 3. A receiver can tell this send from sendKeyboardUpdate by checking
        // whether the extra is present.
        intent.putExtra("KEYBOARD_INDEX", 3);
        mgr.sendBroadcast(intent);
    }

    /**
     * 取消注册
     */
    public static void unregister(BroadcastReceiver receiver) {
        if (receiver == null) return;
        LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(ArmsUtils.getContext());
        mgr.unregisterReceiver(receiver);
    }
}
