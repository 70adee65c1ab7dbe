/*
 * Opens the comment dialog for a work on an activity supplied by the app manager, passing the work
 * in the fragment arguments, and runs an optional callback when the dialog's dismiss action fires;
 * show is a static entry point that holds no state of its own.
 */
package com.obtara.module.claw.social.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.jess.arms.integration.AppManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.audiofeed.dialog.CommentDialogFragment;

import rx.functions.Action1;

public class CommentDialogHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static void show(Bundle arguments, WorkInfo workInfo, final Runnable onDismiss) {
        // When the hot-patch proxy reports isSupported, a patch has already handled the call and
        // the normal body is skipped; the patched methods in these classes open with the same
        // guard.
        if (PatchProxy.proxy(new Object[]{arguments, workInfo, onDismiss}, null, changeQuickRedirect, true, 11436, new Class[]{Bundle.class, WorkInfo.class, Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        final CommentDialogFragment dialog = new CommentDialogFragment();
        Bundle bundle = new Bundle();
        if (arguments != null) {
            // Caller arguments are copied first, so a work_info_key the caller supplies is
            // replaced by workInfo on the next line.
            bundle.putAll(arguments);
        }
        bundle.putSerializable("work_info_key", workInfo);
        dialog.setArguments(bundle);
        // The dismiss action runs onDismiss, if one is given, before dismissing the dialog; dialog
        // is final so that this callback can capture it.
        dialog.setDissAction(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void call(Object param) {
                if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 11437, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (onDismiss != null) {
                    onDismiss.run();
                }
                dialog.dismiss();
            }
        });
        // Show on the first activity if present, otherwise on the fallback one
        if (!CommonUtils.isNull(AppManager.getAppManager().getTopActivity())) {
            // Both branches cast to FragmentActivity, so the chosen activity must be one or the
            // cast throws ClassCastException.
            dialog.show(((FragmentActivity) AppManager.getAppManager().getTopActivity()).getSupportFragmentManager(), "CommentDialogFragment");
        } else {
            dialog.show(((FragmentActivity) AppManager.getAppManager().getCurrentActivity()).getSupportFragmentManager(), "CommentDialogFragment");
        }
    }
}
