/*
 * Builds one-character CharSequences that show a room icon inline in text: a role badge, a wealth
 * grade badge, a room-owner badge and a new tag. Each builder first asks the patch proxy whether a
 * replacement handles the call, and returns that result if so. Otherwise it loads a drawable from
 * the application context and scales it to 12sp tall, keeping its aspect ratio. It then wraps a
 * single space in a CenteredDrawableSpan. wealthGradeIconRes maps a grade to a drawable through
 * the wealthGradeIcons table and can also be called on its own.
 */
package com.obtara.module.room.util;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.room.bean.room.RoomRoleEnum;
import com.obtara.module.room.R;
import com.obtara.module.room.widget.CenteredDrawableSpan;

/**
 * 房间内各种图标span样式
 */
public class RoomIconSpans {

    /**
     * Indexed directly by grade: entry i is the icon for grade i, so the 26 entries cover grades 0
     * through 25. Grades outside that range are clamped by wealthGradeIconRes.
     */
    private final static int[] wealthGradeIcons = new int[]{R.drawable.wealth_grade_16_0,
            R.drawable.wealth_grade_16_1,
            R.drawable.wealth_grade_16_2,
            R.drawable.wealth_grade_16_3,
            R.drawable.wealth_grade_16_4,
            R.drawable.wealth_grade_16_5,
            R.drawable.wealth_grade_16_6,
            R.drawable.wealth_grade_16_7,
            R.drawable.wealth_grade_16_8,
            R.drawable.wealth_grade_16_9,
            R.drawable.wealth_grade_16_10,
            R.drawable.wealth_grade_16_11,
            R.drawable.wealth_grade_16_12,
            R.drawable.wealth_grade_16_13,
            R.drawable.wealth_grade_16_14,
            R.drawable.wealth_grade_16_15,
            R.drawable.wealth_grade_16_16,
            R.drawable.wealth_grade_16_17,
            R.drawable.wealth_grade_16_18,
            R.drawable.wealth_grade_16_19,
            R.drawable.wealth_grade_16_20,
            R.drawable.wealth_grade_16_21,
            R.drawable.wealth_grade_16_22,
            R.drawable.wealth_grade_16_23,
            R.drawable.wealth_grade_16_24,
            R.drawable.wealth_grade_16_25};

    /**
     * 房间身份图标
     */
    public static CharSequence roleIconSpan(int role) {
        // When the proxy reports the call as supported, its result replaces the whole method body.
        // The same guard opens every builder in this class.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{role}, null, changeQuickRedirect, true, 28441, new Class[]{Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }

        // Target height in pixels for every badge, so the icon lines up with 12sp text at the
        // device's font scale.
        int h = ArmsUtils.sp2px(ArmsUtils.getContext(), 12);

        // The single space is the placeholder character the image span draws over, so the span
        // covers exactly one char.
        SpannableStringBuilder ssb = new SpannableStringBuilder(" ");

        Drawable d = null;

        // Roles are matched against the enum's integer values. Any role outside these four leaves
        // d null and returns a plain space.
        if (role == RoomRoleEnum.leader.getValue()) {
            d = ArmsUtils.getContext().getResources().getDrawable(R.drawable.ktv_room_group_owner_seat_icon);
        } else if (role == RoomRoleEnum.manager.getValue()) {
            d = ArmsUtils.getContext().getResources().getDrawable(R.drawable.ktv_room_group_manager_seat_icon);
        } else if (role == RoomRoleEnum.member.getValue()) {
            d = ArmsUtils.getContext().getResources().getDrawable(R.drawable.ktv_room_group_member_seat_icon);
        } else if (role == RoomRoleEnum.visitor.getValue()) {
            d = ArmsUtils.getContext().getResources().getDrawable(R.drawable.ktv_room_group_visitor_seat_icon);
        }

        if (CommonUtils.isNull(d)) {
            return ssb;
        }

        if (d.getIntrinsicHeight() > 0) {
            // Keeps the drawable's aspect ratio, multiplying before dividing so integer division
            // loses less. For example, a 48x32 icon with h = 36 gives 48*36/32 = 54. A
            // non-positive intrinsic height skips setBounds and leaves the drawable's current
            // bounds.
            int width = (d.getIntrinsicWidth() * h) / d.getIntrinsicHeight();
            d.setBounds(0, 0, width, h);
        }

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended next to the badge from taking on the image
        // span.
        ssb.setSpan(new CenteredDrawableSpan(d), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    /**
     * 土豪等级图标
     */
    public static CharSequence wealthGradeSpan(int grade) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{grade}, null, changeQuickRedirect, true, 28439, new Class[]{Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        int h = ArmsUtils.sp2px(ArmsUtils.getContext(), 12);

        SpannableStringBuilder ssb = new SpannableStringBuilder(" ");


        Drawable d = ArmsUtils.getContext().getResources().getDrawable(wealthGradeIconRes(grade));
        if (CommonUtils.isNull(d)) {
            return ssb;
        }

        if (d.getIntrinsicHeight() > 0) {
            int width = (d.getIntrinsicWidth() * h) / d.getIntrinsicHeight();
            d.setBounds(0, 0, width, h);
        }

        ssb.setSpan(new CenteredDrawableSpan(d), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    public static int wealthGradeIconRes(int grade) {
        // Clamps grade into the table. Grade -3 or 0 gives index 0, grade 7 gives index 7, and
        // grade 30 gives index 25.
        return wealthGradeIcons[grade < 1 ? 0 : (grade >= wealthGradeIcons.length ? wealthGradeIcons.length - 1 : grade)];
    }

    /**
     * 房主图标
     */
    public static CharSequence roomMasterSpan() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28440, new Class[0], CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        int h = ArmsUtils.sp2px(ArmsUtils.getContext(), 12);

        SpannableStringBuilder ssb = new SpannableStringBuilder(" ");


        Drawable d = ArmsUtils.getContext().getResources().getDrawable(R.drawable.room_roommaster_icon);
        if (CommonUtils.isNull(d)) {
            return ssb;
        }

        if (d.getIntrinsicHeight() > 0) {
            int width = (d.getIntrinsicWidth() * h) / d.getIntrinsicHeight();
            d.setBounds(0, 0, width, h);
        }

        ssb.setSpan(new CenteredDrawableSpan(d), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    /**
     * Builds the new-tag badge with the same scaling and centring steps as the other builders.
     */
    public static CharSequence newTagSpan() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28442, new Class[0], CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        int h = ArmsUtils.sp2px(ArmsUtils.getContext(), 12);

        SpannableStringBuilder ssb = new SpannableStringBuilder(" ");

        Drawable d = ArmsUtils.getContext().getResources().getDrawable(R.drawable.icon_room_new_tag);

        if (d.getIntrinsicHeight() > 0) {
            int width = (d.getIntrinsicWidth() * h) / d.getIntrinsicHeight();
            d.setBounds(0, 0, width, h);
        }

        ssb.setSpan(new CenteredDrawableSpan(d), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    /**
     * Shared redirect handle passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
