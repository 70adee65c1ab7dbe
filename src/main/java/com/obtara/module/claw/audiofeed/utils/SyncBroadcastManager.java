/*
 * Single shared entry point for the sync flow. requestSync passes an intent for SyncIntentService
 * to its enqueueWork. register and unregister attach and detach receivers through
 * LocalBroadcastManager. Registered receivers only get broadcasts with the sync action that are
 * sent through LocalBroadcastManager.
 */
package com.obtara.module.claw.audiofeed.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jess.arms.utils.ArmsUtils;

/**
 * Holder singleton that enqueues the sync job and registers receivers for
 * "com.tortavio.action.SYNC" with LocalBroadcastManager.
 */
public class SyncBroadcastManager {

    /**
     * Every registered receiver shares this one filter instance.
     */
    private IntentFilter syncFilter = new IntentFilter("com.tortavio.action.SYNC");

    private SyncBroadcastManager() {

    }

    public static SyncBroadcastManager getInstance() {
        return SyncBroadcastHolder.INSTANCE;
    }

    public void requestSync() {
        // Takes its context from ArmsUtils rather than from the caller, so callers pass nothing.
        Context context = ArmsUtils.getContext();
        Intent intent = new Intent(context, SyncIntentService.class);
        SyncIntentService.enqueueWork(context, intent);
    }

    public void register(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, syncFilter);
    }

    public void unregister(Context context, BroadcastReceiver receiver) {
        // Removes the receiver from every filter it was registered with.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    static class SyncBroadcastHolder {
        private static final SyncBroadcastManager INSTANCE = new SyncBroadcastManager();
    }
}
