package com.obtara.common.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * ContextUtils' checks under the names the screens call, and the notification settings page.
 */
public class ActivityUtils extends ContextUtils {

    /** A context that is an activity neither finishing nor destroyed. */
    public static boolean isActivityValid(Context context) {
        return isContextValid(context);
    }

    public static boolean isActivityAlive(Context context) {
        return isContextValid(context);
    }

    public static boolean isAlive(Activity activity) {
        return isActivityValid(activity);
    }

    public static boolean isOnMainThread() {
        return isMainThread();
    }

    /** The activity a view's context stands for (unwrapping context wrappers), or null. */
    public static Activity findActivity(Context context) {
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Opens this app's notification settings, or its details page where that screen is absent. */
    public static void openNotificationSettings(Activity activity) {
        if (!isActivityValid(activity)) {
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
    }
}
