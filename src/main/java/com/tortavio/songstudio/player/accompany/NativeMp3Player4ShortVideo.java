/*
 * Polls playback after a 3-second delay until the player reaches its target sample count, then
 * ends the seek prelude, resumes vocal detection at the current playback time and stops its own
 * monitor.
 */
package com.tortavio.songstudio.player.accompany;

import com.tortavio.songstudio.Songstudio;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Timer;
import java.util.TimerTask;

public class NativeMp3Player4ShortVideo extends NativeMp3Player {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void startPlayMonitorTask() {
        // When the patch proxy reports the call as supported, the rest of this method is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4713, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.stopPlayMonitorTask();
        // Stays true until the timer task below finds the target sample count reached.
        this.isInPlaySeekPrelude = true;
        this.monitorTimer = new Timer();
        this.playMonitorTask = new TimerTask(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4714, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (NativeMp3Player4ShortVideo.this.reachTargetSampleCnt()) {
                    NativeMp3Player4ShortVideo.this.isInPlaySeekPrelude = false;
                    int currentTimeMills = NativeMp3Player4ShortVideo.this.getCurrentTimeMills();
                    // Vocal detection restarts from the playback time read just before.
                    Songstudio.getInstance().continueVocalDetect(currentTimeMills);
                    NativeMp3Player4ShortVideo.this.stopPlayMonitorTask();
                }
            }
        };
        // The first check runs after 3000 ms, then every 10 ms, about 100 checks a second, until
        // the target is reached.
        this.monitorTimer.scheduleAtFixedRate(this.playMonitorTask, 3000L, 10L);
    }
}
