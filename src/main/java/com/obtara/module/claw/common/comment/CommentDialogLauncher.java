/*
 * Opens the comment dialog over the current activity with the caller's arguments plus the work
 * item, and closes it through a dismiss action that first runs an optional callback.
 */
package com.obtara.module.claw.common.comment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.jess.arms.integration.AppManager;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.audiofeed.dialog.CommentDialogFragment;

import rx.functions.Action1;

public class CommentDialogLauncher {

    public static void showCommentDialog(Bundle params, WorkInfo workInfo, Runnable onDismiss){
        final CommentDialogFragment dialog = new CommentDialogFragment();
        Bundle arg = new Bundle();
        if (params != null) {
            arg.putAll(params);
        }
        // Put after putAll, so this entry replaces any value the caller's params held under the
        // same key.
        arg.putSerializable("work_info_key", workInfo);
        dialog.setArguments(arg);
        dialog.setDissAction(new Action1() {
            @Override
            public void call(Object o) {
                // The callback runs before dismiss(), and a null callback is simply skipped.
                if(onDismiss != null){
                    onDismiss.run();
                }
                dialog.dismiss();
            }
        });

        // The cast throws ClassCastException unless the current activity is a FragmentActivity.
        dialog.show(((FragmentActivity) AppManager.getAppManager().getCurrentActivity()).getSupportFragmentManager(), "CommentDialogFragment");
    }
}
