/*
 * Wraps a view and an optional delegate. Both constructors end in the View-based one, which keeps
 * a weak reference to the view's context, binds the delegate to this wrapper, and then hands it
 * the view.
 */
package com.mobile.auth.gatewayauth.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class PnsView {
    private View view;
    private boolean visible = true;
    private WeakReference<Context> contextRef;
    private AbstractPnsViewDelegate delegate;

    public PnsView(Context context, int viewId, AbstractPnsViewDelegate delegate) {
        // Inflating against a throwaway FrameLayout with attachToRoot false gives the root its
        // layout params without adding it to any parent.
        this(
                LayoutInflater.from(context).inflate(viewId, new FrameLayout(context), false),
                delegate);
    }

    public PnsView(View view, AbstractPnsViewDelegate delegate) {
        this.delegate = delegate;
        this.view = view;
        this.contextRef = new WeakReference<>(this.view.getContext());
        if (this.delegate != null) {
            // Binding comes first, so the delegate is already tied to this wrapper when its
            // onViewCreated runs.
            this.delegate.setPnsView(this);
            this.delegate.onViewCreated(this.view);
        }
    }

    public native Context a();

    public native View a(int i);

    public native View b();

    static {
        System.loadLibrary("alicomphonenumberauthsdk-nolog-release_alijtca_plus");
    }
}
