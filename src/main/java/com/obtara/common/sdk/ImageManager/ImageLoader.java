/*
 * Returns an image request manager for a Context or a View. Each method first asks Robust's
 * PatchProxy whether a redirected implementation handles the call, and otherwise falls back to
 * Glide's manager for that target.
 */
package com.obtara.common.sdk.ImageManager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ImageLoader {
    /**
     * Passed to both PatchProxy.proxy calls in this class as their redirect lookup.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @NonNull
    public static ImageRequestManager with(@NonNull Context context) {
        PatchProxyResult proxy = null;
        proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8729, new Class[]{Context.class}, ImageRequestManager.class);
        // A supported result returns straight away, so Glide is never consulted for that call.
        if (proxy.isSupported) {
            return (ImageRequestManager) proxy.result;
        } else {
            return (ImageRequestManager) Glide.with( context);
        }
    }

    @NonNull
    public static ImageRequestManager with(@NonNull View view) {
        PatchProxyResult proxy = null;
        proxy = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 8733, new Class[]{View.class}, ImageRequestManager.class);
        // The View overload follows the same order, differing only in argument type and proxy
        // identifier.
        if (proxy.isSupported) {
            return (ImageRequestManager) proxy.result;
        } else {
            return (ImageRequestManager) Glide.with( view);
        }
    }

}
