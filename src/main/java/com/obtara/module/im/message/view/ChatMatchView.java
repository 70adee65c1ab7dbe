/*
 * A bottom bar that inflates its layout, forwards photo, refresh and stop calls to the embedded
 * ChatMatchHeadView, and sets its remaining-count and title texts directly.
 */
package com.obtara.module.im.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtara.module.im.R;

import java.util.List;

public class ChatMatchView extends FrameLayout {
    private TextView surplusText, titleText;
    private ChatMatchHeadView headView;

    public ChatMatchView(@NonNull Context context) {
        this(context, null);
    }

    public ChatMatchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatMatchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = inflate(getContext(), R.layout.im_message_match_bottom, this);
        surplusText = view.findViewById(R.id.surplusTv);
        // The layout must contain a ChatMatchHeadView with this id, because every photo and
        // animation method here calls it without a null check.
        headView = view.findViewById(R.id.chatMatchHeadView);
        titleText = view.findViewById(R.id.titleTv);
    }

    /**
     * Without this call, the head view's rotation keeps rescheduling itself on the message queue.
     */
    public void stopAnimation() {
        headView.stopAnimation();
    }

    public void refreshHeadphotos() {
        headView.refreshHeadphotos();
    }

    public void setCount(int count) {
        // The count goes into a fixed phrase unchanged, so zero or negative values appear
        // literally.
        surplusText.setText("今日剩余" + count + "次");
    }

    public void setHeadphotos(List<String> list) {
        headView.setHeadphotos(list);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
