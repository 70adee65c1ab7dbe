/*
 * Shows an invitation to join a room or group, anchored at the top, with the inviter's icon
 * pulsing in a loop and a join button that reports the click and routes to the invite's action
 * URI. setInviteModel copies the model into fields that onCreate reads through updateViews, so it
 * has to be called before the first show. show starts the pulse 100 ms after the dialog appears,
 * and each finished cycle rebuilds and restarts the set. Detaching from the window drops the
 * listener, which ends the loop. The session id, play mode and group id parsed from the action
 * feed the show and click statistics.
 */
package com.obtara.module.claw.main.mvp.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.main.mvp.model.GroupInviteModel;

public class GroupInviteDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    ImageView headView;
    ImageView headIcon;
    ImageView headBgView;
    ImageView closeButton;
    ImageView followIcon;
    TextView titleView;
    TextView contentView;
    TextView joinButton;

    /**
     * Copied from the invite model by setInviteModel; until that call they stay null, zero or
     * false.
     */
    String icon;
    String name;
    String title;
    String action;
    /**
     * Chooses the label drawable through getTypeIcon, where only 1, 2 and 3 have labels.
     */
    int type;
    boolean follow;
    long groupId;

    /**
     * The current pulse set; null before the first animation and after cancelAnimator.
     */
    private AnimatorSet animatorSet = null;

    public GroupInviteDialog(@NonNull Context context) {
        super(context, com.obtara.common.res.R.style.mydialog_style);
    }

    private void cancelAnimator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13518, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removing the listeners keeps this set from rebuilding and restarting the loop when it
        // ends, so the pulse stops after the current cycle.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13511, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.claw_dialog_group_room_invite);
        // The room id comes from the sessionid parameter of action, so it is empty when the action
        // has none or setInviteModel was not called.
        ActionNodeReport.reportShow("邀请进房弹窗", "界面展示", MapUtil.toMultiMap(
                MapUtil.KV.of("roomid", getSessionId(action)),
                MapUtil.KV.of("familyid", groupId)));

        setCanceledOnTouchOutside(false);

        // Computes nine tenths of the screen width with integer math, e.g. 1080 px gives 1080 * 9
        // / 10 = 972 px, and applies it as the window width.
        int height = ResourceUtils.getResources3().getDisplayMetrics().widthPixels * 9 / 10;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = height;
        lp.gravity = Gravity.TOP;
        getWindow().setAttributes(lp);

        // Views must be found before updateViews binds the model fields into them.
        this.initViews();
        this.updateViews();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13514, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Stops the looping pulse once the dialog leaves the window, because the end listener is
        // what restarts each cycle.
        this.cancelAnimator();
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13513, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.show();
        // Each show posts a fresh start 100 ms later, and startAnimation first drops any previous
        // set's listener.
        ThreadUtils.postDelayed(() -> this.startAnimation(), 100L);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13515, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        headView = (ImageView) findViewById(R.id.img_head_view);
        this.headBgView = (ImageView) findViewById(R.id.img_head_view_bg);
        this.headIcon = (ImageView) findViewById(R.id.img_head_ic);
        this.followIcon = (ImageView) findViewById(R.id.img_head_follow_iv);
        titleView = (TextView) findViewById(R.id.dialog_title);
        this.contentView = (TextView) findViewById(R.id.dialog_content);
        this.joinButton = (TextView) findViewById(R.id.join_btn);
        this.closeButton = (ImageView) findViewById(R.id.close_btn);
        this.closeButton.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13523, new Class[]{View.class}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Closing reports the close event before dismissing.
            ActionNodeReport.reportClick("邀请进房弹窗", "关闭页面");
            GroupInviteDialog.this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setInviteModel(GroupInviteModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 13512, new Class[]{GroupInviteModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only stores the values; the views are not refreshed here, since updateViews runs only
        // from onCreate.
        this.icon = model.getIcon();
        this.name = model.getName();
        this.title = model.getTitle();
        this.action = model.getAction();
        this.type = model.getType();
        this.follow = model.isFollow();
        this.groupId = model.getGroupId();
    }

    private void startAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13517, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dropping the old set's listener keeps two loops from running at once when show is called
        // again.
        this.cancelAnimator();
        animatorSet = new AnimatorSet();
        // If either view is missing, the new set stays empty and is never started.
        if (this.headView == null || this.headBgView == null) return;
        // The head grows from 1 to 1.1 over 400 ms, and the animators below shrink it back over
        // 600 ms.
        ObjectAnimator scale1x1 = ObjectAnimator.ofFloat(this.headView, "scaleX", 1, 1.1f);
        ObjectAnimator scale1y1 = ObjectAnimator.ofFloat(this.headView, "scaleY", 1, 1.1f);
        scale1x1.setDuration(400);
        scale1y1.setDuration(400);
        scale1x1.setInterpolator(new LinearInterpolator());
        scale1y1.setInterpolator(new LinearInterpolator());

        ObjectAnimator scale1x2 = ObjectAnimator.ofFloat(this.headView, "scaleX", 1.1f, 1);
        ObjectAnimator scale1y2 = ObjectAnimator.ofFloat(this.headView, "scaleY", 1.1f, 1);
        scale1x2.setDuration(600);
        scale1y2.setDuration(600);
        scale1x2.setInterpolator(new LinearInterpolator());
        scale1y2.setInterpolator(new LinearInterpolator());

        // The background ring fades in to half opacity over 200 ms, then doubles in size while
        // fading out, then shrinks back.
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(this.headBgView, "alpha", 0, 0.5f);
        alpha2.setDuration(200);

        ObjectAnimator scale2x = ObjectAnimator.ofFloat(this.headBgView, "scaleX", 1, 2f);
        ObjectAnimator scale2y = ObjectAnimator.ofFloat(this.headBgView, "scaleY", 1, 2f);
        ObjectAnimator alpha3 = ObjectAnimator.ofFloat(this.headBgView, "alpha", 0.5f, 0);
        scale2x.setDuration(400);
        scale2y.setDuration(400);
        alpha3.setDuration(400);

        ObjectAnimator scale3x = ObjectAnimator.ofFloat(this.headBgView, "scaleX", 2, 1);
        ObjectAnimator scale3y = ObjectAnimator.ofFloat(this.headBgView, "scaleY", 2, 1);
        scale3x.setDuration(400);
        scale3y.setDuration(400);

        // One cycle lasts 1000 ms. The head grows from 0 to 400 ms and shrinks from 400 to 1000
        // ms. The ring fades in from 0 to 200 ms, doubles while fading out from 200 to 600 ms, and
        // shrinks from 600 to 1000 ms, so both chains end together.
        animatorSet.play(scale1x1).with(scale1y1);
        animatorSet.play(alpha2);
        animatorSet.play(scale2x).with(scale2y).with(alpha3).after(alpha2);
        animatorSet.play(scale3x).with(scale3y).after(scale2x);
        animatorSet.play(scale1x2).with(scale1y2).after(scale1x1);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 13525, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Restart the same sequence in a fresh set so the pulse loops
                GroupInviteDialog.this.cancelAnimator();
                // Reuses the same animator objects in a new set with the same ordering as the
                // first cycle.
                GroupInviteDialog.this.animatorSet = new AnimatorSet();
                GroupInviteDialog.this.animatorSet.play(scale1x1).with(scale1y1);
                GroupInviteDialog.this.animatorSet.play(alpha2);
                GroupInviteDialog.this.animatorSet.play(scale2x).with(scale2y).with(alpha3).after(alpha2);
                GroupInviteDialog.this.animatorSet.play(scale3x).with(scale3y).after(scale2x);
                GroupInviteDialog.this.animatorSet.play(scale1x2).with(scale1y2).after(scale1x1);
                GroupInviteDialog.this.animatorSet.start();
                // Attached after start and still receives this set's end, so the loop continues
                // until cancelAnimator removes it.
                GroupInviteDialog.this.animatorSet.addListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    private void joinByUrl(String action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 13519, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A blank action does nothing: there is no report and no navigation, and the dialog stays
        // open.
        if (StringUtils2.isBlank(action)) return;
        try {
            // Used only for statistics: the group id is the text between groupid= and the next &,
            // e.g. ?groupid=7&x=1 gives 7. A parse error, such as groupid= at the very end, is
            // caught, so navigation still happens.
            if (action.contains("groupid=")) {
                ActionNodeReport.reportClick("邀请进房弹窗", "立即加入", MapUtil.toMap("familyid", action.split("groupid=")[1].split("&")[0]));
            } else if (action.contains("sessionid=")) {
                String roomId = getSessionId(action);
                String playMode = getPlayMode(action);
                ActionNodeReport.reportClick("邀请进房弹窗", "立即加入", MapUtil.toMultiMap(
                        MapUtil.KV.of("roomid", roomId),
                        MapUtil.KV.of("playmode", playMode),
                        MapUtil.KV.of("familyid", groupId)));
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // Routes by the full action URI and closes the dialog whether or not a report was sent.
        ARouter.getInstance().build(Uri.parse(action)).navigation();
        this.dismiss();
    }

    private void updateViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13516, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (headView != null)
            ImageManager.loadImage(headView.getContext(), this.icon, headView, ImageManager.ImageType.SMALL);
        if (headIcon != null) this.headIcon.setImageResource(getTypeIcon(this.type));
        if (titleView != null) titleView.setText(this.name);
        if (contentView != null) contentView.setText(this.title);
        if (joinButton != null) joinButton.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13522, new Class[]{View.class}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Reads the action field at click time rather than when the listener is attached.
            joinByUrl(this.action);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The follow badge is shown only when the model's follow flag is true.
        if (followIcon != null) this.followIcon.setVisibility(this.follow ? View.VISIBLE : View.GONE);
    }

    private String getSessionId(String action) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 13520, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns the text after sessionid= up to the next &, e.g. x?sessionid=42&playmode=3 gives
        // 42. With no such parameter, or a null action whose split throws and is caught, the
        // result is empty.
        String sessionId = "";
        try {
            String[] ids = action.split("sessionid=");
            if (ids.length > 1) sessionId = ids[1].split("&")[0];
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return sessionId;
    }

    private String getPlayMode(String action) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 13521, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The same extraction for playmode=, so the example above gives 3.
        String playMode = "";
        try {
            String[] modes = action.split("playmode=");
            if (modes.length > 1) playMode = modes[1].split("&")[0];
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return playMode;
    }

    @DrawableRes
    private int getTypeIcon(int type) {
        // Any type outside 1 to 3 returns 0, and updateViews passes that 0 straight to
        // setImageResource.
        switch (type) {
            case 1:
                return R.drawable.claw_invite_dialog_mic_label;
            case 2:
                return R.drawable.claw_invite_dialog_ktv_label;
            case 3:
                return R.drawable.claw_invite_dialog_group_label;
            default:
                return 0;
        }
    }
}
