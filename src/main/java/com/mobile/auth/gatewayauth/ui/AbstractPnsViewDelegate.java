package com.mobile.auth.gatewayauth.ui;

import android.content.Context;
import android.view.View;

/**
 * PnsView calls setPnsView before onViewCreated, so a subclass is already bound when its callback
 * runs.
 */
public abstract class AbstractPnsViewDelegate {
    private PnsView mPnsView;

    public AbstractPnsViewDelegate() {
    }

    public final native View findViewById(int i);

    public final native Context getContext();

    public final native View getRootView();

    public abstract void onViewCreated(View view);

    final native void setPnsView(PnsView pnsView);

    static {
        // All native members resolve against this library, so it must load before any is called.
        // Where it is missing (no carrier SDK on the host) the class still initializes: the app
        // makes its delegate up front, and the stand-in carrier SDK (stubs/com/umeng/umverify)
        // never shows the one-tap page that would call the native members.
        try {
            System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
}
