/*
 * Runs the find-friends tab, with chat matching limited by a daily chance count and a
 * room-matching button. MatchFriendPresenter loads the match info, the current user's profile and
 * the room match, and calls back into the public success and completion methods here. ARouter
 * injection must run before initView, because findView reads the logged-in user's photo from
 * mLoginService. A StatusResult with code 1 on RxBus reloads the match info, and the circle and
 * head animations are paused and resumed with visibility, focus and lifecycle.
 */
package com.obtara.module.claw.audiofeed.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.utils.DeviceInfo;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.im.service.MessageService;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.core.model.StatusResult;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.bean.MatchChatInfo;
import com.obtara.module.claw.audiofeed.presenter.MatchFriendPresenter;
import com.obtara.module.core.component.widget.ChatMatchHeadView;
import com.obtara.module.core.component.widget.MatchCircleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MatchFriendFragment extends BaseFragment<MatchFriendPresenter> {

    @Autowired(name = "/login/service/LoginService")
    LoginService mLoginService;
    @Autowired(name = "/im/service/IMService")
    MessageService mMessageService;

    private MatchCircleBar matchCircleBar;
    private TextView matchChatTitle;
    private ChatMatchHeadView matchChatHeads;
    private TextView matchChangeCount;

    /**
     * -1 means the match info has not arrived yet; getMatchChatInfoSucc replaces it with the
     * server's remaining daily chances.
     */
    private int mChanceCount = -1;

    private View matchRoomBtn;

    private void findView(View rootView) {
        ImageView userPhoto = rootView.findViewById(R.id.user_photo);
        View matchChatRl = rootView.findViewById(R.id.match_chat_rl);
        matchCircleBar = rootView.findViewById(R.id.match_anim);
        matchRoomBtn = rootView.findViewById(R.id.match_room_rl);
        matchChatTitle = rootView.findViewById(R.id.match_chat_title);
        matchChatHeads = rootView.findViewById(R.id.match_chat_head_iv);
        matchChangeCount = rootView.findViewById(R.id.match_chat_chance_count);
        matchCircleBar.setWithAvatar(true);
        matchCircleBar.showLottie();
        matchChatRl.setOnClickListener(v -> matchChat());
        matchRoomBtn.setOnClickListener(v -> matchRoom());
        // Needs a logged-in user with a user object, and the avatar loads only when the photo URL
        // is not blank.
        String selfPhoto = mLoginService.getLoginResult().getUser().getHeadphoto();
        if (!StringUtils.isBlank(selfPhoto)) {
            ImageManager.loadCircleImage(getContext(), selfPhoto, userPhoto, ImageManager.ImageType.SMALL);
        }
    }

    private void matchChat() {
        if (DeviceInfo.isFastClick()) {
            return;
        }
        // Before the info arrives (-1) the user is told to retry, at 0 the daily limit message
        // shows, and only a positive count continues to the profile request.
        if (mChanceCount < 0) {
            SnackbarUtils.showMessage("请稍后再试");
            return;
        }
        if (mChanceCount == 0) {
            SnackbarUtils.showMessage("今日已达匹配上限");
            return;
        }
        ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getFragmentPagePath((Fragment) this), "匹配聊天");
        //请求获取当前用户的基本信息
        mPresenter.getUserInfo(mLoginService.getUserId(), this);
    }

    private void matchRoom() {
        if (DeviceInfo.isFastClick()) {
            return;
        }
        ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getFragmentPagePath((Fragment) this), "房间匹配");
        // The button stays disabled until the presenter calls matchRoomComplete, which blocks
        // repeated room-match requests.
        matchRoomBtn.setEnabled(false);
        mPresenter.matchRoom(this);
    }

    //匹配聊天信息回来
    public void getMatchChatInfoSucc(MatchChatInfo entity) {
        if (!StringUtils.isBlank(entity.getText())) {
            matchChatTitle.setText(entity.getText());
        }
        mChanceCount = entity.getChanceCount();
        matchChangeCount.setText(ResourceUtils.getFormattedString(R.string.claw_match_chance_count, mChanceCount));
        // Head photos are applied only when more than 3 are returned, so a list of 3 or fewer
        // keeps the view's current heads.
        if (entity.getHeadphotos() != null && entity.getHeadphotos().size() > 3) {
            matchChatHeads.setHeadphotos(entity.getHeadphotos());
        }
    }

    //成功获取用户信息后
    public void getUserInfoSucc(UserInfo info) {
        int gender = info.getGender();
        int age = info.getAge();
        // Navigates to the chat-match page only when gender is not 2 and age is known; otherwise a
        // message dialog is shown instead.
        if (gender != 2 && age != -1) {
            // 跳转到匹配聊天页面
            ARouter.getInstance().build(Uri.parse("/chat/chatMatch"))
                    .withInt("gender", gender)
                    .navigation(getActivity());
        } else {
            int dialogType;
            // The dialog type comes from the two failing checks: both give 0, gender 2 alone gives
            // 1, and age -1 alone gives 2.
            if (gender == 2 && age == -1) {
                dialogType = 0;
            } else if (gender == 2) {
                dialogType = 1;
            } else {
                dialogType = 2;
            }

            mMessageService.showMessageDialog(getActivity(), dialogType, mChanceCount, gender);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNode(new com.jess.arms.base.page.PageNode("找朋友tab"));
        // Bound until ON_DESTROY and observed on the main thread, so the reload request reaches
        // the view-updating presenter call on the UI thread.
        RxBus.getInstance().observeOfType(StatusResult.class)
                .compose(provideLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // code 1 asks for the match info to be reloaded
                    if (result.getCode() == 1) {
                        if (mPresenter != null) {
                            mPresenter.getMatchChatInfo(MatchFriendFragment.this);
                        }
                    }
                });
    }


    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        super.setupFragmentComponent(appComponent);
        // Injection runs before the presenter is created, and before initView, where findView uses
        // mLoginService.
        ARouter.getInstance().inject(this);
        mPresenter = new MatchFriendPresenter();
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root attributes are not resolved against a
        // parent; findView wires the views before they are returned.
        View view = inflater.inflate(R.layout.claw_fragment_match_friend_tab, null);
        findView(view);
        return view;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Requests the match info that fills the title, the chance count and the head photos.
        mPresenter.getMatchChatInfo(this);
    }

    public void matchRoomComplete() {
        matchRoomBtn.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Animations resume only while this fragment has focus, so a resumed but unfocused tab
        // keeps them paused.
        if (fragmentIsFocus(this)) {
            matchCircleBar.resume();
            matchChatHeads.resumeAnimation();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check is needed because this can be called before initView has created the
        // views.
        if (matchCircleBar != null) {
            if (isVisibleToUser) {
                matchCircleBar.resume();
            } else {
                matchCircleBar.pause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        matchCircleBar.pause();
        matchChatHeads.pauseAnimation();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the circle bar follows the hidden state; the head animation is paused and resumed
        // through onPause and onResume only.
        if (hidden) {
            matchCircleBar.pause();
        } else {
            matchCircleBar.resume();
        }
    }
}
