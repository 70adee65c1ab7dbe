/*
 * Builds a PlayBondDialogFragment and shows it on the current activity. Its arguments are a copy
 * of the caller's bundle plus the work info under "work_info_key". Its dismiss action is wired to
 * close the dialog itself.
 */
package com.obtara.module.claw.playbond;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.jess.arms.integration.AppManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.audiofeed.dialog.PlayBondDialogFragment;

import rx.functions.Action1;

/**
 * <p>Description : 显示PlayBondDialogFragment
 */
public class PlayBondDialogLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;


    public static void show(Bundle param, WorkInfo workInfo){

        // Since show is static, the target passed to PatchProxy is null and the static flag is
        // true.
        if (PatchProxy.proxy(new Object[]{param,workInfo}, null, changeQuickRedirect, true, 11938, new Class[]{Bundle.class,WorkInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        PlayBondDialogFragment dialog = new PlayBondDialogFragment();
        Bundle bundle1 = new Bundle();
        // A null param is allowed and simply adds nothing. Copying into a new bundle keeps the
        // caller's bundle from being modified.
        if (param != null) {
            bundle1.putAll(param);
        }
        // This is written after putAll, so it overrides any "work_info_key" that param already
        // held.
        bundle1.putSerializable("work_info_key", workInfo);
        dialog.setArguments(bundle1);

        // The anonymous action captures dialog and ignores its argument. Whenever the fragment
        // invokes it, the dialog is dismissed.
        dialog.setDissAction(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 11939, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        // The cast throws ClassCastException unless AppManager.getAppManager().getCurrentActivity() returns a FragmentActivity.
        dialog.show(((FragmentActivity)AppManager.getAppManager().getCurrentActivity()).getSupportFragmentManager(), "PlayBondDialogFragment");
    }
}
