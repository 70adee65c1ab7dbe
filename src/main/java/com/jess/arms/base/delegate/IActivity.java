package com.jess.arms.base.delegate;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.cache.Cache;

/**
 * What the framework's ActivityLifecycle needs of an activity.
 */
public interface IActivity {
    @NonNull
    Cache<String, Object> provideCache();

    /**
     * Called during super.onCreate with the app component: builds the screen's own component
     * and injects the presenter.
     */
    void setupActivityComponent(@NonNull AppComponent appComponent);

    boolean useEventBus();

    /**
     * The layout to set as content; 0 sets none.
     */
    int getLayoutId(@Nullable Bundle savedInstanceState);

    void initView(@Nullable Bundle savedInstanceState);

    void initData(@Nullable Bundle savedInstanceState);

    /**
     * Whether the framework watches this activity's fragments.
     */
    boolean useFragment();
}
