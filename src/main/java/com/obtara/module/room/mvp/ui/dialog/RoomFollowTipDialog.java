/*
 * Shows a top-anchored room dialog about a follow relationship with the user in sourceUserInfo, in
 * one of two forms chosen by userIsBeFollow. newInstance packs the caller's values into fragment
 * arguments. onCreateView reads them back, inflates the matching layout, binds the views that
 * layout contains in initView and fills them in initData. In the follow-back form, a button sends
 * a follow request through FollowManager and closes the dialog when the request completes or
 * fails. In the mutual-follow form, a short notice closes itself after a delay, and tapping it
 * opens a chat with that user.
 */
package com.obtara.module.room.mvp.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.res.room.RoomState;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.RoomUserInfo;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.room.R;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.base.ui.RoomBaseDialogFragment;
import com.obtara.module.room.util.RoomIconSpans;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>
 * 关注提醒
 */
public class RoomFollowTipDialog extends RoomBaseDialogFragment implements View.OnClickListener {
    /**
     * Every PatchProxy guard at the top of a method reads this field. When a guard reports
     * support, the call goes to PatchProxy instead and that method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View roomDialogFollowTipLayout;
    private ImageView followerHeadPhoto;
    private TextView followerNickname;
    private TextView followerSexAge;
    private ImageView followerUserLevel;
    private ImageView closeBtn;
    private TextView followerBtn;
    private TextView followerContentTv;

    /**
     * These five fields are filled from the fragment arguments in onCreateView, before any view is
     * inflated. They keep their defaults (null, 0, false) when no arguments were set.
     */
    private String targetId;
    private int sessionId;
    private RoomUserInfo sourceUserInfo;
    private RoomUserInfo targetUserInfo;
    /**
     * Picks both the layout and the branch taken in initData. True means the mutual-follow notice;
     * false means the follow-back prompt.
     */
    private boolean userIsBeFollow;
    private LoginService mLoginService;

    /**
     * Puts every value into a Bundle instead of into fields, so the values survive the fragment
     * being recreated. The keys must match the ones onCreateView reads back. The two RoomUserInfo
     * objects go in through putSerializable, so they must be Serializable.
     */
    public static RoomFollowTipDialog newInstance(String targetId, int sessionId, boolean userIsBeFollow, RoomUserInfo sourceUserInfo, RoomUserInfo targetUserInfo) {
        if (PatchProxy.isSupport(new Object[]{targetId, sessionId, new Byte(userIsBeFollow ? (byte) 1 : (byte) 0), sourceUserInfo, targetUserInfo}, null, changeQuickRedirect, true, 26267, new Class[]{String.class, int.class, boolean.class, RoomUserInfo.class, RoomUserInfo.class}, RoomFollowTipDialog.class)) {
            return (RoomFollowTipDialog) PatchProxy.accessDispatch(new Object[]{targetId, sessionId, new Byte(userIsBeFollow ? (byte) 1 : (byte) 0), sourceUserInfo, targetUserInfo}, null, changeQuickRedirect, true, 26267, new Class[]{String.class, int.class, boolean.class, RoomUserInfo.class, RoomUserInfo.class}, RoomFollowTipDialog.class);
        }
        Bundle args = new Bundle();
        args.putString("targetId", targetId);
        args.putInt("sessionId", sessionId);
        args.putBoolean("userIsBeFollow", userIsBeFollow);
        args.putSerializable("sourceUserInfo", sourceUserInfo);
        args.putSerializable("targetUserInfo", targetUserInfo);
        RoomFollowTipDialog fragment = new RoomFollowTipDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 26268, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 26268, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        mLoginService = ARouter.getInstance().navigation(LoginService.class);
        // Without arguments, userIsBeFollow stays false, so the follow layout is inflated.
        // initData then returns at once because both user infos are null.
        if (getArguments() != null) {
            targetId = getArguments().getString("targetId");
            sessionId = getArguments().getInt("sessionId");
            userIsBeFollow = getArguments().getBoolean("userIsBeFollow");
            sourceUserInfo = (RoomUserInfo) getArguments().getSerializable("sourceUserInfo");
            targetUserInfo = (RoomUserInfo) getArguments().getSerializable("targetUserInfo");
        }
        // Each layout holds only some of the ids looked up in initView. initView therefore leaves
        // the missing views null, and the null checks there skip them.
        View view = inflater.inflate(userIsBeFollow ? R.layout.room_dialog_follow_tip : R.layout.room_dialog_follow, null);
        initView(view);
        initData();
        return view;
    }

