/*
 * Fades a view in or out with a view animation and switches its visibility between GONE and
 * VISIBLE. The one-argument forms use the platform fade_in and fade_out resources, and the state
 * guards make a repeated call do nothing.
 */
package com.tortavio.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationHelper {

    public static void fadeIn(View view) {
        fadeIn(view, android.R.anim.fade_in);
    }

    public static void fadeOut(View view) {
        fadeOut(view, android.R.anim.fade_out);
    }

    public static void fadeIn(View view, int animResID) {
        // A null view, or a view that is not GONE, is ignored, so an INVISIBLE view is never faded
        // in.
        if(view == null || view.getVisibility() != View.GONE) return ;
        Animation fadeInAnimation = AnimationUtils.loadAnimation(view.getContext(), animResID);
        view.startAnimation(fadeInAnimation);
        view.setVisibility(View.VISIBLE);
    }

    public static void fadeOut(View view, int animResID) {
        // Only a VISIBLE view fades out; INVISIBLE or GONE views are left as they are.
        if(view == null || view.getVisibility() != View.VISIBLE) return ;
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(view.getContext(), animResID);
        view.startAnimation(fadeOutAnimation);
        view.setVisibility(View.GONE);
    }
}
