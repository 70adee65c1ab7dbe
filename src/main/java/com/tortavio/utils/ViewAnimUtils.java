/*
 * Shows or hides a view with a view animation while switching its visibility between GONE and
 * VISIBLE. fadeIn and fadeOut pass the platform fade resources to the general methods. Each method
 * defers to PatchProxy first and returns early if a patch handled the call.
 */
package com.tortavio.utils;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewAnimUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void fadeIn(View v) {
        if (PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 6279, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        showWithAnimation(v, android.R.anim.fade_in);
    }

    public static void fadeOut(View v) {
        if (PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 6280, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        hideWithAnimation(v, android.R.anim.fade_out);
    }
    public static void showWithAnimation(View v, int anim) {
        // The int is boxed because PatchProxy takes its arguments as an Object array; the Class
        // array still declares the primitive int.
        if (PatchProxy.proxy(new Object[]{v, new Integer(anim)}, null, changeQuickRedirect, true, 6281,
                new Class[]{View.class, int.class}, void.class).isSupported) {
            return;
        }
        if (v == null) {
            return;
        }
        // Only a GONE view is shown; an INVISIBLE or already visible view is left as it is and
        // nothing is animated.
        if (v.getVisibility() == View.GONE) {
            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), anim));
            v.setVisibility(View.VISIBLE);
        }
    }

    public static void hideWithAnimation(View v, int anim) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(anim)}, null, changeQuickRedirect, true, 6282,
                new Class[]{View.class, int.class}, void.class).isSupported) {
            return;
        }
        if (v == null) {
            return;
        }
        // Only a VISIBLE view is hidden; an INVISIBLE view keeps its state and is not animated.
        if (v.getVisibility() == View.VISIBLE) {
            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), anim));
            // The visibility changes right away instead of when the animation ends.
            v.setVisibility(View.GONE);
        }
    }
}
