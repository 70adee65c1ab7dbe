/*
 * Shows the video preview filters as a horizontal list in a dialog and reports the user's pick.
 * newInstance stores the currently selected PreviewFilterType in the fragment arguments, and
 * onViewCreated reads it back so the FilterAdapter can mark it. Each filter the adapter reports is
 * forwarded to the VideoFilterChangeListener. onAttach resolves that listener through
 * FragmentListenerLocator, passing along any listener already given to
 * setVideoFilterChangeListener.
 */
package com.obtara.module.play.mvp.playsing.magicplay;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.jess.arms.utils.BundleUtil;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.fragment.BaseDialogFragment;
import com.obtara.module.play.mvp.playsing.fragment.FragmentListenerLocator;
import com.obtara.module.play.mvp.shortvideo.effect.filter.FilterAdapter;

public class MagicPlayFilterDialogFragment extends BaseDialogFragment {
    /**
     * newInstance writes the selected filter under this key and onViewCreated reads it back, so
     * both must use this same constant.
     */
    private static final String ARGUMENTS_PREVIEW_FILTER_TYPE = "arguments_preview_filter_type";
    private VideoFilterChangeListener mVideoFilterChangeListener;

    public static MagicPlayFilterDialogFragment newInstance(PreviewFilterType previewFilterType) {
        MagicPlayFilterDialogFragment fragment = new MagicPlayFilterDialogFragment();
        // Arguments are kept by the framework when the fragment is recreated, so the selection
        // survives a configuration change.
        Bundle arguments = BundleUtil.create(ARGUMENTS_PREVIEW_FILTER_TYPE, previewFilterType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before the view is built, so the listener is resolved before the adapter
        // callback set in onViewCreated can fire.
        mVideoFilterChangeListener = FragmentListenerLocator.findListener(this, VideoFilterChangeListener.class, mVideoFilterChangeListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultDialogStyle();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_short_video_filter_dialog_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied on every start and not once at creation: the dialog sits at the bottom of the
        // screen with this style.
        setWindowAttributes(Gravity.BOTTOM, 0, R.style.play_user_info_card_style);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView filterRecyclerView = view.findViewById(R.id.filter_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        filterRecyclerView.setLayoutManager(layoutManager);
        FilterAdapter filterAdapter = new FilterAdapter();
        // There is no null check here, so the fragment must be made with newInstance; a plain
        // constructor leaves getArguments() null.
        filterAdapter.setPreviewFilterType((PreviewFilterType) getArguments().getSerializable(ARGUMENTS_PREVIEW_FILTER_TYPE));
        // The lambda reads the field when a filter is picked, so a listener set after the view was
        // built is still the one called.
        filterAdapter.setEffectEvent(type -> mVideoFilterChangeListener.onVideoFilterChanged(type));
        filterRecyclerView.setAdapter(filterAdapter);
    }

    public void setVideoFilterChangeListener(VideoFilterChangeListener videoFilterChangeListener) {
        mVideoFilterChangeListener = videoFilterChangeListener;
    }

    public interface VideoFilterChangeListener {
        void onVideoFilterChanged(PreviewFilterType previewFilterType);
    }
}
