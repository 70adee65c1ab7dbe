/*
 * Main menu screen, reachable at route "/app/MainActivity", that links to the other feature
 * modules. initView finds six buttons, points each at onClick and, on API 23 or higher, asks for
 * storage permissions. initData has ARouter fill the service fields, then runs one load method per
 * service to disable or relabel its button. onClick turns the tapped button's id into a route path
 * and navigates there. Back presses need two taps within two seconds to exit. The load methods use
 * the button fields, so they depend on initView having assigned them first.
 */
package com.obtara.claw.mvp.ui.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.claw.R;
import com.obtara.common.sdk.utils.RouterUtils;
import com.obtara.common.service.album.service.AlbumService;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.common.service.webview.WebViewService;

@Route(path = "/app/MainActivity")
public class MainActivity extends BaseActivity {
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at zero,
     * so the first press always gets the toast.
     */
    private long mPressedTime;
    /**
     * These service fields are filled by ARouter's inject call in initData. Each stays null when
     * no service matches its path, and the load methods check for that.
     */
    @Autowired(name = "/webview/service/BrowserService")
    WebViewService mWebViewService;
    @Autowired(name = "/login/service/LoginService")
    LoginService mLoginService;
    @Autowired(name = "/album/service/browser")
    AlbumService albumService;
    @Autowired(name = "/claw/service/main")
    ClawService clawService;
    @Autowired(name = "/play/service/PlayService")
    PlayService playService;

    /**
     * This button gets the shared click listener, but onClick has no case for its id, so tapping
     * it navigates nowhere.
     */
    Button mZhihuButton;
    Button mWebViewButton;
    Button mGoldButton;
    Button mAlbumButtom;
    Button mClawButtom;
    Button mPlayButtom;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Injection has to come before the load calls, because they read the fields it fills.
        ARouter.getInstance().inject(MainActivity.this);
        loadWebViewInfo();
        loadLoginInfo();
        loadAlbumInfo();
        loadClawInfo();
        loadPlayInfo();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mZhihuButton = findViewById(R.id.zhihu_test);
        mZhihuButton.setOnClickListener(this::onClick);

        mWebViewButton = findViewById(R.id.web_test);
        mWebViewButton.setOnClickListener(this::onClick);

        mGoldButton = findViewById(R.id.gold_test);
        mGoldButton.setOnClickListener(this::onClick);

        mAlbumButtom = findViewById(R.id.album_test);
        mAlbumButtom.setOnClickListener(this::onClick);

        mClawButtom = findViewById(R.id.claw_test);
        mClawButtom.setOnClickListener(this::onClick);

        mPlayButtom = findViewById(R.id.play_test);
        mPlayButtom.setOnClickListener(this::onClick);



        // Runtime permission requests only exist from API 23 on, so older devices skip this block.
        // Request code 11 tags the result callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] requestPermissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            requestPermissions(requestPermissions, 11);
        }
    }

    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {

    }

    @Override
    public void onBackPressed() {
        // With mPressedTime at 10000, a press at 11500 is 1500 ms later, so the activity exits. A
        // press at 12500 is 2500 ms later, so the toast shows again and the timer restarts from
        // 12500.
        long curTime = System.currentTimeMillis();
        // 两秒内再次按返回键才退出
        if ((curTime - mPressedTime) > 2000) {
            String toastText = getString(R.string.press_again_exit)
                    + ArmsUtils.getString(getApplicationContext(), R.string.app_name);
            ArmsUtils.makeText(getApplicationContext(), toastText);
            mPressedTime = curTime;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * All load methods follow one rule: a null service disables its button. The login button shows
     * the login module's account name; the other services tell no name, so their buttons keep theirs.
     */
    private void loadWebViewInfo() {
        if (mWebViewService == null) {
            mWebViewButton.setEnabled(false);
        }
    }

    private void loadLoginInfo() {
        if (mLoginService == null) {
            mGoldButton.setEnabled(false);
        } else {
            // When the login service exists, the button keeps its enabled state and takes the
            // account name from the current login result.
            mGoldButton.setText(mLoginService.getLoginResult().getAccount());
        }
    }

    private void loadAlbumInfo() {
        if (albumService == null) {
            mAlbumButtom.setEnabled(false);
        }
    }

    private void loadClawInfo() {
        if (clawService == null) {
            mClawButtom.setEnabled(false);
        }
    }

    private void loadPlayInfo() {
        if (playService == null) {
            mPlayButtom.setEnabled(false);
        }
    }

    /**
     * Each known button id maps to one route path. Any other id returns before navigate, so
     * RouterUtils only ever receives these five paths.
     */
    public void onClick(View view) {
        String routTo;
        switch (view.getId()) {
            case R.id.web_test:
                routTo = "/webview/Browser";
                break;
            case R.id.gold_test:
                routTo = "/login/main";
                break;
            case R.id.album_test:
                routTo = "/album/browser";
                break;
            case R.id.claw_test:
                routTo = "/claw/main";
                break;
            case R.id.play_test:
                routTo = "/play/main";
                break;
            default:
                return;
        }
        RouterUtils.navigate(this, routTo);
    }
}
