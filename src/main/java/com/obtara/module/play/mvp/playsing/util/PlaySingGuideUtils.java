/*
 * Decides whether the profile-completion prompt may be shown by combining three static checks.
 * First, the given user lacks gender, age or birthday. Second, a shared counter singleton reports
 * exactly two unlikes and no earlier showing. Third, a per-user, per-day counter is still under
 * three. These checks only read the counters and never increment them.
 */
package com.obtara.module.play.mvp.playsing.util;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.GotoFillViewShowCountSingle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PlaySingGuideUtils {
    
    // 判断是否满足提示条件：用户资料不完善、不喜欢次数达到阈值且未超过每日3次的限制
    public static boolean isEligibleForPrompt(UserInfo userInfo) {
        // The && chain short-circuits, so the router lookup and the date counter are read only
        // when the profile is incomplete and the unlike threshold is met.
        return isProfileIncomplete(userInfo) && isUnlikeThresholdReached() && isUnderDailyLimit();
    }
    
    // 判断当前用户资料是否不完善：包括性别、年龄、生日等字段缺失
    public static boolean isProfileIncomplete(UserInfo userInfo) {
        // userInfo must be non-null, and an age of 0 counts as missing.
        return userInfo.noGender() || userInfo.getAge() == 0 || ValidationUtils.isBlank(userInfo.getBirthday());
    }
    
    // 检查当前用户是否未超过每日限制：比较当前日期对应的计数是否小于设定的最大限制
    public static boolean isUnderDailyLimit() {
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        // The key is today's date, then "#", then the user id, so each user starts from a fresh
        // count every calendar day in the device's local time.
        int count = DateCountUtils.getDateCount(getTodayDate() + "#" + loginService.getUserId());
        return count < 3;
    }
    
    // 检查是否尚未展示，且用户不喜欢的计数达到了设定的阈值（2次）
    public static boolean isUnlikeThresholdReached() {
        int count = GotoFillViewShowCountSingle.getSingle().getUnLikeCount();
        // This is an equality test, not >=, so a count of 3 or more no longer qualifies.
        return !GotoFillViewShowCountSingle.getSingle().isShow() && count == 2;
    }
    
    // 获取今天的日期，格式为"yyyy-MM-dd"
    public static String getTodayDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(new Date());
    }
}
