/*
 * Callbacks a player presenter drives: switch the icon from an integer state, show or hide the
 * loading and failure views, expose the icon, video container and context, and report hidden state
 * through isFront.
 */
package com.obtara.module.claw.weex.componet;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;

public interface RecommandPlayerView {
    @NonNull ImageView getStateIv();

    void updateView(int stateIndex);

    void handleSeekBar(int current, int total);

    @NonNull
    FrameLayout getVideoContainerFl();

    void stopLoadAnim();

    void showLoadFailView();

    void hideLoadFailView();

    @NonNull Context getCxt();

    void bindData(FeedWorkInfo feedWorkInfo, String wid);

    boolean isFront();
}
