/*
 * Builds a one-character span showing the wealth grade image for a level, scaled to 12sp high.
 * gradeSpan asks clampGradeIndex for the drawable id, loads that drawable, sizes it and attaches
 * it as a CachedDrawableSpan.
 */
package com.obtara.module.room.util;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.room.R;
import com.obtara.module.room.widget.CachedDrawableSpan;

public class WealthGradeSpans {

    /**
     * Holds 26 drawable ids, indexed by grade from 0 through 25.
     */
    private static final int[] gradeDrawables = new int[]{
        R.drawable.wealth_grade_16_0,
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
        R.drawable.wealth_grade_16_25,
    };

    public static CharSequence gradeSpan(int richLevel) {
        // The fixed pixel height that every grade image is scaled to.
        int targetHeightpx = ArmsUtils.sp2px(ArmsUtils.getContext(), 12);


        SpannableStringBuilder span = new SpannableStringBuilder(" ");
        Drawable wealthGradeDrawable = ArmsUtils.getContext().getResources()
                .getDrawable(clampGradeIndex(richLevel));

        if (ValidationUtils.isNull(wealthGradeDrawable))
            return span;

        // Width keeps the aspect ratio using integer math: a 48x32 image at a 36px target gets
        // width 48*36/32 = 54. Without a positive intrinsic height, the bounds are left unchanged.
        if (wealthGradeDrawable.getIntrinsicHeight() > 0) {
            wealthGradeDrawable.setBounds(0, 0, wealthGradeDrawable.getIntrinsicWidth() * targetHeightpx / wealthGradeDrawable.getIntrinsicHeight(), targetHeightpx);
        }
        // Covers the single space, which is the span's whole text.
        span.setSpan(new CachedDrawableSpan(wealthGradeDrawable), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }


    /**
     * Returns a drawable id, not an index. Levels below 1 map to entry 0 and levels of 26 or more
     * map to entry 25; for example, 7 gives entry 7 and 40 gives entry 25.
     */
    public static int clampGradeIndex(int index) {
        if (index < 1) {
            index = 0;
        } else if (index >= gradeDrawables.length) {
            index = gradeDrawables.length - 1;
        }
        return gradeDrawables[index];
    }
}
