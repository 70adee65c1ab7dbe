package com.jess.arms.base.delegate;

/**
 * What BaseApplication hands its lifecycle to.
 */
public interface AppDelegate extends AppLifecycles {
}
