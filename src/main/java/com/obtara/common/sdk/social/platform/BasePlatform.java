/*
 * Base class for the social platforms: each instance registers itself with the SocialManager
 * singleton as a lifecycle listener when built. On destroy it clears the manager's entry for the
 * current platform type and unregisters. It also holds the listener that subclasses notify of
 * results and errors.
 */
package com.obtara.common.sdk.social.platform;

import com.obtara.common.sdk.thirdparty.lifecycle.LifecycleListener;
import com.obtara.common.sdk.support.listener.OauthListener;
import com.obtara.common.sdk.social.core.SocialManager;

public abstract class BasePlatform implements LifecycleListener, Platform {
    protected OauthListener platformActionListener = null;
    public BasePlatform() {
        SocialManager.getInstance().addListener(this);
    }

    @Override
    public <T> OauthListener<T> getPlatformActionListener() {
        return platformActionListener;
    }

    @Override
    public int getPlatformType() {
        // The type is read from the manager at call time rather than stored per instance, so every
        // subclass reports the manager's current value.
        return SocialManager.getInstance().getCurrentPlatformType();
    }

    @Override
    public void onDestroy() {
        SocialManager.getInstance().clearPlatform(getPlatformType());
        SocialManager.getInstance().removeListener(this);
    }

    @Override
    public Platform setPlatformActionListener(OauthListener platformActionListener) {
        this.platformActionListener = platformActionListener;
        return this;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
