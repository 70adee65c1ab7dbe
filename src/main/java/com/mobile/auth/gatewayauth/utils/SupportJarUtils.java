/*
 * Thin wrappers over AndroidX compat helpers. One forwards a permission check, and the other
 * starts an activity for a result with an optional custom enter/exit animation.
 */
package com.mobile.auth.gatewayauth.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

public class SupportJarUtils {
    public SupportJarUtils() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED as ContextCompat reports
        // it.
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, String inAnim, String outAnim) {
        // Stays null unless both animation names are given, and a null options bundle leaves the
        // default transition in place.
        Bundle anim = null;
        // Both names must be non-empty. For example, inAnim "slide_in" with an empty outAnim skips
        // the custom animation entirely.
        if (!TextUtils.isEmpty(inAnim) && !TextUtils.isEmpty(outAnim)) {
            int in_id, out_id;
            // Each name becomes an id for makeCustomAnimation, which takes enter first and exit
            // second.
            in_id = AnimationUtils.getAnimId(activity, inAnim);
            out_id = AnimationUtils.getAnimId(activity, outAnim);
            anim = ActivityOptionsCompat.makeCustomAnimation(activity, in_id, out_id).toBundle();
        }

        ActivityCompat.startActivityForResult(activity, intent, requestCode, anim);
    }
}
