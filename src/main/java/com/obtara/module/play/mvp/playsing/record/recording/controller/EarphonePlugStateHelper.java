/*
 * Keeps a headset-plug broadcast receiver registered for an activity's lifetime and forwards plug
 * and unplug events to the presenter's earphone controller, along with the presenter's current
 * recording controller. The constructor registers at once and adds a lifecycle observer that
 * unregisters on ON_DESTROY. Other listeners can join the same receiver through addPlugListener,
 * which also reports the present headset state right away.
 */
package com.obtara.module.play.mvp.playsing.record.recording.controller;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.jess.arms.base.BaseActivity;
import com.utils.DeviceInfo;
import com.obtara.module.play.mvp.playsing.HeadsetPlugReceiver;
import com.obtara.module.play.mvp.playsing.presenter.PlaySingRecordActivityPresenter;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;

public class EarphonePlugStateHelper implements HeadsetPlugReceiver.HeadsetPlugListener {
    @NonNull
    private final BaseActivity activity;
    @NonNull
    private final PlaySingRecordActivityPresenter presenter;
    private HeadsetPlugReceiver receiver;

    public EarphonePlugStateHelper(@NonNull BaseActivity activity, @NonNull PlaySingRecordActivityPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        registerReceiver();
        activity.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void unregister() {
                unregisterReceiver();
            }
        });
    }

    private void registerReceiver() {
        // Unregisters any earlier receiver first, so calling this again does not leave two
        // registrations on the activity.
        unregisterReceiver();
        receiver = new HeadsetPlugReceiver();
        receiver.addListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        activity.registerReceiver(receiver, intentFilter);
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
        // Nulling the field after destroy turns later addPlugListener and removePlugListener
        // receiver calls into no-ops.
        receiver = null;
    }

    @Override
    public void  insertHeadSet(Context context, int type) {
        // The earphone controller is fetched from the presenter on each event rather than cached,
        // so it reflects what the presenter holds at that moment.
        getEarphoneController().onHeadsetInserted(presenter.getRecordingStudio());
    }

    @Override
    public void  pullOutHeadSet(Context context, int type) {
        getEarphoneController().onHeadsetRemoved(presenter.getRecordingStudio());
    }

    /**
     * 注册耳机插拔状态的监听，并立即回调当前的耳机状态
     */
    public void addPlugListener(HeadsetPlugReceiver.HeadsetPlugListener listener) {
        // After the receiver is gone, the listener is not added but still gets one immediate
        // callback for the current state.
        if (receiver != null) {
            receiver.addListener(listener);
        }
        if (DeviceInfo.isWiredHeadsetOn()) {
            listener.insertHeadSet(activity, RecordStorage.headsetType);
        } else {
            listener.pullOutHeadSet(activity, RecordStorage.headsetType);
        }
    }

    public EarphoneAudioController getEarphoneController() {
        return presenter.getPlaySingEarphoneController();
    }

    /**
     * 移除耳机状态插拔的监听
     */
    public void removePlugListener(HeadsetPlugReceiver.HeadsetPlugListener listener) {
        if (receiver != null) {
            receiver.removeListener(listener);
        }
    }
}
