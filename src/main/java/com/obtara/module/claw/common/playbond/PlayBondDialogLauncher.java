/*
 * Shows the play-bond dialog over the current activity with the caller's arguments plus the work
 * item. The dialog dismisses itself from its own dismiss action, and no callback is offered.
 */
package com.obtara.module.claw.common.playbond;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.jess.arms.integration.AppManager;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.audiofeed.dialog.PlayBondDialogFragment;

import rx.functions.Action1;

public class PlayBondDialogLauncher {

    public static void showPlayBondDialog(Bundle params, WorkInfo workInfo){
        final PlayBondDialogFragment dialog = new PlayBondDialogFragment();
        Bundle arg = new Bundle();
        if (params != null) {
            arg.putAll(params);
        }
        // Put after putAll, so it overrides any same-key entry in params.
        arg.putSerializable("work_info_key", workInfo);
        dialog.setArguments(arg);

        dialog.setDissAction(new Action1() {
            @Override
            public void call(Object o) {
                dialog.dismiss();
            }
        });

        // The cast fails with ClassCastException if the current activity is not a
        // FragmentActivity.
        dialog.show(((FragmentActivity) AppManager.getAppManager().getCurrentActivity()).getSupportFragmentManager(), "PlayBondDialogFragment");
    }
}
