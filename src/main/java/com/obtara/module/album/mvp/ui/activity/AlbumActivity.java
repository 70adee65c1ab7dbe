/*
 * Registered with ARouter at /album/browser, this activity shows the album layout and implements
 * the contract passed to the presenter. Injection happens in setupActivityComponent, where a
 * Dagger component is built from the shared AppComponent and this activity. Loading, data and view
 * setup hooks are left empty. Messages and launches go through ArmsUtils after null checks.
 */
package com.obtara.module.album.mvp.ui.activity;

import static com.jess.arms.utils.Preconditions.checkNotNull;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.album.R;
import com.obtara.module.album.di.component.DaggerAlbumComponent;
import com.obtara.module.album.mvp.presenter.AlbumPresenter;
import com.obtara.module.album.mvp.view.AlbumPresenterContract;

@Route(path = "/album/browser")
public class AlbumActivity extends BaseActivity<AlbumPresenter> implements AlbumPresenterContract {
    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.album_activity_album;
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
        // Rejects a null message before it is shown as a snackbar.
        checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // The component needs both the AppComponent and this activity before build(). inject(this)
        // then performs this activity's member injection.
        DaggerAlbumComponent
                .builder()
                .setAppComponent(appComponent)
                .setView(this)
                .build()
                .inject(this);
    }
}
