/*
 * Central point for the SYNC local broadcast: it registers and unregisters receivers for that
 * action and starts a sync by enqueueing SyncIntentService. The singleton is created once, when
 * getInstance first loads the holder class.
 */
package com.obtara.module.claw.audiofeed.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jess.arms.utils.ArmsUtils;

public class SyncRegistrar {

    private SyncRegistrar(){

    }

    public static SyncRegistrar getInstance(){
        return SingletonHolder.INSTANCE;
    }

    static class SingletonHolder{
        private static final SyncRegistrar INSTANCE = new SyncRegistrar();
    }

    /**
     * One shared filter for the action that SyncIntentService's callback broadcasts.
     */
    private IntentFilter syncFilter = new IntentFilter("com.tortavio.action.SYNC");
    public void register(Context context, BroadcastReceiver receiver){
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, syncFilter);
    }

    public void unregister(Context context, BroadcastReceiver receiver){
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public void startSync(){
        Context context = ArmsUtils.getContext();
        // An explicit intent for SyncIntentService is the work item; onHandleWork does not read
        // its contents.
        SyncIntentService.enqueueWork(context, new Intent(context, SyncIntentService.class));
    }
}
