/*
 * Shows a prompt asking the user to enable push notifications and records in default preferences
 * that the prompt was shown. showNotificationTips checks the passed activity and displays a
 * confirm/cancel dialog. Its confirm button opens notification settings and its cancel button
 * dismisses the dialog. It then calls markNotificationTipsShown, which sets the flag that
 * isNotificationTipsShown reads. showNotificationTips does not consult that flag itself, so the
 * dialog appears again on every call.
 */
package com.obtara.module.push.guide;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.jess.arms.integration.AppManager;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.common.sdk.utils.ContextUtils;

public class PushNotificationGuide {
    /**
     * This is the Robust patch entry shared by all static methods here. When a patch supports a
     * method, that method returns the patch's result early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isNotificationTipsShown() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25100, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The default is false, so a fresh install or cleared preferences reports the tips as not
        // yet shown.
        return PrefsHelper.getDefault().getBoolean("pref_guide_notification_open_tips", false);
    }

    private static void markNotificationTipsShown() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25101, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PrefsHelper.getDefault().setBoolean("pref_guide_notification_open_tips", true);
    }

    public static void showNotificationTips(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 25102, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        Activity topActivity = AppManager.getAppManager().c();
        // When the given activity is not valid, nothing is shown and nothing is recorded, leaving
        // the flag false.
        if (ContextUtils.isActivityValid(activity)) {
            DialogHelper.showConfirmCancelDialog(topActivity, "开启推送通知，第一时间获取大家与你的互动", "", "去开启", "暂时不开", (dialog, which) -> {
                if (PatchProxy.proxy(new Object[]{topActivity, dialog, new Integer(which)}, null, changeQuickRedirect, true, 25104, new Class[]{Activity.class, DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    // Even on the patched path, the click is still reported to Sensors Data
                    // analytics before returning.
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    return;
                }
                ActivityUtils.openNotificationSettings(topActivity);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }, (dialog, which) -> {
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, null, changeQuickRedirect, true, 25103, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    return;
                }
                // Cancel only closes the dialog; the shown flag was already written when the
                // dialog opened.
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            });
            // The flag is set as soon as the dialog is shown, whichever button the user later
            // presses or if they press none.
            markNotificationTipsShown();
        }
    }
}
