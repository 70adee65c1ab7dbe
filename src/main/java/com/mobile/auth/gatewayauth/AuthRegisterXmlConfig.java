/*
 * Holds a layout resource id and a view delegate taken from a Builder. The builder's setter, its
 * build method and the accessors all run in native code that both static initializers load, so a
 * failed load stops either class from initializing.
 */
package com.mobile.auth.gatewayauth;

import androidx.annotation.LayoutRes;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class AuthRegisterXmlConfig {

    @LayoutRes
    private int layoutResId;
    private AbstractPnsViewDelegate viewDelegate;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
    }

    /**
     * Private, so other Java classes cannot call it directly; it copies both builder fields as
     * they stand.
     */
    private AuthRegisterXmlConfig(Builder builder) {
        layoutResId = builder.layoutResId;
        viewDelegate = builder.viewDelegate;
    }


    public native int a();


    public native AbstractPnsViewDelegate b();


    public static class Builder {
        @LayoutRes
        private int layoutResId;
        private AbstractPnsViewDelegate viewDelegate;

        static {
            System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
        }

        public native AuthRegisterXmlConfig build();

        public native Builder setLayout(@LayoutRes int layoutResId, AbstractPnsViewDelegate viewDelegate);
    }
}
