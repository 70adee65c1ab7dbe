/*
 * Routed browser screen that hosts a WebViewFragment. initView injects the "customurl" extra and,
 * when it is present, decodes it and stores the result as the "url" extra. It then gives all
 * intent extras to a new fragment placed in the content container. The view-contract methods show
 * messages in a snackbar, start activities or finish the screen; the loading methods do nothing.
 */
package com.obtara.claw.webview.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.obtara.claw.webview.R;
import com.obtara.claw.webview.view.WebViewViewContract;
import com.obtara.claw.webview.mvp.presenter.WebViewPresenter;
import com.obtara.claw.webview.mvp.ui.fragment.WebViewFragment;
import com.obtara.common.sdk.utils.UiUtils;

@Route(path = "/webview/Browser")
public class WebViewActivity extends BaseActivity<WebViewPresenter> implements WebViewViewContract {

    /**
     * Holds Base64 URL text. It stays null until the inject call in initView copies the extra.
     */
    @Autowired(name = "customurl")
    String mBase64CustomUrl;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_webview;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Injection has to run before the empty check, because the field is unset until then.
        ARouter.getInstance().inject(this);
        if (!TextUtils.isEmpty(mBase64CustomUrl)) {
            String url = UiUtils.base64UrlDecode(mBase64CustomUrl);
            // This replaces any "url" extra the caller passed, so a decoded customurl takes
            // precedence.
            getIntent().putExtra("url", url);
        }
        Fragment webFragment = WebViewFragment.newInstance();
        // The fragment receives the whole extras bundle, including the decoded "url" if one was
        // set above.
        webFragment.setArguments(getIntent().getExtras());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container instead of stacking another on
        // top.
        ft.replace(R.id.fragment_content, webFragment);
        ft.commit();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(@NonNull String message) {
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
