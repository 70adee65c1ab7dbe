/*
 * Shows a room member's profile card as a bottom-anchored dialog, with actions that depend on
 * whether the viewer owns the room and on the member's seat state. newInstance packs the
 * arguments; onCreateView reads them, works out isOwner, builds the presenter, binds the views and
 * runs setBottomButtonInfo to choose the visible actions and the statistics status. Profile data
 * arrives later through setUserInfo, which fills the card and calls setFollowInfo to set up the
 * follow, invite and kick/report buttons. The at, mute, leave-mic and gift actions post PageRoute
 * events on FlowableEventBus and then dismiss. Kick, follow and invite go through the presenter,
 * and report goes through ClawService. mUserInfo stays null until setUserInfo runs, and every
 * click handler returns early until then.
 */
package com.obtara.module.room.mvp.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.base.page.PageNodeOwner;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.RoomUserInfo;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.room.R;
import com.obtara.module.room.base.ui.RoomBaseDialogFragment;
import com.obtara.module.room.util.WealthGradeSpans;
import com.obtara.module.room.view.RoomUserView;
import com.obtara.module.room.mvp.model.EmptyFansModel;
import com.obtara.module.room.mvp.model.PageRoute;
import com.obtara.module.room.mvp.model.RoomUserCardModel;
import com.obtara.module.room.mvp.presenter.RoomUserCardPresenter;

/**
 * Acts as both the RoomUserView the presenter talks to and the single click listener for the
 * bottom action row.
 */
public class RoomUserCardDialog extends RoomBaseDialogFragment implements RoomUserView, View.OnClickListener {
    /**
     * Event names carried by the PageRoute objects this card posts on FlowableEventBus, so a
     * subscriber can tell the actions apart.
     */
    public static final String EVENT_CLICK_AT = "onClickAt";
    public static final String EVENT_CLICK_MUTE = "onClickMute";
    public static final String EVENT_CLICK_KICK_OFF = "onClickKickOff";
    public static final String EVENT_CLICK_SEND_GIFT = "onClickSendGift";
    public static final String EVENT_CLICK_APPLY_MIC = "onClickApplyMic";
    private ImageView mUserCardAvatar;
    private ImageView mUserWealthLevel;
    private TextView mUserCardNickname;
    private TextView mUserCardAge;
    private TextView mUserCardFansNum;
    private TextView mUserCardId;
    private TextView mUserCardAt;
    private TextView mUserCardInvite;
    private TextView mUserCardMute;
    private TextView mUserCardKickMic;
    private AppCompatImageView mHeadFrameIv;

    private TextView mUserTestUserId;

    /**
     * Target user id from the arguments. It is the key for the presenter calls, the self checks
     * and every report's puserid.
     */
    private String mUserId;
    /**
     * Null until setUserInfo is called. The click handlers check it so no action runs before the
     * profile has loaded.
     */
    private RoomUserInfo mUserInfo;
    private RoomUserCardPresenter mPresenter;
    private TextView mUserCardSign;
    /**
     * Mute state of the target, passed in by the caller. Both the mute button label and the
     * requested mute value are derived from it.
     */
    private boolean isMute;
    private TextView mUserCardKick;
    private LinearLayout mUserCardGiftLl;
    private LinearLayout mUserCardFollowLl;
    private TextView mUserCardFollow;
    private LinearLayout mUserCardRight;
    private LinearLayout mUserCardLineBottom;
    /**
     * Room session passed as a Serializable argument. onCreateView needs it to be present, because
     * isOwner is read from its room owner.
     */
    private SessionInfo sessionInfo;
    private LinearLayout mContentLl;
    private ClawService clawService;

    /**
     * True when the logged-in user is the room owner. It splits both setBottomButtonInfo and
     * setFollowInfo into owner and non-owner layouts.
     */
    private boolean isOwner;
    private LoginService mLoginService;

    /**
     * Values of the "state" argument. Anything other than NORMAL or ON_SEAT falls into the PK
     * branches of setBottomButtonInfo.
     */
    public static final int STATE_NORMAL = 1;
    public static final int STATE_ON_SEAT = 2;

    public static final int STATE_PK = 3;

