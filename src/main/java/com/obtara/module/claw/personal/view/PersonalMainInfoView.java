/*
 * Shows one user's profile header (name, ID, gender, age, signature, and the praise, follow, fan
 * and visitor counts) and turns taps on each part into dialogs, screens, follow requests and
 * tracking reports. The host supplies data through setUserId, setUserInfo and setPersonalNumModel.
 * setUserInfo asks LoginService.checkUserId whether the profile is the user's own, and shows
 * either the edit and visitor controls or the chat and follow controls. setPersonalNumModel fills
 * the counts afterwards, and writes the visitor count only while that row is visible. The follow
 * button runs changeRelation, whose emitted relation code is stored back into the model and drawn
 * by updateFollowButton. The view is also a Runnable: showLookBadge posts it so that run() shakes
 * the new-visitor badge half a second later.
 */
package com.obtara.module.claw.personal.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.widget.ActionSheet;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.core.bus.LegacyRxBus;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.service.RoomService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.praise.dialog.PraiseDialog;
import com.obtara.module.claw.report.model.ReportItem;
import com.obtara.module.claw.personal.activity.PersonalInfoActivity;
import com.obtara.module.claw.personal.fragment.FollowsTabFragment;
import com.obtara.module.claw.personal.fragment.VisitorsTabFragment;
import com.obtara.module.claw.personal.model.UserPersonalNumModel;
import com.obtara.module.core.biz.follow.FollowManager;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * 个人信息界面
 */
public class PersonalMainInfoView extends FrameLayout implements View.OnClickListener, Runnable {

    /**
     * These layouts all send their clicks to onClick. chatLayout and followBtnLayout are visible
     * only on another user's profile, and updateFollowButton swaps their widths between 40 dp and
     * 64 dp.
     */
    public ViewGroup chatLayout;

    public ViewGroup fansLayout;

    public ViewGroup followBtnLayout;

    public ViewGroup followLayout;

    public ViewGroup lookLayout;

    public ViewGroup praiseLayout;

    private ImageView chatIconView;

    private TextView chatTextView;

    private TextView editView;

    private TextView fansCountView;

    private TextView followCountView;

    private TextView followBtnTextView;

    private ImageView followIconView;

    private TextView lookCountView;

    /**
     * The new-visitor badge is created on first use by getLookBadge and reused after that; it is
     * the view that run() shakes.
     */
    private PersonalLookBadgeView lookBadgeView;

    private TextView nameView;

    private TextView idView;

    private TextView ageTextView;

    private TextView sexTextView;

    private TextView sexIconView;

    private TextView ageValueView;

    private TextView praiseCountView;

    private TextView signatureView;

    private ImageView richIconView;

    /**
     * Click source sent as the clksrc value in the tracking reports from the visitor and follow
     * taps. It is null until setClksrc is called.
     */
    private String clksrc;

    /**
     * ARouter.inject fills this at the end of initView. onClick and setUserInfo each look up their
     * own LoginService instead of reading this field.
     */
    @Autowired(name = "/login/service/LoginService")
    LoginService loginService;

    private UserInfo userInfo;

    /**
     * Holds the counts and relation from the last setPersonalNumModel call. The follow subscriber
     * writes the new relation back into it, so a second tap starts from the updated value.
     */
    private UserPersonalNumModel personalNumModel;
    /**
     * Id of the profile owner as set by the host. It is used for follow, chat, the tabs and the
     * reports. The own-profile check in setUserInfo reads userInfo.getUserid instead.
     */
    private String userId;
    /**
     * Constructor context, used by the snackbars that the follow subscriber shows.
     */
    private Context context;

    public PersonalMainInfoView(@NonNull Context context) {
        this(context, null);
    }

    public PersonalMainInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PersonalMainInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Always returns the same badge. The view argument only matters on the first call, when the
     * badge is created and attached to it.
     */
    private PersonalLookBadgeView getLookBadge(View view) {
        if (lookBadgeView == null) {
            lookBadgeView = createLookBadge(view);
        }
        return lookBadgeView;
    }

    /**
     * The badge starts at zero; showLookBadge later sets the real new-visitor count.
     */
    private PersonalLookBadgeView createLookBadge(View view) {
        PersonalLookBadgeView lookBadgeView = new PersonalLookBadgeView(getContext());
        lookBadgeView.setBadgeCount(0);
        lookBadgeView.setTargetView(view);
        return lookBadgeView;
    }

