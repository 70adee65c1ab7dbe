/*
 * Shows a centered, full-width invitation to join a chorus on a work, and on its join button
 * either requests recording and storage permissions through the current activity or opens the
 * recording page directly. The caller must call setWork before show, because onCreate reports the
 * show event from the work. initView must run only after onCreate has inflated inviteView, because
 * it looks up its views there and binds the cover, avatar, inviter name and song title. After a
 * grant, navigation is left to ChorusPermissionListener, which reads this dialog's work and
 * inviteView fields directly.
 */
package com.obtara.module.claw.main.mvp.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.PermissionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.res.model.ChorusModel;
import com.obtara.common.res.room.RoomManager;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.base.WorkBase;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.R;

import java.util.Collections;

public class ChorusInviteDialog extends Dialog {
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Package-visible so ChorusPermissionListener can build the chorus model from it. initView and
	 * the join click dereference it without a null check, so it must be set before either runs.
	 */
	WorkInfo work;
	/**
	 * Root of the inflated layout, created in onCreate and null before it;
	 * ChorusPermissionListener also reads it to derive the page path for the record-origin
	 * statistic.
	 */
	View inviteView;
    /**
     * Set to this in onCreate so the anonymous cancel listener, whose own this is the listener,
     * can dismiss the dialog.
     */
    private Dialog selfDialog;

	ImageView coverView;
	TextView songTitleView;
	TextView joinButton;
	ImageView userIconView;
	TextView shareTitleView;
	
	public ChorusInviteDialog(@NonNull Context context) {
		super(context, R.style.mydialog_style);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When PatchProxy reports the call as supported, the whole body is skipped, including
		// super.onCreate.
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13526, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// The width fills the screen and the height is fixed at 388 dp, converted to pixels for
		// the device density.
		lp.height = UiUtils.dpToPx(388);
		getWindow().setGravity(Gravity.CENTER);
		onWindowAttributesChanged(lp);
		// Taps outside do not close the dialog; the cancel view and the join button do.
		setCanceledOnTouchOutside(false);
		
		selfDialog = this;
		inviteView = View.inflate(getContext(), R.layout.claw_invitation_friend_dialog, null);
        View dialogRoot = inviteView.findViewById(R.id.dialog_root);
        View shareCancelSing = inviteView.findViewById(R.id.shapre_cancle_sing);
        shareCancelSing.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				// The tracking call also runs on this early-return path, so each click is recorded
				// once either way.
				if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13529, new Class[]{View.class}, Void.TYPE).isSupported) {
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
					return;
				}
				if (selfDialog != null) {
					selfDialog.dismiss();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
        });
        this.setContentView(inviteView);

        // The show event is reported only when setWork was called before the dialog was created.
        WorkBase workBase = this.work;

        if (workBase != null) {
            ActionNodeReport.reportShow("H5回流弹窗", "", Collections.singletonMap("workid", workBase.getWorkid()));
        }
	}

	public void setWork(WorkInfo work) {
		this.work = work;
	}

	public void initView() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13527, new Class[0], Void.TYPE).isSupported) {
			return;
		}
        // Views are looked up in inviteView, so calling initView before onCreate would dereference
        // a null root.
        coverView = (ImageView) inviteView.findViewById(R.id.dialog_sing_cover);
        songTitleView = (TextView) inviteView.findViewById(R.id.dialog_sing_title);
        joinButton = (TextView) inviteView.findViewById(R.id.shapre_add_sing);
        userIconView = (ImageView) inviteView.findViewById(R.id.share_user_icon);
        shareTitleView = (TextView) inviteView.findViewById(R.id.dialog_share_title);
		ImageManager.loadCroppedImage(getContext(), work.getCover(), coverView, UiUtils.dpToPx(8));
		// The avatar and the inviter name are each bound only when the work has a user; otherwise
		// the layout's defaults stay.
		if (work.getUser() != null) {
			ImageManager.loadImage(getContext(), work.getUser().getHeadphoto(), userIconView, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
		}
		if (work.getUser() != null && !TextUtils.isEmpty(work.getUser().getNickname())
				&& shareTitleView != null) {
			shareTitleView.setText(work.getUser().getNickname() + " 邀请你一起唱");
		}
		if (work.getSong() != null && !TextUtils.isEmpty(work.getSong().getName())) {
			// Wraps the song name in title brackets, e.g. a name X is shown as 《X》.
			songTitleView.setText(String.format("《%s》", work.getSong().getName()));
		}

		joinButton.setOnClickListener(v -> {
			if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13528, new Class[]{View.class}, Void.TYPE).isSupported) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			// Creating is refused while the user is in either kind of room, and the return here
			// leaves the dialog open.
			if (RoomManager.getInstance().isInRoom() || RoomManager.getInstance().isInLiveRoom()) {
				ToastUtils.show("你还在房间中，无法创作");
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}

			String[] permissions = new String[]{
					Manifest.permission.RECORD_AUDIO,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
			};
			// The same code is handed to the listener, which ignores grant callbacks carrying any
			// other code.
			final int requestCode = 100;
			Activity activity = com.jess.arms.integration.AppManager.getAppManager().getCurrentActivity();
			// With an activity, navigation waits for ChorusPermissionListener to see all three
			// permissions granted. Without one, no permission is requested and the record page
			// opens at once with mode 1 and the chorus model.
			if (activity != null) {
				PermissionUtil.makeSurePermissions(activity,
						requestCode, permissions, "权限说明",
						"1、猫爪K歌需要获取【麦克风】权限，以保证用户正常录制音频或演唱歌曲\n\n"
								+ "2、猫爪K歌需要【存储】权限，以便用于伴奏、音乐、图片、视频素材的上传和保存。",
						new ChorusPermissionListener(this, requestCode, permissions));
			} else {
				ChorusModel model = new ChorusModel(this.work.getUser(), this.work.getCaf(), this.work.getMeta(),
						this.work.getWorkid());
				ARouter.getInstance().build("/ktv/record")   //录音
						.withString("songid", this.work.getSong() == null ? "" : String.valueOf(this.work.getKtvSong().getSongId()))
						.withString("extra_statistic_record_origin_source", PageNames.getViewPagePath(inviteView) + "_分享弹窗")
						.withSerializable("chorus", model).withInt("mode", 1)
						.navigation();
			}

            // Reached on both branches, so the click is reported and the dialog dismissed before
            // any permission result arrives.
            WorkBase workBase = this.work;

            if (workBase != null) {
                ActionNodeReport.reportClick("H5回流弹窗", "加入合唱", Collections.singletonMap("workid", workBase.getWorkid()));
            }
            this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
	}
}
