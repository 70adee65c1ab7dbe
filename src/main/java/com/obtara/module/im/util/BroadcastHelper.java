/*
 * Static helpers that register and unregister receivers with the app-wide LocalBroadcastManager,
 * obtained through the ArmsUtils context. A null receiver is silently ignored.
 */
package com.obtara.module.im.util;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jess.arms.utils.ArmsUtils;

public class BroadcastHelper {


    public static void register(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver == null) {
            return;
        }
        // Local broadcasts stay inside this process, and unregister must be given the same
        // receiver instance to detach it.
        LocalBroadcastManager.getInstance(ArmsUtils.getContext()).registerReceiver(receiver, filter);
    }

    public static void unregister(BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(ArmsUtils.getContext()).unregisterReceiver(receiver);
    }
}
