/*
 * Dialog subclass built with an explicit theme resource; its one override, onKeyDown, lets the
 * PatchProxy hook answer first and otherwise keeps the platform's default key handling.
 */
package com.tortavio.record.recording.view.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class KeyEventDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;


    public KeyEventDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The key code is boxed into the argument array, and when the hook reports isSupported its
        // Boolean result replaces the default handling.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 3568, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        return super.onKeyDown(keyCode, event);
    }
}
