/*
 * A RecyclerView that never intercepts touch events from its children.
 */
package com.obtara.module.im.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NoScrolRecyclerView extends RecyclerView {
    public NoScrolRecyclerView(@NonNull Context context) {
        super(context);
    }

    public NoScrolRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrolRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning false lets each gesture go to the child under the finger. The list handles
        // only touches that reach its own onTouchEvent, such as those no child consumes.
        return false;
    }
}