    /**
     * Seat state from the arguments, as one of the STATE_ constants.
     */
    private int mUserState;
    /**
     * Numeric status attached to the show and click reports. setBottomButtonInfo sets it before
     * any click can happen.
     */
    private int statisticsStatus;

    /**
     * Source type handed to ClawService.shareWork when the kick button acts as report.
     */
    public static final String REPORT_SOURCE_TYPE = "room_user";

    @Override
    public int getTheme() {
        return R.style.room_MyDialog;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public void killMyself() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.room_user_card_kick) {
            // The kick button is shared. setFollowInfo tags it "kick" for owners and "report" for
            // everyone else, and the tag picks the path here.
            if ("report".equals(v.getTag().toString())) {
                // Dismisses the card before handing off to the report flow.
                dismiss();

                // Sends the session id, the room owner, the reported user id and
                // REPORT_SOURCE_TYPE, together with the constant 5.
                clawService.shareWork(getActivity(),
                        String.valueOf(sessionInfo.getRoomInfo().getSessionId()),
                        sessionInfo.getRoomInfo().getOwner(),
                        mUserId,
                        REPORT_SOURCE_TYPE,
                        5);
            } else {
                onClickKick();
            }
        } else if (v.getId() == R.id.room_user_card_at) {
            onClickAt();
        } else if (v.getId() == R.id.room_user_card_mute) {
            onClickMute();
        } else if (v.getId() == R.id.room_user_card_leave_mic) {
            onClickLeaveMic();
        } else if (v.getId() == R.id.room_user_card_gift) {
            onClickSendGift();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Lets the dialog be cancelled both by tapping outside it and by the back key.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        setCancelable(true);
        return dialog;
    }

