/*
 * Clickable text span that keeps its activity, text, url and color and implements both clicking
 * and drawing in native code.
 */
package com.mobile.auth.gatewayauth;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class LoginAuthActivity$7 extends ClickableSpan {
    final LoginAuthActivity activity;
    final String text;
    final String url;
    final int color;

    static {
        try {
            System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    LoginAuthActivity$7(LoginAuthActivity activity, String text, String url, int color) {
        this.activity = activity;
        this.text = text;
        this.url = url;
        this.color = color;
    }

    @Override
    public native void onClick(View view);

    /**
     * The framework calls this to adjust the paint before drawing the span, so styling comes from
     * native code too.
     */
    @Override
    public native void updateDrawState(TextPaint paint);
}
