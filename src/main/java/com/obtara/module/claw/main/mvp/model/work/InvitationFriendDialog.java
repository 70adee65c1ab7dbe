/*
 * Shows a dialog inviting the user to join another user's chorus of a work. onCreate sizes the
 * window and inflates the layout, and setWorkInfo supplies the work. bindViews fills in the cover,
 * avatar, invitation text and song title, and wires the join button. That button opens the
 * recording page in chorus mode: directly when there is no current activity, or through a
 * permission request whose ChorusPermissionCallback opens it once all permissions are granted.
 */
package com.obtara.module.claw.main.mvp.model.work;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.PermissionUtil;
import com.obtara.common.res.model.ChorusModel;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.R;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Collections;

/**
 * <p> Description  : 对方回流弹窗</p>
 *
 */
public class InvitationFriendDialog extends Dialog {

    /**
     * Points at this dialog once onCreate runs; the cancel button dismisses through it.
     */
    private Dialog dialog;
    /**
     * Must be set before bindViews, which reads it without a null check. The show report in
     * onCreate is sent only if this is set by then.
     */
    WorkInfo workInfo;

    View rootView;
    ImageView coverView;
    TextView titleView;
    TextView addButton;
    ImageView userIconView;
    TextView shareTitleView;


    public InvitationFriendDialog(@NonNull Context context) {
        super(context, R.style.mydialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen width, 388dp tall and centred; touches outside the dialog do not close it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = UiUtils.dpToPx(388);
        getWindow().setGravity(Gravity.CENTER);
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(false);
        dialog = this;
        rootView = View.inflate(getContext(), R.layout.claw_invitation_friend_dialog, null);
        rootView.findViewById(R.id.dialog_root);
        rootView.findViewById(R.id.shapre_cancle_sing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        setContentView(rootView);

        if (null != workInfo) {
            ActionNodeReport.reportShow("H5回流弹窗","", Collections.singletonMap("workid", workInfo.getWorkid()));
        }
    }

    public void setWorkInfo(WorkInfo workInfo){
        this.workInfo = workInfo;
    }

    /**
     * Needs rootView, which onCreate inflates, so this can only run after the dialog has been
     * created, for example after show.
     */
    public void bindViews() {

        coverView = (ImageView) rootView.findViewById(R.id.dialog_sing_cover);
        titleView = (TextView) rootView.findViewById(R.id.dialog_sing_title);
        addButton = (TextView) rootView.findViewById(R.id.shapre_add_sing);
        userIconView = (ImageView) rootView.findViewById(R.id.share_user_icon);
        shareTitleView = (TextView) rootView.findViewById(R.id.dialog_share_title);
        ImageManager.loadRoundedImage(getContext(), workInfo.getCover(), coverView, UiUtils.dpToPx(8));
        if (null != workInfo.getUser()) {
            ImageManager.loadCircleImage(getContext(), workInfo.getUser().getHeadphoto(), userIconView, ImageManager.ImageType.TINY,R.drawable.claw_bg_circle_default_gray);
        }

        // The invitation and song title are filled only when a nickname or song name is present.
        // The song title is wrapped as 《name》.
        if (null != workInfo.getUser() && !TextUtils.isEmpty(workInfo.getUser().getNickname())) {
            if (null != shareTitleView) {
                shareTitleView.setText(workInfo.getUser().getNickname() + " 邀请你一起唱");
            }
        }
        if (null != workInfo.getSong()  && !TextUtils.isEmpty(workInfo.getSong().getName())) {
            titleView.setText(String.format("《%s》", workInfo.getSong().getName()));
        }

        addButton.setOnClickListener(view -> {

            // Recording audio, reading storage and writing storage are all required before
            // recording can start.
            String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

            Activity activity = AppManager.getAppManager().getCurrentActivity();
            // With no current activity, the permission step is skipped and the recording page
            // opens at once.
            if (activity == null) {
                ChorusModel chorus = new ChorusModel(workInfo.getUser(), workInfo.getCaf(),workInfo.getMeta(),workInfo.getWorkid());
                ARouter.getInstance().build("/ktv/record")
                        .withString("songid", workInfo.getSong() == null ? "" : String.valueOf(workInfo.getKtvSong().getSongId()))
                        .withString("extra_statistic_record_origin_source", com.jess.arms.base.page.PageNames.getViewPagePath(rootView) + "_分享弹窗")
                        .withSerializable("chorus", chorus)
                        .withInt("mode", 1)
                        .navigation();
            } else {
                // Request code 100 is also passed to the callback, which ignores results for any
                // other code.
                PermissionUtil.makeSurePermissions(activity, 100, permissions, "权限说明",
                        "猫爪需要获取录音、文件存储权限，以保证作品的上传和保存等",
                        new ChorusPermissionCallback(this, 100, permissions));
            }
            if (null != workInfo) {
                ActionNodeReport.reportClick("H5回流弹窗","加入合唱", Collections.singletonMap("workid", workInfo.getWorkid()));
            }
            // The dialog closes right after the tap, whatever the permission outcome. The callback
            // still reads the work through its reference to this dialog.
            dismiss();
        });
    }


}
