/*
 * Styles each child from its center offset. The exactly centered child gets full size, no shift
 * and the selected color. Children within one width on either side shrink linearly toward 0.6,
 * shift outward by up to 30 px, and have their background blended toward the unselected color.
 * Anything farther stays at 0.6 scale with the unselected color and a 30 px shift. The two colors
 * are read from resources once, in the constructor.
 */
package com.obtara.module.play.mvp.playsing.widget.recyclerviewselect;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.play.R;

/**
 * Describe:
 * 用于居中的View放大并居中到水平居中，其余view跌倒一侧并逐渐缩小，同时背景变化。
 */
@SuppressWarnings("NullableProblems")
public class ScaleColorPageTransformer implements PageTransformer {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int selectedColor;
    private int unselectedColor;
    /**
     * ArgbEvaluator blends each ARGB channel by the given fraction; this single instance is reused
     * for every call.
     */
    private ArgbEvaluator evaluator = new ArgbEvaluator();

    public ScaleColorPageTransformer(Context context) {
        selectedColor = context.getResources().getColor(R.color.play_rv_select_on);
        unselectedColor = context.getResources().getColor(R.color.play_rv_select_off);
    }

    @Override
    public void transformPage(@NonNull View view, float offset) {
        if (PatchProxy.proxy(new Object[]{view, new Float(offset)}, this, changeQuickRedirect, false, 24059, new Class[]{View.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        float scale;
        int color;
        // Each child's background must be a GradientDrawable, or this cast throws; the drawable is
        // recolored in place.
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        if (offset == 0) {//对应的中间的view
            scale = 1.0f;
            color = selectedColor;
            view.setTranslationX(0);
        } else if (offset > 0 && offset <= 1) {//右侧view
            // At offset 0.5 the scale is 0.8, the shift 15 px and the color halfway between the
            // two; at 1 it reaches 0.6 and 30 px, matching the far branch.
            scale = 1.0f - Math.abs(offset) * 0.4f;
            color = (int) evaluator.evaluate(Math.abs(offset), selectedColor, unselectedColor);
            view.setTranslationX(30.0f * offset);
        } else if (offset < 0 && offset >= -1) {//左侧对称view
            scale = 1.0f - Math.abs(offset) * 0.4f;
            view.setTranslationX(30.0f * offset);
            color = (int) evaluator.evaluate(Math.abs(offset), selectedColor, unselectedColor);
        } else {//距离过远无需变化view
            scale = 0.6f;
            color = unselectedColor;
            // The shift keeps the sign of the offset, so far children stay pushed to the same side
            // as the near ones.
            view.setTranslationX(offset > 0 ? 30.0f : -30.0f);
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
        drawable.setColor(color);
        view.setBackground(drawable);
    }
}
