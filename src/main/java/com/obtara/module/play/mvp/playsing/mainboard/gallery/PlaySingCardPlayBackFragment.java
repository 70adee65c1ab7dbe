/*
 * Plays an operation sequence only while its page is selected, and signals completion when there
 * is nothing to play. startPlayBack records the operation and starts it immediately only if the
 * page is already selected. Otherwise, onPageSelected starts the stored operation later, and
 * onPageUnselected pauses it. The completion listener is looked up from the fragment hierarchy in
 * onAttach, so it must be present before startPlayBack is called.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.di.component.AppComponent;
import com.obtara.module.core.component.architecture.pager.pagingext.PageVisibilityHelper;
import com.obtara.module.play.mvp.playsing.fragment.PlaySingPlayBackFragment;
import com.obtara.module.play.mvp.playsing.fragment.FragmentListenerLocator;

public class PlaySingCardPlayBackFragment extends PlaySingPlayBackFragment implements PageVisibilityHelper.PageVisibilityListener {
    /**
     * Tracks whether the host page is currently selected. It gates whether startPlayBack may start
     * immediately.
     */
    private boolean mFragmentSelected;
    /**
     * Becomes true once an operation has been delivered. It lets onPageSelected start the stored
     * operation later.
     */
    private boolean mPlaybackEnable;
    private String mAllOperation;
    private PlaySingMediaPlayerManager.PlayCompletedListener mPlayCompletedListener;

    /**
     * This flag is true only for the duration of super.onResume.
     */
    private boolean mIsResuming;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mPlayCompletedListener = FragmentListenerLocator.findListener(this, PlaySingMediaPlayerManager.PlayCompletedListener.class);
    }

    @Override
    protected void startPlayBack(String allOperation) {

        // A null operation outside of onResume counts as having nothing to play, and is reported
        // as a finished playback. During onResume, a null operation is instead stored and played
        // like any other value.
        if (allOperation == null && !mIsResuming) {
            mPlayCompletedListener.onPlayCompleted();
            return;
        }

        mAllOperation = allOperation;
        mPlaybackEnable = true;
        if (mFragmentSelected) {
            // The play-all state is reset before each start, so a replay begins from a clean
            // state.
            resetPlayAll();
            super.startPlayBack(allOperation);
        }
    }

    @Override
    public void onPageReload() {

    }

    @Override
    public void onPageSelected(boolean isFromViewPager) {
        mFragmentSelected = true;
        if (mPlaybackEnable) {
            resetPlayAll();
            // This replays the last stored operation each time the page becomes selected again.
            super.startPlayBack(mAllOperation);
        }
    }

    @Override
    public void onPageUnselected() {
        mFragmentSelected = false;
        pausePlayBack();
    }

    @Override
    public void pausePlayBack() {
        super.pausePlayBack();
    }

    @Override
    public void resumePlayBack() {
        super.resumePlayBack();
    }

    @Override
    public void onResume() {
        // The finally block clears the flag even if super.onResume throws, so later startPlayBack
        // calls are not treated as part of a resume.
        try {
            mIsResuming = true;
            super.onResume();
        } finally {
            mIsResuming = false;
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }
}
