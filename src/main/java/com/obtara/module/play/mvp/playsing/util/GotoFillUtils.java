/*
 * Decides whether to show a prompt to fill in profile details. Three conditions must all hold: the
 * profile lacks gender, age or birthday; the shared GotoFillViewShowCountSingle holds an unlike
 * count of exactly 2 while its view is not showing; and today's count for the current user, read
 * from DateCountUtils, is under 3. The daily key joins the local date with the user id, so the
 * limit starts over each calendar day for each user.
 */
package com.obtara.module.play.mvp.playsing.util;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.GotoFillViewShowCountSingle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GotoFillUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean shouldShowGotoFill(UserInfo info) {
        // When a loaded patch handles this method, isSupported is true and the patch's result is
        // returned in place of the body below; every method in these files starts with the same
        // hook.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true, 23340, new Class[]{UserInfo.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Short-circuit && runs the two in-memory checks first, so the login service lookup and
        // the date-count read happen only when both pass.
        return isProfileIncomplete(info) && isGotoFillUnlikedTwice() && isWithinDailyShowLimit();
    }

    public static boolean isProfileIncomplete(UserInfo info) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true, 23341, new Class[]{UserInfo.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // info must be non-null or the first call throws. An age of 0 counts as missing, as does a
        // blank birthday string.
        return info.noGender() || info.getAge() == 0 || CommonUtils.isBlank(info.getBirthday());
    }

    public static boolean isWithinDailyShowLimit() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23343, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        LoginService service = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        // The key has the form "yyyy-MM-dd#userId". A stored count of 2 still allows a showing; a
        // count of 3 blocks it for the rest of that day.
        return DateCountUtils.getDateCount(getTodayDate() + "#" + service.getUserId()) < 3;
    }

    public static boolean isGotoFillUnlikedTwice() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23342, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        int count = GotoFillViewShowCountSingle.getSingle().getUnLikeCount();
        // Only a count of exactly 2 passes, so 1 or 3 returns false, and so does an already
        // visible view.
        if (GotoFillViewShowCountSingle.getSingle().isShow() || count != 2) {
            return false;
        }
        return true;
    }

    public static String getTodayDate() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23344, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Formats the date in the device's default time zone, so the daily key changes at local
        // midnight.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
