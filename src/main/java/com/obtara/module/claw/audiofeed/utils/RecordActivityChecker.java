/*
 * Tells whether an activity is one of a fixed set of screens, matched by class simple name; a null
 * activity gives false.
 */
package com.obtara.module.claw.audiofeed.utils;

import android.app.Activity;

public class RecordActivityChecker {

    public static boolean isRecordActivity(Activity activity){
        if (activity == null) {
            return false;
        }
        // Only the simple name is compared, so a class with one of these names matches whatever
        // its package.
        String simpleName = activity.getClass().getSimpleName();
        return "PlaySingRecordActivity".equals(simpleName) || "AddTrackRecordActivity".equals(simpleName) ||
                "CompleteMVRecordActivity".equals(simpleName) || "RoomKTVActivity".equals(simpleName) ||
                "PublishDynamicActivity".equals(simpleName) || "StandardRecordActivity".equals(simpleName) ||
                "TeenagerPlaySingActivity".equals(simpleName);
    }
}
