/*
 * Handles notification broadcasts. When the intent carries an int "type" extra, that value is
 * treated as a notification id and cancelled. The clicked and cancelled actions are only logged.
 * NotificationHelper sets this receiver as the delete intent of each notification it posts.
 */
package com.obtara.module.push.core;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtara.common.sdk.utils.ValidationUtils;

import app.process.util.DebugLog;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is the default when the extra is missing, and it skips cancelling.
        int type = intent.getIntExtra("type", -1);
        if (type != -1) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(type);
            }
        }

        String action = intent.getAction();
        if (ValidationUtils.isEqual("notification_clicked", action)) {
            DebugLog.logDebug("NotificationBroadcastReceiver notification_clicked()");
        }
        if (ValidationUtils.isEqual("notification_cancelled", action)) {
            DebugLog.logDebug("NotificationBroadcastReceiver notification_cancelled()");
        }
    }
}
