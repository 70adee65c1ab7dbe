/*
 * Bare activity on the framework's BaseActivity whose only work, done when its data is
 * initialised, is asking ServerConfigManager to refresh the server configuration.
 */
package com.obtara.module.im.app;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.BaseActivity;
import com.obtara.module.core.component.serverconfig.ServerConfigManager;

public class MainActivity extends BaseActivity {


    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // Returning 0 supplies no layout resource id.
        return 0;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ServerConfigManager.refreshConfig();
    }

    /**
     * No dependency injection is set up, so nothing from the AppComponent is used.
     */
    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {

    }
}
