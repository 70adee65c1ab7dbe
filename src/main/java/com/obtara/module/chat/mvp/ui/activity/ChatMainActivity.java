/*
 * Defines the chat module's main screen as a view in the MVP structure. The BaseActivity supplies
 * the lifecycle, and the presenter and other dependencies are injected through Dagger. Loading,
 * data and view setup are left empty, so only messaging, navigation and closing do any work.
 */
package com.obtara.module.chat.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.obtara.module.chat.R;
import com.obtara.module.chat.di.component.DaggerChatMainComponent;
import com.obtara.module.chat.contract.main.ChatMainViewContract;
import com.obtara.module.chat.mvp.presenter.ChatMainPresenter;

public class ChatMainActivity extends BaseActivity<ChatMainPresenter> implements ChatMainViewContract {
    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_chat_main;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds a per-screen Dagger component from the app-wide component, binds this activity as
        // the view instance, then injects into it.
        DaggerChatMainComponent
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void showMessage(@NonNull String message) {
        // A null message fails here with an exception instead of reaching the snackbar.
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        // A null intent is rejected before ArmsUtils is asked to start it.
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        // finish() closes only this activity.
        finish();
    }
}
