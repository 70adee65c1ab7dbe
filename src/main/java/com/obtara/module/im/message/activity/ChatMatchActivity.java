/*
 * Runs one chat-match attempt for the gender passed in the launch extras. initView shows a
 * searching animation with the user's avatar, asks ChatMatchActivityPresenter to launch the match,
 * and listens on RxBus for StatusResult events. Code 1 sends the result's message through
 * MessageService and closes the page when that call completes; code 2 switches to the failure
 * state, from which "try again" repeats the request. Leaving through the title bar's back view or
 * the back key first cancels the match for the same gender.
 */
package com.obtara.module.im.message.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.NetworkUtils;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.core.model.StatusResult;
import com.obtara.common.service.im.service.MessageService;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.component.widget.MatchCircleBar;
import com.obtara.module.im.R;
import com.obtara.module.im.message.presenter.ChatMatchActivityPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import rx.functions.Action1;

@Route(path = "/chat/chatMatch")
public class ChatMatchActivity extends BaseActivity<ChatMatchActivityPresenter> implements View.OnClickListener {
    private MatchCircleBar matchCircleBar;

    private TextView match_text;

    private TextView match_search_text;

    private MyTitleBar myTitleBar;

    private TextView try_again;

    private ImageView user_photo;

    /**
     * Read once from the "gender" extra in initView and reused for every launch and cancel
     * request, so a retry asks for the same gender.
     */
    private int gender;

    /**
     * Looked up in initView before the avatar URL is read from it.
     */
    LoginService mLoginService;

    /**
     * Failure state: hides the searching hint, shows try_again and the bar's failure look, and
     * reports the page show. It is reached from the RxBus handler on code 2.
     */
    public void matchFail() {
        match_text.setText(getResources().getString(R.string.im_match_text_failed));
        match_search_text.setVisibility(View.GONE);
        try_again.setVisibility(View.VISIBLE);
        matchCircleBar.showFailure();
        ActionNodeReport.reportShow("匹配失败页");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.try_again) {
            // The searching UI is restored only when com.android.volley.NetworkUtils.updateNetworkType() is not -1, but the match request
            // below is sent again either way.
            if (com.android.volley.NetworkUtils.updateNetworkType() != -1) {
                match_text.setText(getResources().getString(R.string.im_match_text));
                match_search_text.setVisibility(View.VISIBLE);
                try_again.setVisibility(View.GONE);
                matchCircleBar.showLottie();
            }
            // Sent even when the UI stays in the failure state; the outcome arrives again through
            // the RxBus subscription.
            mPresenter.loadMatchLaunchInfo(gender);
            ActionNodeReport.reportClick("匹配失败页", "再试一次");
        } else if (id == myTitleBar.getLeftView().getId()) {
            // Cancels through the presenter before finishing, the same sequence the back key uses.
            mPresenter.matchCancel(gender);
            finish();
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.im_chat_match;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        // setupActivityComponent does nothing, so this assignment is what gives the later
        // loadMatchLaunchInfo and matchCancel calls a presenter.
        mPresenter = new ChatMatchActivityPresenter(this);
        myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
        myTitleBar.setSimpleMode("聊天匹配");
        matchCircleBar = (MatchCircleBar) findViewById(R.id.match_anim);
        match_text = (TextView) findViewById(R.id.match_text);
        match_search_text = (TextView) findViewById(R.id.match_search_text);
        try_again = (TextView) findViewById(R.id.try_again);
        try_again.setOnClickListener(this);
        user_photo = (ImageView) findViewById(R.id.user_photo);
        matchCircleBar.setWithAvatar(false);
        matchCircleBar.showLottie();
        // getExtras() is null when the activity is started without extras, which makes this line
        // throw; a missing "gender" key yields 0.
        gender = getIntent().getExtras().getInt("gender");
        // Needs a logged-in user, because getLoginResult() and getUser() are dereferenced without
        // checks. A blank URL leaves the default image.
        String imgUrl = mLoginService.getLoginResult().getUser().getHeadphoto();
        if (!StringUtils.isBlank(imgUrl)) {
            ImageManager.loadCircleImage(this, imgUrl, user_photo, ImageManager.ImageType.SMALL);
        }
        // Starts the first attempt; the listener for the title bar's back view is attached right
        // after.
        mPresenter.loadMatchLaunchInfo(gender);
        myTitleBar.getLeftView().setOnClickListener(this);
        // Bound until ON_DESTROY so the handler stops receiving events once the activity is
        // destroyed. Events are delivered on the main thread because the handler updates views and
        // calls finish().
        RxBus.getInstance().observeOfType(StatusResult.class)
                .compose(provideLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StatusResult>() {
                    @Override
                    public void accept(StatusResult statusResult) throws Exception {
                        // Codes other than 1 and 2 are ignored.
                        if (1 == statusResult.getCode()) {
                            LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
                            MessageService messageService = (MessageService) ARouter.getInstance().build("/im/service/IMService").navigation();
                            // The page closes only from this callback, so it stays open until
                            // sendMessage invokes it.
                            messageService.sendMessage(loginService.getUserId(), statusResult.getMessage(), new Action1() {
                                @Override
                                public void call(Object o) {
                                    finish();
                                }
                            });
                        } else if (2 == statusResult.getCode()) {
                            matchFail();
                        }
                    }
                });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * After cancelling, the back key is consumed (returns true), so the default back handling
     * never runs; other keys fall through.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mPresenter.matchCancel(gender);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
