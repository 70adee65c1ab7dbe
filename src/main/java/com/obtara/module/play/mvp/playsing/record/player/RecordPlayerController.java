/*
 * Keeps playback progress fields that a broadcast receiver fills in, and forwards progress events
 * to a Handler. On each broadcast the inner receiver copies the time extras into its controller's
 * fields. It posts message 635 the first time the current time is positive. It then posts 636
 * carrying the "timetext" string for status 4001, or snaps the current time to the millisecond
 * total and posts 637 for status 4004.
 */
package com.obtara.module.play.mvp.playsing.record.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class RecordPlayerController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean playStarted;
    private int totalDuration;
    private int currentTime;
    private long totalTimeInMillis;
    private Handler handler;

    public class UpdateMusicReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        RecordPlayerController controller;

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 22948, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // Bundle.getInt returns 0 for a missing key, so an absent "time" extra leaves
            // currentTime at 0 and does not trigger the start message.
            Bundle extras = intent.getExtras();
            String priceStr = extras.getString("timetext");
            int status = extras.getInt("playerstatus");
            controller.currentTime = extras.getInt("time");
            controller.totalDuration = extras.getInt("_totaltime");
            controller.totalTimeInMillis = (long) extras.getInt("TOTAL_TIME_IN_MIL");

            // Once playStarted is set, later broadcasts never send 635 again for this controller.
            if (controller.currentTime > 0 && !controller.playStarted) {
                controller.handler.sendEmptyMessage(635);
                controller.playStarted = true;
            }
            switch (status) {
                case 4001:
                    Message msg = new Message();
                    msg.what = 636;
                    msg.obj = priceStr;
                    controller.handler.sendMessage(msg);
                    break;
                case 4004:
                    // The int cast of the millisecond total replaces the "time" value, so after
                    // status 4004 currentTime is in the same unit as TOTAL_TIME_IN_MIL.
                    controller.currentTime = (int) controller.totalTimeInMillis;
                    controller.handler.sendEmptyMessage(637);
                    break;
            }
        }
    }
}
