/*
 * Tracks headset plug events from the system broadcast: onReceive reads the state extra, updates
 * the shared AudioRouteState.headsetState through the protected hooks, then notifies every
 * registered HeadsetPlugListener in the order it was added.
 */
package com.tortavio.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortavio.record.state.AudioRouteState;

import java.util.LinkedList;

public class HeadsetPlugReceiver extends BroadcastReceiver {

    /**
     * Listeners are notified by index in add order; addListener keeps an equal listener from being
     * added twice.
     */
    private LinkedList<HeadsetPlugListener> listeners = new LinkedList<HeadsetPlugListener>();


    public interface HeadsetPlugListener {
        public void insertHeadSet(Context context, int state);

        public void pullOutHeadSet(Context context, int state);
    }

    protected void onHeadsetInserted(Context context, int state) {
        AudioRouteState.headsetState = 1;
    }

    protected void onHeadsetPulledOut(Context context, int state) {
        AudioRouteState.headsetState = 0;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
            // A value of 0 takes the pulled-out path and 1 the inserted path; any other value,
            // including the default returned when the extra is absent, matches neither branch and
            // changes nothing.
            int i = intent.getIntExtra("state", 4);
            if (i == 0)
            {
                onHeadsetPulledOut(context, i);
                for (int j = 0; j < listeners.size(); j++)
                    ((HeadsetPlugListener) listeners.get(j)).pullOutHeadSet(context, i);
            } else if (i == 1) {
                onHeadsetInserted(context, i);
                for (int k = 0; k < listeners.size(); k++)
                    ((HeadsetPlugListener) listeners.get(k)).insertHeadSet(context, i);
            }
        }
    }

    public void addListener(HeadsetPlugListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }
}
