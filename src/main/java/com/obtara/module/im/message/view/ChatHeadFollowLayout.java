/*
 * A ConstraintLayout that, once inflated from XML, forwards clicks on its child with id
 * frameLayout to an OnFollowClickListener supplied by the caller.
 */
package com.obtara.module.im.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obtara.module.im.R;

public class ChatHeadFollowLayout extends ConstraintLayout {

    private ConstraintLayout mFollowLayout;
    private TextView mFollowBtn;
    private OnFollowClickListener mFollowClickListener;
    public ChatHeadFollowLayout(Context context) {
        super(context);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFollowLayout = (ConstraintLayout)findViewById(R.id.frameLayout);
        // The handler calls the listener without a null check, so setOnFollowClickListener must be
        // called before any tap reaches this child.
        mFollowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFollowClickListener.onFollowClick();
            }
        });
    }


    public void setOnFollowClickListener(OnFollowClickListener listener) {
        mFollowClickListener = listener;
    }


    /**
     * Callback fired for a click anywhere on the inner layout, not only on a button inside it.
     */
    public interface OnFollowClickListener {
        void onFollowClick();
    }


    public ChatHeadFollowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ChatHeadFollowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



}
