/*
 * Shows a group invitation when an invite model arrives on this subscriber. onNext casts the item
 * and hands it to showGroupInvite, which first passes it to the ToastingSubscriber parent. Then,
 * unless the front activity is a recording screen, it stores the current time per user, opens a
 * GroupInviteDialog on that front activity and vibrates. MainActivity is held only to read the
 * logged-in user id.
 */
package com.obtara.module.claw.main.mvp.ui.activity;

import android.content.Context;
import android.os.Vibrator;

import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.module.claw.audiofeed.utils.RecordActivityChecker;
import com.obtara.module.claw.main.mvp.model.GroupInviteModel;
import com.obtara.module.claw.main.mvp.ui.dialog.GroupInviteDialog;

public class GroupInviteSubscriber extends ToastingSubscriber {
    public static ChangeQuickRedirect changeQuickRedirect;

    final MainActivity activity;

    GroupInviteSubscriber(MainActivity activity) {
        super();
        this.activity = activity;
    }

    public void showGroupInvite(GroupInviteModel inviteModel) {
        if (PatchProxy.proxy(new Object[]{inviteModel}, this, changeQuickRedirect, false, 13502, new Class[]{GroupInviteModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // The parent's onNext runs even for a null model or while recording, before the guard
        // below.
        super.onNext(inviteModel);
        //邀请的时候，正好页面在录制，不展示相关内容
        if (inviteModel!=null && !RecordActivityChecker.isRecordActivity(AppManager.getAppManager().getCurrentActivity())){
            long currentTime = System.currentTimeMillis();
            //记录本次展示邀请的时间
            PrefsHelper.getDefault().setLong(this.activity.loginService.getUserId(), currentTime);

            //展示数据
            GroupInviteDialog groupInviteDialog = new GroupInviteDialog(AppManager.getAppManager().getCurrentActivity());
            groupInviteDialog.setInviteModel(inviteModel);
            groupInviteDialog.show();

            //震动
            Vibrator vibrator = (Vibrator) ArmsUtils.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null){
                // Android reads this as alternating off/on times starting with off: wait 300 ms,
                // vibrate 700 ms, five times, about 5 s in total. A repeat index of -1 plays it
                // once.
                long[] pattern = {300, 700, 300, 700, 300, 700, 300, 700, 300, 700};
                vibrator.vibrate(pattern,-1);
            }
        }
    }

    @Override
    public void onNext(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 13503, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each item must be a GroupInviteModel or null; any other type throws ClassCastException
        // at this cast.
        GroupInviteModel groupInviteModel = (GroupInviteModel) obj;
        showGroupInvite(groupInviteModel);
    }

}
