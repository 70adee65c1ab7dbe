/*
 * Dialog click handler that keeps the ActivityRunnable it was built with. Its onClick is native
 * and binds through the library loaded in the static block.
 */
package com.mobile.auth.gatewayauth.utils;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final ActivityRunnable runnable;

    DialogClickListener(ActivityRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);

    static {
        System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
    }
}