    @SuppressLint("CheckResult")
    @CheckResult
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registers the page node first, so the reports sent later in this method run with it
        // already set.
        setPageNode(new PageNode("ktv房间页_个人卡"));
        final View view = inflater.inflate(R.layout.room_dialog_user_card, null);
        // The login service must be resolved before isOwner and setBottomButtonInfo, which both
        // call checkUserId.
        mLoginService = ARouter.getInstance().navigation(LoginService.class);
        // The keys read here are the ones written by newInstance. Without arguments, sessionInfo
        // stays null and the next line cannot read the owner.
        if (getArguments() != null) {
            mUserId = getArguments().getString("userId");
            mUserState = getArguments().getInt("state");
            isMute = getArguments().getBoolean("isMute");
            sessionInfo = (SessionInfo) getArguments().getSerializable("sessionInfo");
        }
        isOwner = mLoginService.checkUserId(sessionInfo.getRoomInfo().getOwner());
        // The presenter gets this dialog as its view. It is created before any view is bound, but
        // it is only used from click handlers.
        mPresenter = new RoomUserCardPresenter(new RoomUserCardModel(null), this);
        clawService = (ClawService) ARouter.getInstance().build("/claw/service/main").navigation();
        // Views must be bound before setBottomButtonInfo changes their visibility.
        initView(view);
        // This also fixes statisticsStatus and sends the show report, so it must run after the
        // arguments are read.
        setBottomButtonInfo();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window settings are applied in onStart because the dialog window exists only by then.
        final Window window = getDialog().getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width and content height at the bottom gravity make the card appear as a bottom
        // sheet.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        // An empty drawable replaces the dialog's default window background, so the card's own
        // layout is what shows.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAttributes(layoutParams);
    }

    private void initView(View view) {
        mUserCardAvatar = view.findViewById(R.id.room_user_card_avatar);
        mUserWealthLevel = view.findViewById(R.id.room_user_card_level);
        mUserCardId = view.findViewById(R.id.room_user_card_id);

        mUserCardKick = view.findViewById(R.id.room_user_card_kick);
        mUserCardNickname = view.findViewById(R.id.room_user_card_nickname);
        mUserCardAge = view.findViewById(R.id.room_user_card_age);
        mUserCardFansNum = view.findViewById(R.id.room_user_card_fansNum);
        mUserCardSign = view.findViewById(R.id.room_user_card_sign);
        mUserCardFollowLl = view.findViewById(R.id.room_user_card_left);
        mUserCardGiftLl = view.findViewById(R.id.room_user_card_gift);
        mUserCardRight = view.findViewById(R.id.room_user_card_right);

        mUserCardFollow = view.findViewById(R.id.room_user_card_follow);
        mUserCardInvite = view.findViewById(R.id.room_user_card_invite);
        mUserCardLineBottom = view.findViewById(R.id.room_user_card_line_bottom);
        mUserCardAt = view.findViewById(R.id.room_user_card_at);
        mUserCardMute = view.findViewById(R.id.room_user_card_mute);
        mUserCardKickMic = view.findViewById(R.id.room_user_card_leave_mic);

        // Bound here but not otherwise used in the shown code.
        mUserTestUserId = view.findViewById(R.id.room_user_card_test_user_id);

        // Follow and invite buttons get no listener here. setFollowInfo installs them once profile
        // data is known.
        mUserCardAt.setOnClickListener(this);
        mUserCardMute.setOnClickListener(this);
        mUserCardKickMic.setOnClickListener(this);
        mUserCardKick.setOnClickListener(this);
        mUserCardGiftLl.setOnClickListener(this);
        mHeadFrameIv = view.findViewById(R.id.room_user_card_avatar_frame_iv);
        mContentLl = view.findViewById(R.id.room_user_card_temp);
    }

    /**
     * Builds the card with its arguments. The keys must match the ones onCreateView reads, and
     * sessionInfo must be non-null.
     */
    public static RoomUserCardDialog newInstance(String userId, int state, SessionInfo sessionInfo, boolean isMute) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("state", state);
        bundle.putSerializable("sessionInfo", sessionInfo);
        bundle.putBoolean("isMute", isMute);

        RoomUserCardDialog dialog = new RoomUserCardDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * 操作 @
     */
    private void onClickAt() {
        // Does nothing until the profile has loaded, because the event needs the full user record.
        if (ValidationUtils.isNull(mUserInfo)) {
            return;
        }

        Bundle data = new Bundle();
        data.putSerializable("userinfo", mUserInfo);
        // Hands the whole user record to the subscriber of EVENT_CLICK_AT, then posts an
        // EmptyFansModel before closing.
        FlowableEventBus.getInstance().post(new PageRoute(EVENT_CLICK_AT, data));
        FlowableEventBus.getInstance().post(new EmptyFansModel());

        killMyself();
    }

    /**
     * 踢出房间
     */
    private void onClickKick() {
        // The kick goes through the presenter using the user id and session id. Unlike the other
        // actions, this does not dismiss the card.
        if (ValidationUtils.isNull(mUserInfo)) {
            return;
        }

        mPresenter.kick(mUserId, sessionInfo.getRoomInfo().getSessionId());
    }

    /**
     * 下麦
     */
    private void onClickLeaveMic() {
        if (ValidationUtils.isNull(mUserInfo)) {
            return;
        }

        Bundle data = new Bundle();
        // The leave-mic request carries the user id and "from" set to 0. The seat change itself is
        // up to the subscriber of EVENT_CLICK_KICK_OFF.
        data.putSerializable("userid", mUserInfo.getUserid());
        data.putInt("from", 0);

        // The click report uses the statisticsStatus fixed in setBottomButtonInfo, plus the target
        // id.
        ActionNodeReport.reportClick("ktv房间页_个人卡", "下麦", MapUtil.toMultiUniversalMap(
                PageNames.collectExtraParams((PageNodeOwner) getActivity()),
                MapUtil.KV.of("status", statisticsStatus),
                MapUtil.KV.of("puserid", mUserId)));

        FlowableEventBus.getInstance().post(new PageRoute(EVENT_CLICK_KICK_OFF, data));
        killMyself();
    }

    /**
     * 操作静音
     */
    private void onClickMute() {
        if (ValidationUtils.isNull(mUserInfo)) {
            return;
        }
        Bundle data = new Bundle();
        data.putSerializable("userid", mUserInfo.getUserid());
        // Sends the state being requested, not the current one. If the user is currently muted
        // this sends 0 (unmute), otherwise 1 (mute).
        data.putInt("mute", isMute ? 0 : 1);
        // Only the mute direction is reported. Unmuting posts the event without a report.
        if (!isMute) {
            ActionNodeReport.reportClick("ktv房间页_个人卡", "静音",
                    MapUtil.toMultiUniversalMap(
                            PageNames.collectExtraParams((PageNodeOwner) getActivity()),
                            MapUtil.KV.of("status", statisticsStatus),
                            MapUtil.KV.of("puserid", mUserId)));
        }
        FlowableEventBus.getInstance().post(new PageRoute(EVENT_CLICK_MUTE, data));
        killMyself();
    }

    /**
     * 点击赠送礼物
     */
    private void onClickSendGift() {
        if (ValidationUtils.isNull(mUserInfo)) {
            return;
        }

        // The gift report has no status field, unlike the other click reports.
        ActionNodeReport.reportClick("ktv房间页_个人卡", "送礼物", MapUtil.toMultiUniversalMap(
                PageNames.collectExtraParams((PageNodeOwner) getActivity()), MapUtil.KV.of("puserid", mUserId)));

        Bundle data = new Bundle();
        data.putSerializable("userinfo", mUserInfo);
        // The order here is the reverse of onClickAt: EmptyFansModel goes out first, then the gift
        // route with the user record.
        FlowableEventBus.getInstance().post(new EmptyFansModel());
        FlowableEventBus.getInstance().post(new PageRoute(EVENT_CLICK_SEND_GIFT, data));
        killMyself();
    }

    /**
     * 是否显示@发消息，静音，下麦等操作
     */
    private void setBottomButtonInfo() {
        // Decides which bottom buttons stay visible and sets statisticsStatus. For example, an
        // owner viewing another member in STATE_ON_SEAT hides nothing and reports status 4.
        if (isOwner) {//房主
            // Owner's own card: there is no at or leave-mic for yourself. In PK the whole bottom
            // line is hidden and the status becomes 8 instead of 1.
            if (mLoginService.checkUserId(mUserId)) {//自己
                mUserCardAt.setVisibility(View.GONE);
                mUserCardKickMic.setVisibility(View.GONE);
                statisticsStatus = 1;
                if (mUserState == STATE_PK) {
                    mUserCardLineBottom.setVisibility(View.GONE);
                    statisticsStatus = 8;
                }
            } else {//别人
                // Owner viewing someone else: mute and leave-mic apply only to a member on a seat.
                // Audience members get status 5 and PK members get status 7.
                if (mUserState == STATE_NORMAL) {
                    mUserCardMute.setVisibility(View.GONE);
                    mUserCardKickMic.setVisibility(View.GONE);
                    statisticsStatus = 5;
                } else if (mUserState == STATE_ON_SEAT) {
                    statisticsStatus = 4;
                } else {//pk 别人
                    mUserCardKickMic.setVisibility(View.GONE);
                    mUserCardMute.setVisibility(View.GONE);
                    statisticsStatus = 7;
                }
            }
        } else {//普通用户
            // Non-owner viewing a seated member: on their own card the at button is hidden (status
            // 2). On another member's card, mute and leave-mic are hidden (status 6).
            if (mUserState == STATE_ON_SEAT) {//在麦上
                if (mLoginService.checkUserId(mUserId)) {//自己
                    statisticsStatus = 2;
                    mUserCardAt.setVisibility(View.GONE);
                } else {//别人
                    statisticsStatus = 6;
                    mUserCardMute.setVisibility(View.GONE);
                    mUserCardKickMic.setVisibility(View.GONE);
                }
            } else if (mUserState == STATE_NORMAL) {//观众
                if (mLoginService.checkUserId(mUserId)) {//自己
                    statisticsStatus = 3;
                    mUserCardLineBottom.setVisibility(View.GONE);
                } else {//别人
                    statisticsStatus = 6;
                    mUserCardMute.setVisibility(View.GONE);
                    mUserCardKickMic.setVisibility(View.GONE);
                }
            } else {//pk 自己， 别人
                if (mLoginService.checkUserId(mUserId)) {
                    statisticsStatus = 7;
                    mUserCardLineBottom.setVisibility(View.GONE);
                } else {
                    statisticsStatus = 8;
                    mUserCardMute.setVisibility(View.GONE);
                    mUserCardKickMic.setVisibility(View.GONE);
                }
            }
        }
        // A single show report per card, sent with the status just chosen.
        ActionNodeReport.reportShow("ktv房间页_个人卡", MapUtil.toMultiUniversalMap(
            PageNames.collectExtraParams((PageNodeOwner) getActivity()),
                           MapUtil.KV.of("status", statisticsStatus),
                           MapUtil.KV.of("puserid", mUserId)));
    }

    @Override
    public void onInviteSuccess() {
        mUserCardInvite.setText(R.string.room_card_invite_already);
        mUserCardRight.setOnClickListener(null);
        mUserCardRight.setBackgroundResource(R.drawable.room_card_btn_eee);
        mUserCardInvite.setTextColor(getContext().getResources().getColor(R.color.public_base_color_4_dark));
        mUserCardInvite.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        killMyself();
    }

    /**
     * Follows or unfollows using the negation of isRoomType for the current relation. The relation
     * is then flipped locally, so the card updates without reloading.
     */
    private void follow() {
        mPresenter.follow(mUserId, sessionInfo.getRoomInfo().getSessionId(),
                !FollowManager.getInstance().isRoomType(mUserInfo.getRelation()), new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object o) {
                        // Local toggle of the relation code: 3 becomes 2 and 2 becomes 3; 1
                        // (followed) becomes 0 and 0 becomes 1. Any other value becomes -1.
                        if (mUserInfo.getRelation() == 3) {
                            mUserInfo.setRelation(2);
                        } else if (mUserInfo.getRelation() == 2) {
                            mUserInfo.setRelation(3);
                        } else if (mUserInfo.getRelation() == 1) {//已关注->关注
                            mUserInfo.setRelation(0);
                        } else if (mUserInfo.getRelation() == 0) {//关注->已关注
                            mUserInfo.setRelation(1);
                        } else {
                            mUserInfo.setRelation(-1);
                        }

                        // Redraws the follow button and rebinds its listener to the new relation,
                        // so the next tap goes the other way.
                        setFollowInfo(mUserInfo);//设置状态
                        // The snackbar text is picked from the relation after the toggle. For
                        // example, going from 0 to 1 shows the follow-success message if
                        // isRoomType(1) is true.
                        SnackbarUtils.showMessage(mUserCardFollow.getContext(), FollowManager.getInstance().isRoomType(mUserInfo.getRelation()) ?
                                R.string.room_user_card_follow_success : R.string.room_user_card_unfollow_success);
                    }
                });
    }

    @Override
    public void setUserInfo(RoomUserInfo userInfo) {
        mUserInfo = userInfo;
        ImageManager.loadCircleImage(getContext(), userInfo.getHeadphoto(), mUserCardAvatar, ImageManager.ImageType.MEDIUM, R.drawable.public_oval_gray_eee);
        ImageManager.loadCircleImage(getContext(), userInfo.getHeadPhotoFrame(), mHeadFrameIv, ImageManager.ImageType.MEDIUM);

        // The wealth level value is clamped by WealthGradeSpans, and the result is used directly
        // as the image resource.
        mUserWealthLevel.setImageResource(WealthGradeSpans.clampGradeIndex(userInfo.getUserLevel().getLevel()));
        mUserCardId.setText(getActivity().getString(R.string.room_card_id, userInfo.getUniqid()));

        // The label shows the action a tap will take: cancel-mute when the user is muted, mute
        // otherwise.
        mUserCardMute.setText(isMute ? R.string.room_action_sheet_mute_cancel : R.string.room_action_sheet_mute);
        mUserCardNickname.setText(userInfo.getNickname());//昵称
        // A negative age is treated as unknown and leaves the text empty.
        mUserCardAge.setText(userInfo.getAge() < 0 ? "" : getActivity().getString(R.string.room_age, userInfo.getAge()));//年龄
        mUserCardFansNum.setText(getActivity().getString(R.string.room_fans_num, userInfo.getFanNums()));// 粉丝数
        // Fans-count visibility is only adjusted on other people's cards and follows their
        // isShowPersonalStatistic flag. Your own card keeps the layout default.
        if (!mLoginService.checkUserId(mUserId) && mUserInfo != null) {
            if (!mUserInfo.isShowPersonalStatistic()) {
                mUserCardFansNum.setVisibility(View.GONE);
            } else {
                mUserCardFansNum.setVisibility(View.VISIBLE);
            }
        }
        mUserCardSign.setText((StringUtils.isBlank(userInfo.getSignature())) ?
                getContext().getString(R.string.room_user_card_default_sign) : userInfo.getSignature());//个性签名
        int gender = userInfo.getGender();
        // Gender 0 gets the woman icon and gender 1 the man icon. Any other value gets no icon
        // (0).
        int drawable = gender == 0 ? R.drawable.woman_icon : (gender == 1) ? R.drawable.man_icon : 0;
        mUserCardAge.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);//性别图标
        // The age view is hidden only when both gender and age are unknown, because then it would
        // show neither text nor icon.
        if ((userInfo.getGender() < 0 || userInfo.getGender() > 1) && userInfo.getAge() < 0) {
            mUserCardAge.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentLl.getLayoutParams();
        // With no avatar frame, the frame view stays in the layout but is invisible, and the
        // content sits at 64dp instead of 68dp.
        if (TextUtils.isEmpty(userInfo.getHeadPhotoFrame())) {
            layoutParams.topMargin = ArmsUtils.dip2px(getContext(), 64);
            mHeadFrameIv.setVisibility(View.INVISIBLE);
        } else {
            mHeadFrameIv.setVisibility(View.VISIBLE);
            layoutParams.topMargin = ArmsUtils.dip2px(getContext(), 68);
            ImageManager.loadCircleImage(getContext(), userInfo.getHeadPhotoFrame(), mHeadFrameIv, ImageManager.ImageType.MEDIUM);
        }

        // Runs last, so the follow and kick buttons are set up with the record just stored.
        setFollowInfo(userInfo);
    }

    /**
     * Sets up the follow, invite and kick/report buttons from the relation code. Both setUserInfo
     * and the follow success path call it.
     */
    public void setFollowInfo(final RoomUserInfo userInfo){
        // The listener is bound before the context check below, so taps still work even if the
        // styling is skipped.
        mUserCardFollowLl.setOnClickListener(v -> {
            // Unfollowing asks for confirmation first. Following reports the click and then calls
            // follow directly.
            if (FollowManager.getInstance().isRoomType(userInfo.getRelation())) {
                // 取消关注
                RoomDialogs.showCancelFollowDialog(getActivity(), (dialog, which) -> follow());
            } else {
                ActionNodeReport.reportClick("ktv房间页_个人卡", "关注", MapUtil.toMultiUniversalMap(
                        PageNames.collectExtraParams((PageNodeOwner) getActivity()),
                        MapUtil.KV.of("status", statisticsStatus),
                        MapUtil.KV.of("puserid", mUserId)));
                follow();
            }
        });

        // The styling below reads colours from the context, so it is skipped when the fragment is
        // detached.
        if(getContext() == null){
            return;
        }

        //房主
        if(isOwner){
            mUserCardFollowLl.setVisibility(View.VISIBLE);
            // For the owner, the invite button shows only for audience members. Seated and PK
            // members get no invite.
            if(mUserState == STATE_NORMAL){
                mUserCardRight.setVisibility(View.VISIBLE);
            }else if(mUserState == STATE_ON_SEAT){
                mUserCardRight.setVisibility(View.GONE);
            }else{
                mUserCardRight.setVisibility(View.GONE);
            }
            mUserCardKick.setText(R.string.room_user_card_kick);
            // This tag sends the shared button's clicks to onClickKick in onClick.
            mUserCardKick.setTag("kick");
            mUserCardKick.setVisibility(View.VISIBLE);
            mUserCardFollowLl.setBackgroundResource(R.drawable.room_card_btn_white);
            mUserCardRight.setBackgroundResource(R.drawable.room_card_btn_black);
            mUserCardRight.setOnClickListener(v -> {
                // Passes the button's current tag to the invite call. Only the own-card branch
                // below sets that tag to true.
                mPresenter.invite(userInfo, sessionInfo, v.getTag());
                ActionNodeReport.reportClick("ktv房间页_个人卡", "邀请上麦", MapUtil.toMultiUniversalMap(
                        PageNames.collectExtraParams((PageNodeOwner) getActivity()),
                        MapUtil.KV.of("status", statisticsStatus),
                        MapUtil.KV.of("puserid", mUserId)));
            });

            // In the owner layout, relations 1 and 3 keep the white background set above. Any
            // other code turns the button black with the add-follow icon.
            if(userInfo.getRelation() == 1){
                mUserCardFollow.setText(R.string.room_card_already_follow);
                mUserCardFollow.setTextColor(getContext().getResources().getColor(R.color.public_base_color_4_dark));
                mUserCardFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }else if(userInfo.getRelation() == 3){
                mUserCardFollow.setText(R.string.room_card_follow_each);
                mUserCardFollow.setTextColor(getContext().getResources().getColor(R.color.public_base_color_4_dark));
                mUserCardFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }else{
                mUserCardFollow.setText(R.string.room_card_add_follow);
                mUserCardFollowLl.setBackgroundResource(R.drawable.room_card_btn_black);
                mUserCardFollow.setTextColor(getContext().getResources().getColor(R.color.public_white));
                mUserCardFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.room_card_add_follow_white, 0, 0, 0);
            }

        } else {
            mUserCardKick.setText(R.string.public_report);
            // For non-owners, this tag sends clicks on the shared button to the ClawService report
            // flow.
            mUserCardKick.setTag("report");
            mUserCardKick.setVisibility(View.VISIBLE);
            mUserCardFollowLl.setVisibility(View.VISIBLE);
            mUserCardRight.setVisibility(View.GONE);

            if( 1 == userInfo.getRelation()){//已关注
                mUserCardFollow.setText(R.string.room_card_already_follow);
                mUserCardFollowLl.setBackgroundResource(R.drawable.room_card_btn_white);
                mUserCardFollow.setTextColor(getContext().getResources().getColor(R.color.public_base_color_4_dark));
                mUserCardFollow.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }else if(3 == userInfo.getRelation()){//互相关注
                mUserCardFollow.setText(R.string.room_card_follow_each);
                mUserCardFollowLl.setBackgroundResource(R.drawable.room_card_btn_white);
                mUserCardFollow.setTextColor(getContext().getResources().getColor(R.color.public_base_color_4_dark));
                mUserCardFollow.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            } else {//关注
                mUserCardFollow.setText(R.string.room_card_add_follow);
                mUserCardFollowLl.setBackgroundResource(R.drawable.room_card_btn_black);
                mUserCardFollow.setTextColor(getContext().getResources().getColor(R.color.public_white));
                mUserCardFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.room_card_add_follow_white,0,0,0);
            }
        }


        // Viewing yourself overrides both branches above: no follow, invite or kick/report, and
        // the gift button stays visible.
        if(mLoginService.checkUserId(userInfo.getUserid())){
            mUserCardGiftLl.setVisibility(View.VISIBLE);
            mUserCardFollowLl.setVisibility(View.GONE);
            mUserCardRight.setVisibility(View.GONE);
            mUserCardKick.setVisibility(View.GONE);
            // An audience member viewing their own card gets the right button as apply-on-mic. The
            // tag is set to true and this listener replaces any owner invite listener bound above.
            if(mUserState == STATE_NORMAL){
                mUserCardRight.setVisibility(View.VISIBLE);
                mUserCardRight.setTag(true);
                mUserCardInvite.setText(R.string.room_apply_on_mic);
                mUserCardRight.setOnClickListener(v -> {
                    mPresenter.invite(userInfo, sessionInfo, v.getTag());
                    ActionNodeReport.reportClick("ktv房间页_个人卡", "申请上麦", MapUtil.toMultiUniversalMap(
                            PageNames.collectExtraParams((PageNodeOwner) getActivity()),
                           MapUtil.KV.of("status", statisticsStatus),
                           MapUtil.KV.of("puserid", mUserId)));
                });
            }
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Presenter messages are shown as a snackbar on this fragment's context.
        SnackbarUtils.showMessage(getContext(), message);
    }

    @Override
    protected boolean isReportPageNodeShow() {
        return false;
    }

}
