/*
 * Decides whether an activity is one of a fixed set of recording, KTV, publishing and sing screens
 * by comparing the simple name of its class with seven known names.
 */
package com.obtara.module.claw.audiofeed.utils;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RecordActivityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isRecordActivity(Activity activity){
        // When the proxy result reports isSupported, its boxed Boolean is returned and the name
        // check below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 12087, new Class[]{Activity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null activity counts as not a record screen.
        if(activity==null){
            return false ;
        }
        // The simple name drops the package, so a class called RoomKTVActivity in any package
        // returns true.
        String name = activity.getClass().getSimpleName() ;
        return "PlaySingRecordActivity".equals(name)
                || "AddTrackRecordActivity".equals(name)
                || "CompleteMVRecordActivity".equals(name)
                || "RoomKTVActivity".equals(name)
                || "PublishDynamicActivity".equals(name)
                || "StandardRecordActivity".equals(name)
                || "TeenagerPlaySingActivity".equals(name);
    }
}
