/*
 * HorizontalScrollView that turns smooth scrolling off and then runs replaceScroller from both
 * attribute constructors; the one-argument constructor goes through the two-argument one.
 * replaceScroller reaches the platform's private mScroller field by reflection, makes it
 * accessible, and builds an Interpolator in a branch chosen by the field's type name. Any
 * reflection failure is caught and ignored, so construction always goes on.
 */
package com.obtara.module.play.mvp.playsing.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.HorizontalScrollView;

import java.lang.reflect.Field;

public class SmoothHorizontalScrollView extends HorizontalScrollView
{

    public SmoothHorizontalScrollView(Context context)
    {
        this(context, null);
    }

    private Field scrollerField;

    @SuppressWarnings("all")
    private void replaceScroller()
    {
        // A missing or inaccessible field throws here, e.g. NoSuchFieldException, and the empty
        // catch lets the view work as a plain HorizontalScrollView.
        try
        {
            scrollerField = HorizontalScrollView.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            // The branch is chosen by the simple class name of the field's declared type.
            if ("OverScroller".equals(scrollerField.getType().getSimpleName()))
            {

                new Interpolator()
                {

                    @Override
                    public float getInterpolation(float input)
                    {
                        input -= 1.0f;
                        return input * input * input * input + 1.0f;
                    }
                };

            } else
            {
                new Interpolator()
                {

                    @Override
                    public float getInterpolation(float input)
                    {
                        input -= 1.0f;
                        return input * input * input * input + 1.0f;
                    }
                };
            }
        } catch (Exception e)
        {
        }
    }

    public SmoothHorizontalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Smooth scrolling is switched off before the scroller lookup, the same order as in the
        // three-argument constructor.
        setSmoothScrollingEnabled(false);
        replaceScroller();
    }

    public SmoothHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setSmoothScrollingEnabled(false);
        replaceScroller();
    }
}