    public String getClksrc() {
        return clksrc;
    }

    /**
     * Inflating with this as the root attaches the layout directly to this FrameLayout. The method
     * then binds the child views, sends every clickable one to onClick, and finally lets ARouter
     * fill loginService.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.claw_view_personal_information, this);
        signatureView = view.findViewById(R.id.text_signature);
        followBtnTextView = view.findViewById(R.id.btn_follow);
        followBtnLayout = view.findViewById(R.id.layout_follow_btn);
        followIconView = view.findViewById(R.id.img_follow_btn);
        chatTextView = view.findViewById(R.id.img_chat);
        chatLayout = view.findViewById(R.id.layout_chat);
        chatIconView = view.findViewById(R.id.img_icon_chat);
        editView = view.findViewById(R.id.text_edit);
        nameView = view.findViewById(R.id.text_name);
        idView = view.findViewById(R.id.text_id);
        ageTextView = view.findViewById(R.id.text_age);
        sexTextView = view.findViewById(R.id.text_sex);
        ageValueView = view.findViewById(R.id.text_age2);
        sexIconView = view.findViewById(R.id.text_sex2);

        praiseCountView = view.findViewById(R.id.text_get_praise);
        followCountView = view.findViewById(R.id.text_follow);
        fansCountView = view.findViewById(R.id.text_fans);
        lookCountView = view.findViewById(R.id.text_look);

        praiseLayout = view.findViewById(R.id.layout_get_praise);
        followLayout = view.findViewById(R.id.layout_follow);
        fansLayout = view.findViewById(R.id.layout_fans);
        lookLayout = view.findViewById(R.id.layout_look);

        richIconView = view.findViewById(R.id.personal_rich_iv);

        praiseLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        editView.setOnClickListener(this);
        followBtnLayout.setOnClickListener(this);
        signatureView.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        sexTextView.setOnClickListener(this);
        ageTextView.setOnClickListener(this);
        richIconView.setOnClickListener(this);
        lookLayout.setOnClickListener(this);
        ARouter.getInstance().inject(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch matches one child id registered in initView. The praise, tab and edit
        // branches ignore taps that arrive before their data has been set.
        if (v.getId() == R.id.layout_get_praise) {
            if (userInfo == null || personalNumModel == null) {
                return;
            }
            // 获得赞赏列表
            PraiseDialog praiseDialog = new PraiseDialog(getContext(), userInfo.getNickname(),
                    personalNumModel.getObtainedLike());
            praiseDialog.show();
        } else if (v.getId() == R.id.layout_follow) {
            // 关注
            openFollowTab(1);
        } else if (v.getId() == R.id.layout_fans) {
            // 粉丝
            openFollowTab(0);
        } else if (v.getId() == R.id.layout_look) {
            // 看过我
            openVisitors();
            // Visitor clicks are reported with entertype wo, while the follow reports below use
            // other.
            ActionNodeReport.reportClick("个人主页", "看过我", MapUtil.toMultiMap(
                    MapUtil.KV.of("entertype", "wo"),
                    MapUtil.KV.of("puserid", userId),
                    MapUtil.KV.of("clksrc", clksrc)));
        } else if (v.getId() == R.id.text_edit || v.getId() == R.id.text_signature
                || v.getId() == R.id.text_age || v.getId() == R.id.text_sex) {
            // 编辑/签名/年龄/性别
            if (userInfo == null) {
                return;
            }
            // Edit, signature, age and sex all open the same edit screen, with the current
            // UserInfo as the KEY_USER_INFO extra. On another user's profile, setUserInfo hides or
            // disables these four views.
            Intent intent = new Intent(getContext(), PersonalInfoActivity.class);
            intent.putExtra(PersonalInfoActivity.KEY_USER_INFO, userInfo);
            getContext().startActivity(intent);
            ActionNodeReport.reportClick("个人主页", "编辑资料");
        } else if (v.getId() == R.id.layout_follow_btn) {
            // changeRelation converts the stored relation into the new one. The subscriber stores
            // it, redraws the button, announces it on both buses, and reports a follow or an
            // unfollow. A failed request only shows a failure snackbar and leaves the model
            // unchanged. Cancelling the unfollow dialog completes the stream empty, so onNext
            // never runs.
            changeRelation(userId, personalNumModel.getRelation())
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            SnackbarUtils.showFailure(context, e.getMessage());
                        }

                        @Override
                        public void onNext(Integer relation) {
                            // Example: confirming an unfollow from relation 1 emits 0. The button
                            // then returns to the wide follow style and the cancel-follow snackbar
                            // shows.
                            personalNumModel.setRelation(relation);
                            updateFollowButton(relation);
                            // The same relation goes out as a ReportItem on the legacy Rx bus and
                            // on EventBus, so listeners on either bus learn it for this userId.
                            LegacyRxBus.getInstance().post(new ReportItem(userId, relation));
                            EventBusManager.getInstance().post(new ReportItem(false, userId, relation));
                            // 0: 未关注, 2: 仅被对方关注
                            if (relation == 0 || relation == 2) {
                                ActionNodeReport.reportClick("个人主页", "取消关注", MapUtil.toMultiMap(
                                        MapUtil.KV.of("entertype", "other"),
                                        MapUtil.KV.of("puserid", userId),
                                        MapUtil.KV.of("clksrc", clksrc)));
                                SnackbarUtils.showSuccess(context, R.string.claw_cancelfollow_success);
                            } else {
                                ActionNodeReport.reportClick("个人主页", "关注", MapUtil.toMultiMap(
                                        MapUtil.KV.of("entertype", "other"),
                                        MapUtil.KV.of("puserid", userId),
                                        MapUtil.KV.of("clksrc", clksrc)));
                                SnackbarUtils.showSuccess(context, R.string.claw_follow_success);
                            }
                        }
                    });

        } else if (v.getId() == R.id.layout_chat) {
            // 聊天
            ARouter.getInstance().build("/chat/chatActivity")
                    .withString("userid", userId)
                    .withString("pageType", "1")
                    .navigation();
        } else if (v.getId() == R.id.personal_rich_iv) {
            // 进入富豪等级页面
            LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
            // Only the own profile opens the wealth-level page; on anyone else's profile the tap
            // does nothing.
            if (!loginService.checkUserId(userId)) {
                return;
            }

            // The page address is a string resource formatted with userId and routed through
            // ARouter as a Uri. A routing exception is only printed.
            Uri openUri = Uri.parse(ArmsUtils.getContext().getString(R.string.claw_wealth_level_url, userId));
            if (ValidationUtils.isNull(openUri)) {
                return;
            }

            try {
                ARouter.getInstance().build(openUri).navigation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * type selects the tab: onClick passes 1 for the follow count and 0 for the fans count.
     * Nothing opens until setUserInfo has run, although the tab is then opened for userId.
     */
    private void openFollowTab(int type) {
        if (userInfo != null) {
            FollowsTabFragment.showFollowTabFragment(getContext(), type, userId);
        }
    }

