/*
 * Receives headset plug broadcasts, sets RecordStorage.retryCount to 1 when plugged in or 0 when
 * unplugged, and then notifies registered listeners in the order they were added. Any state value
 * other than 0 or 1 is ignored.
 */
package com.obtara.module.play.mvp.playsing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;

import java.util.LinkedList;

public class HeadsetPlugReceiver extends BroadcastReceiver {

    /**
     * Registered listeners in insertion order; addListener keeps out duplicates by equals.
     */
    private LinkedList<HeadsetPlugListener> listeners = new LinkedList<>();

    protected void onHeadsetPlugged(Context context, int state) {
        RecordStorage.retryCount = 1;
    }

    protected void onHeadsetUnplugged(Context context, int state) {
        RecordStorage.retryCount = 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            // The headset broadcast reports 0 for unplugged and 1 for plugged; when the extra is
            // missing, the default 4 matches neither case, so nothing happens.
            int state = intent.getIntExtra("state", 4);
            switch (state) {
                case 0:
                    // The retry count is updated before listeners are called, so they already see
                    // the new value.
                    onHeadsetUnplugged(context, state);
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).pullOutHeadSet(context, state);
                    }
                    break;
                case 1:
                    onHeadsetPlugged(context, state);
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).insertHeadSet(context, state);
                    }
                    break;

            }
        }
    }

    public void removeListener(HeadsetPlugListener headsetPlugListener) {
        listeners.remove(headsetPlugListener);
    }

    public void addListener(HeadsetPlugListener headsetPlugListener) {
        // A listener already present is not added again, so it is notified once per broadcast.
        if (!listeners.contains(headsetPlugListener))
            listeners.add(headsetPlugListener);
    }

    public interface HeadsetPlugListener {
        void insertHeadSet(Context context, int state);

        void pullOutHeadSet(Context context, int state);
    }


}
