/*
 * Base screen for the recording-completion pages that maps the view callbacks of its MVP base
 * class onto plain platform actions: closing, starting another screen, showing a snackbar message,
 * and tinting the status bar when the view is set up.
 */
package com.tortavio.record.complete.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.utils.statusbar.StatusBarUtils;
import com.obtara.module.ktv.R;

public abstract class CompleteActivity extends BaseActivity<CompletePresenter> implements CompleteView {

    /**
     * Always opens CompleteMVRecordActivity, whichever subclass this is called through.
     */
    public static void start() {
        ArmsUtils.startActivity(CompleteMVRecordActivity.class);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The status bar is set up first and then tinted with the completion background color, so
        // it matches the page.
        StatusBarUtils.initStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, ArmsUtils.getColor(this, R.color.claw_complete_bg));
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        // Fails fast on a null intent rather than passing it on.
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    /**
     * Both loading callbacks do nothing, so presenter calls to them have no visible effect.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
