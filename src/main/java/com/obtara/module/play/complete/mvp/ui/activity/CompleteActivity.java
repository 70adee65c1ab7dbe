/*
 * An abstract activity for the completion screen that acts as the PlayModel-typed view of a
 * CompletePresenter. It tints the status bar when the view is set up, shows messages as snackbars,
 * starts intents through ArmsUtils and finishes itself on request. The loading and data hooks are
 * empty and setupActivityComponent does nothing, so no dependency injection happens here.
 */
package com.obtara.module.play.complete.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.utils.statusbar.StatusBarUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.contract.PlayModel;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;
import com.obtara.module.play.complete.mvp.presenter.CompletePresenter;

public abstract class CompleteActivity extends BaseActivity<CompletePresenter> implements PlayModel {

    public static void start(){
        // Launches the concrete CompleteMVRecordActivity, since this class is abstract and cannot
        // be started itself.
        ArmsUtils.startActivity(CompleteMVRecordActivity.class);
    }
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.initStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, ArmsUtils.getColor(this, R.color.claw_complete_bg));
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(@NonNull String message) {
        // A null message or intent fails the precondition check before ArmsUtils is reached.
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

}