    /**
     * Uses the same guard as openFollowTab: it needs userInfo to be set, then opens the visitors
     * list for userId.
     */
    private void openVisitors() {
        if (userInfo != null) {
            VisitorsTabFragment.showVisitorsFragment(getContext(), userId);
        }
    }

    @Override
    public void run() {
        // Runs 500 ms after showLookBadge posts it. It clears any animation on this view, then
        // gives the badge two swings over one second.
        clearAnimation();
        shakeView(getLookBadge(lookLayout));
    }

    public void setClksrc(String clksrc) {
        this.clksrc = clksrc;
    }

    /**
     * The model must be non-null. The visitor count and badge are refreshed only while lookLayout
     * is visible, which setUserInfo arranges for the own profile, so setUserInfo should run first.
     * setUserId should also run first, because updateFollowButton records the local follow state
     * under userId.
     */
    public void setPersonalNumModel(UserPersonalNumModel personalNumModel) {
        this.personalNumModel = personalNumModel;

        praiseCountView.setText(UiUtils.formatCount(personalNumModel.getObtainedLike()));
        followCountView.setText(UiUtils.formatCount(personalNumModel.getFollow()));
        fansCountView.setText(UiUtils.formatCount(personalNumModel.getFans()));
        if (lookLayout.getVisibility() == VISIBLE) {
            lookCountView.setText(UiUtils.formatCount(personalNumModel.getVisitor()));
            showLookBadge(lookLayout, personalNumModel.getNewVisitor());
        }
        // RoomService turns the user level into the rich-level icon resource; a missing level
        // counts as level 0.
        RoomService roomService = (RoomService) ARouter.getInstance().build("/room/service/RoomService").navigation();
        richIconView.setImageResource(roomService.getRoomType(ValidationUtils.isNotNull(personalNumModel.getUserLevel()) ? personalNumModel.getUserLevel().getLevel() : 0));
        updateFollowButton(personalNumModel.getRelation());
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * userInfo.getUserid是自己userId时，可以查看看过我，点击可以进入编辑
     * userInfo.getUserid是他人userId时，聊天/关注按钮可见
     */
    public void setUserInfo(UserInfo userInfo) {
        // userInfo must be non-null. A blank nickname, ID or signature leaves the previous text in
        // place rather than clearing it.
        this.userInfo = userInfo;
        if (!StringUtils.isBlank(userInfo.getNickname())) {  // 昵称
            nameView.setText(userInfo.getNickname());
        }
        if (!StringUtils.isBlank(userInfo.getUniqid())) {  // ID
            idView.setText(userInfo.getUniqid());
        }
        // Gender 2 shows the sexTextView prompt instead of an icon. Gender 0 shows the woman icon,
        // and every other value shows the man icon.
        if (userInfo.getGender() == 2) {
            sexTextView.setVisibility(VISIBLE);
            sexIconView.setVisibility(GONE);
        } else if (userInfo.getGender() == 0) {
            sexTextView.setVisibility(GONE);
            sexIconView.setVisibility(VISIBLE);
            Drawable womanIconDrawable = ResourceUtils.getDrawable(R.drawable.woman_icon);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; otherwise the bounds would be empty and no icon would be drawn.
            womanIconDrawable.setBounds(0, 0, womanIconDrawable.getMinimumWidth(), womanIconDrawable.getMinimumHeight());
            sexIconView.setCompoundDrawables(womanIconDrawable, null, null, null);
        } else {
            sexTextView.setVisibility(GONE);
            sexIconView.setVisibility(VISIBLE);
            Drawable manDrawable = ResourceUtils.getDrawable(R.drawable.man_icon);
            manDrawable.setBounds(0, 0, manDrawable.getMinimumWidth(), manDrawable.getMinimumHeight());
            sexIconView.setCompoundDrawables(manDrawable, null, null, null);
        }

        // Age -1 shows the ageTextView prompt. Any other value is printed directly, so 25 becomes
        // 25岁.
        if (userInfo.getAge() == -1) {
            ageTextView.setVisibility(VISIBLE);
            ageValueView.setVisibility(GONE);
        } else {
            ageTextView.setVisibility(GONE);
            ageValueView.setVisibility(VISIBLE);
            ageValueView.setText(userInfo.getAge() + "岁");
        }
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        // When checkUserId accepts the profile's id, the own-profile set shows. Otherwise the chat
        // and follow buttons show, the age and sex prompts are hidden, a blank signature hides its
        // row, and the disabled signature no longer takes clicks.
        if (loginService.checkUserId(userInfo.getUserid())) {
            editView.setVisibility(VISIBLE);
            if (!StringUtils.isBlank(userInfo.getSignature())) {  // 签名
                signatureView.setText(userInfo.getSignature());
            }
            chatLayout.setVisibility(GONE);
            followBtnLayout.setVisibility(GONE);
            signatureView.setEnabled(true);
            lookLayout.setVisibility(VISIBLE);
        } else {
            sexTextView.setVisibility(GONE);
            ageTextView.setVisibility(GONE);
            editView.setVisibility(GONE);
            if (!StringUtils.isBlank(userInfo.getSignature())) {  // 签名
                signatureView.setText(userInfo.getSignature());
            } else {
                signatureView.setVisibility(GONE);
            }
            chatLayout.setVisibility(VISIBLE);
            followBtnLayout.setVisibility(VISIBLE);
            signatureView.setEnabled(false);
            lookLayout.setVisibility(GONE);
        }
    }

    /**
     * Returns the new relation code. On the follow path, relation 0 becomes 1 and any other value
     * becomes 3, so 2 (followed only by the other user) becomes 3.
     */
    public Observable<Integer> changeRelation(String userId, final int relation) {
        if (FollowManager.getInstance().isRoomType(relation)) {
            // 已关注时先弹窗确认取消关注
            final Subject<Integer, Integer> subject = PublishSubject.<Integer>create().toSerialized();
            DialogHelper.showListDialog(getContext(), ResourceUtils.getStringArray(R.array.claw_un_follow), new ActionSheet.ActionSheetAdapter() {
                @Override
                public void onItemClick(ActionSheet actionSheet, int position) {
                    // Item 0 confirms the unfollow. Its result maps 1 to 0 and any other relation
                    // to 2, so 3 becomes 2, and it is piped into the subject, errors included. Any
                    // other item completes the subject without a value.
                    if (position == 0) {
                        FollowManager.getInstance().unfollow(PersonalMainInfoView.this.userId)
                                .map(o -> relation == 1 ? 0 : 2)
                                .subscribe(subject);
                    } else {
                        subject.onCompleted();
                    }
                }
            }, ResourceUtils.getString(R.string.claw_confirm_unfollow));
            return subject.asObservable();
        }
        return FollowManager.getInstance().follow(String.valueOf(userId))
                .map(o -> relation == 0 ? 1 : 3);
    }


    /**
     * Sets the badge to the new-visitor count and schedules run() for 500 ms later. Every call
     * schedules another shake.
     */
    private void showLookBadge(View view, int lookNewCount) {
        getLookBadge(view).setBadgeCount(lookNewCount);
        postDelayed(this, 500);
    }

    /**
     * Relations 0 and 2 give a 64 dp follow button with text and a 40 dp icon-only chat button.
     * Relations 1 and 3 shrink the follow button to a 40 dp icon (the mutual icon for 3) and widen
     * chat to 64 dp with its text. Values outside 0 to 3 change nothing.
     */
    public void updateFollowButton(int relation) {
        switch (relation) {
            case 0:
            case 2:
                followIconView.setImageResource(R.drawable.icon_add_white);
                followBtnTextView.setVisibility(VISIBLE);
                followBtnTextView.setText(ResourceUtils.getResources().getString(R.string.claw_follow));
                followBtnTextView.setTextColor(ResourceUtils.getResources().getColor(R.color.public_white));
                followBtnLayout.setBackgroundResource(R.drawable.claw_follow_bg);
                followBtnLayout.getLayoutParams().width = UiUtils.dpToPx(64);

                chatTextView.setVisibility(GONE);
                chatIconView.setImageResource(R.drawable.claw_icon_chat_black);
                chatLayout.setBackgroundResource(R.drawable.claw_chat_bg);
                chatLayout.getLayoutParams().width = UiUtils.dpToPx(40);

                // The local follow state is cleared for 0 and 2 and set for 1 and 3.
                FollowManager.getInstance().unfollowLocally(userId);
                break;
            case 3:
                followIconView.setImageResource(R.drawable.claw_follow_each_other_icon);
                followBtnTextView.setVisibility(GONE);
                followBtnLayout.setBackgroundResource(R.drawable.personal_follow_btn);
                followBtnLayout.getLayoutParams().width = UiUtils.dpToPx(40);

                FollowManager.getInstance().followLocally(userId);

                chatTextView.setVisibility(VISIBLE);
                chatIconView.setImageResource(R.drawable.claw_icon_chat_white);
                chatLayout.setBackgroundResource(R.drawable.claw_follow_bg);
                chatLayout.getLayoutParams().width = UiUtils.dpToPx(64);
                break;
            case 1:
                followIconView.setImageResource(R.drawable.followed_icon);
                followBtnTextView.setVisibility(GONE);
                followBtnLayout.setBackgroundResource(R.drawable.personal_follow_btn);
                followBtnLayout.getLayoutParams().width = UiUtils.dpToPx(40);

                FollowManager.getInstance().followLocally(userId);

                chatTextView.setVisibility(VISIBLE);
                chatIconView.setImageResource(R.drawable.claw_icon_chat_white);
                chatLayout.setBackgroundResource(R.drawable.claw_follow_bg);
                chatLayout.getLayoutParams().width = UiUtils.dpToPx(64);
                break;
        }
    }

    /**
     * Shakes with two swing cycles; run() calls it on the visitor badge.
     */
    public void shakeView(View view) {
        view.startAnimation(createShakeAnimation(2));
    }

    public Animation createShakeAnimation(int count) {
        // A pivot of (0.5, 1.0) relative to the view itself is its bottom centre, so the view
        // tilts about its base.
        Animation translateAni = new RotateAnimation(-5f, 5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 1.0f);
        // CycleInterpolator(count) fits count sine cycles into the 1000 ms duration, so count 2
        // gives two back-and-forth swings of about 500 ms each.
        translateAni.setInterpolator(new CycleInterpolator(count));
        translateAni.setDuration(1000);
        return translateAni;
    }

}
