package com.mobile.auth.gatewayauth.utils;

import android.app.Activity;

/** Stand-in for the carrier sign-in SDK's animation lookup (the SDK is closed): an anim resource by name. */
public class AnimationUtils {
    public static int getAnimId(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "anim", activity.getPackageName());
    }
}
