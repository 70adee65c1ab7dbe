/*
 * Shows a one-time prompt to turn on push notifications and records in preferences that it was
 * shown; showNotificationGuide does not read that flag itself.
 */
package com.obtara.module.push.guide;

import android.app.Activity;

import com.jess.arms.integration.AppManager;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ActivityUtils;

public class PushUtils {
    public static boolean isNotificationTipsShown() {
        return AppPrefs.getPrefs().getBoolean("pref_guide_notification_open_tips", false);
    }

    private static void markNotificationTipsShown() {
        AppPrefs.getPrefs().putBoolean("pref_guide_notification_open_tips", true);
    }

    public static void showNotificationGuide(Activity activity) {
        Activity topActivity = AppManager.getAppManager().getTopActivity();
        // Validity is checked on the passed activity, but the dialog and the settings action both
        // use the app's top activity.
        if (ActivityUtils.isActivityValid(activity)) {
            DialogHelper.showConfirmDialog(topActivity,
                    "开启推送通知，第一时间获取大家与你的互动",
                    "", "去开启",
                    "暂时不开",
                    (dialog, which) -> ActivityUtils.openNotificationSettings(topActivity),
                    (dialog, which) -> dialog.dismiss());
            // Marked as shown right after the dialog opens, whichever button is pressed later.
            markNotificationTipsShown();
        }
    }
}