    @Override
    public int getTheme() {
        return R.style.mydialog_style;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 26269, new Class[]{Bundle.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 26269, new Class[]{Bundle.class}, Dialog.class);
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Lets a tap outside the window cancel the dialog, in both forms.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 26270, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 26270, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The gravity is applied in onStart, when the dialog window exists. It pins the window to
        // the top of the screen instead of the default placement.
        params.gravity = Gravity.TOP;
        window.setAttributes(params);
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 26275, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 26275, new Class[0], Void.TYPE);
            return;
        }
        // Neither form can be filled without both user infos, so the views stay as inflated. In
        // the mutual-follow form, skipping this also skips the timed auto-close.
        if (sourceUserInfo == null || targetUserInfo == null) {
            return;
        }
        if (!userIsBeFollow) {
            ActionNodeReport.reportShow("KTV房间页", "回关弹窗", MapUtil.toMultiMap(
                    MapUtil.KV.of("roomid", sessionId), MapUtil.KV.of("puserid", sourceUserInfo.getUserid())));
            ImageManager.loadImage(getContext(), sourceUserInfo.getHeadphoto(), followerHeadPhoto, ImageManager.ImageType.MEDIUM);
            followerNickname.setText(sourceUserInfo.getNickname());
            // A negative age means no age: it gives an empty string. For example, age 23 is
            // formatted into R.string.room_age, while -1 gives "".
            String age = sourceUserInfo.getAge() < 0 ? "" : getResources().getString(R.string.room_age, sourceUserInfo.getAge());
            followerSexAge.setText(age);
            // Gender 0 picks the woman icon and 1 the man icon. Any other value gives 0, which
            // clears the left drawable.
            int sexDrawable = sourceUserInfo.getGender() == 0 ? R.drawable.woman_icon : sourceUserInfo.getGender() == 1 ? R.drawable.man_icon : 0;
            followerSexAge.setCompoundDrawablesWithIntrinsicBounds(sexDrawable, 0, 0, 0);
            // The row is hidden only when both parts are missing. Gender 2 with age -1 hides it;
            // gender 2 with age 20 still shows "20"-style text with no icon.
            if ((sourceUserInfo.getGender() < 0 || sourceUserInfo.getGender() > 1) && sourceUserInfo.getAge() < 0) {
                followerSexAge.setVisibility(View.GONE);
            }
            // The level number is turned into a drawable id by RoomIconSpans, so whatever ids it
            // returns must be valid image resources.
            followerUserLevel.setImageResource(RoomIconSpans.wealthGradeIconRes(sourceUserInfo.getUserLevel().getLevel()));
        } else {
            ActionNodeReport.reportShow("KTV房间页", "已互关提醒", MapUtil.toMultiMap(
                    MapUtil.KV.of("roomid", sessionId), MapUtil.KV.of("puserid", sourceUserInfo.getUserid())));
            // Only followerContentTv is filled here. The other views are null in this layout.
            followerContentTv.setText(getResources().getString(R.string.room_follower_tip, sourceUserInfo.getNickname()));
            // The mutual-follow notice closes itself after 3000 ms, unless it has already gone.
            ThreadUtils.postDelayed(() -> {
                if (isAdded()) {
                    // The delayed callback can run after the host activity has saved its state. At
                    // that point plain dismiss would throw, while dismissAllowingStateLoss does
                    // not.
                    dismissAllowingStateLoss();
                }
            }, 3000L);
        }
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 26274, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 26274, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // findViewById returns null for any id the inflated layout does not contain. That is why
        // only the listeners below are null-checked.
        roomDialogFollowTipLayout = view.findViewById(R.id.room_dialog_follow_tip_layout);
        closeBtn = view.findViewById(R.id.close_btn);
        followerHeadPhoto = view.findViewById(R.id.follower_headphoto);
        followerNickname = view.findViewById(R.id.follower_nickname);
        followerSexAge = view.findViewById(R.id.follower_user_sex_age_tv);
        followerUserLevel = view.findViewById(R.id.follower_user_level);
        followerBtn = view.findViewById(R.id.follower_btn);
        followerContentTv = view.findViewById(R.id.follower_content_tv);
        if (roomDialogFollowTipLayout != null) {
            roomDialogFollowTipLayout.setOnClickListener(this);
        }
        if (closeBtn != null) {
            closeBtn.setOnClickListener(this);
        }
        if (followerBtn != null) {
            followerBtn.setOnClickListener(this);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        if (PatchProxy.isSupport(new Object[]{manager, tag}, this, changeQuickRedirect, false, 26271, new Class[]{FragmentManager.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{manager, tag}, this, changeQuickRedirect, false, 26271, new Class[]{FragmentManager.class, String.class}, Void.TYPE);
            return;
        }
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 26273, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 26273, new Class[0], Void.TYPE);
            return;
        }
        super.dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 26272, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 26272, new Class[]{View.class}, Void.TYPE);
            // The click is still reported to Sensors Data even when the PatchProxy route replaces
            // the body.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only three ids are handled. The root layout id exists only in the mutual-follow layout,
        // and the button ids only in the follow layout.
        if (v.getId() == R.id.follower_btn) {
            ActionNodeReport.reportClick("KTV房间页", "回关弹窗-回关按钮", MapUtil.toMultiMap(
                    MapUtil.KV.of("roomid", sessionId), MapUtil.KV.of("puserid", sourceUserInfo.getUserid())));
            // The dialog stays open here; it is closed by the subscriber in follow once the
            // request ends.
            follow();
        } else if (v.getId() == R.id.close_btn) {
            if (sourceUserInfo != null) {
                ActionNodeReport.reportClick("KTV房间页", "回关弹窗-关闭按钮", MapUtil.toMultiMap(
                        MapUtil.KV.of("roomid", sessionId), MapUtil.KV.of("puserid", sourceUserInfo.getUserid())));
            }
            // The close button dismisses the dialog even when sourceUserInfo is null. Only the
            // report depends on it.
            dismiss();
        } else if (v.getId() == R.id.room_dialog_follow_tip_layout) {
            ActionNodeReport.reportClick("KTV房间页", "已互关提醒", MapUtil.toMultiMap(
                    MapUtil.KV.of("roomid", sessionId), MapUtil.KV.of("puserid", sourceUserInfo.getUserid())));
            // The KTV flag in the RoomState singleton is set before routing to the chat screen.
            // The chat is opened for the source user with pageType "1".
            RoomState.getInstance().setKtvOn(true);
            ARouter.getInstance().build("/chat/chatActivity")
                    .withString("userid", sourceUserInfo.getUserid())
                    .withString("pageType", "1")
                    .navigation(getContext());
        }
        // Reached for every clicked view, whether or not its id matched a branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 关注
     */
    private void follow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 26276, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 26276, new Class[0], Void.TYPE);
            return;
        }
        // The follow call is made on the IO scheduler and its result is delivered on the main
        // thread, so dismiss runs on the UI thread. The subscription is kept in mSubscriptions
        // from the base class.
        mSubscriptions.add(FollowManager.getInstance().followInRoom(sessionId,
                sourceUserInfo.getUserid(), LiveRoomAPI.getRoomCommonParams())
                .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ToastingSubscriber<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(Object o) {
                        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 26277, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 26277, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        super.onNext(o);
                        // Success and failure both close the dialog once ToastingSubscriber's own
                        // handling has run.
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 26278, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 26278, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        super.onError(t);
                        // A failed follow still dismisses. The user gets no retry from this
                        // dialog.
                        dismiss();
                    }
                }));
    }

}
