/*
 * Bottom dialog that lists preview filters horizontally and reports the user's choice. newInstance
 * stores the current filter type in the arguments. onAttach looks up a filter-change listener
 * through the component finder. onViewCreated builds a FilterAdapter seeded with that type and
 * forwards its effect events to the listener. A listener can also be set directly through the
 * setter.
 */
package com.tortavio.shootvideo.fragment;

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

import com.tortavio.shootvideo.FilterAdapter;
import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.utils.BundleUtil;
import com.obtara.module.core.component.tools.FragmentComponentFinder;
import com.obtara.module.ktv.R;

public class MagicPlayFilterDialogFragment extends BaseDialogFragment {
    /**
     * newInstance writes this arguments key, and onViewCreated reads it back as a Serializable.
     */
    private static final String ARGUMENTS_PREVIEW_FILTER_TYPE = "arguments_preview_filter_type";

    private VideoFilterChangeListener mVideoFilterChangeListener;

    public static MagicPlayFilterDialogFragment newInstance(PreviewFilterType previewFilterType) {
        MagicPlayFilterDialogFragment fragment = new MagicPlayFilterDialogFragment();
        Bundle arguments = BundleUtil.create(ARGUMENTS_PREVIEW_FILTER_TYPE, previewFilterType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs on every attach and overwrites any listener given earlier through
        // setVideoFilterChangeListener.
        mVideoFilterChangeListener = FragmentComponentFinder.findComponent(this, VideoFilterChangeListener.class,
                new VideoFilterChangeListener[]{});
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
        // The window is placed at the bottom in onStart, once the dialog window exists, and uses
        // the given style for its animations.
        setWindowAttributes(Gravity.BOTTOM, 0, R.style.play_user_info_card_style);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView filterRecyclerView = view.findViewById(R.id.filter_recycler_view);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        FilterAdapter adapter = new FilterAdapter();
        // The arguments are set only in newInstance, so this requires the fragment to have been
        // created through it.
        adapter.setPreviewFilterType((PreviewFilterType) getArguments().getSerializable(ARGUMENTS_PREVIEW_FILTER_TYPE));
        // The field is read each time an event fires rather than captured now, so a listener set
        // later still receives the changes.
        adapter.setEffectEvent((type) -> mVideoFilterChangeListener.onVideoFilterChanged(type));
        filterRecyclerView.setAdapter(adapter);
    }

    public interface VideoFilterChangeListener {
        void onVideoFilterChanged(PreviewFilterType newFilterType);
    }

    /**
     * Replaces the listener found in onAttach; a later attach replaces this one in turn.
     */
    public void setVideoFilterChangeListener(VideoFilterChangeListener videoFilterChangeListener) {
        mVideoFilterChangeListener = videoFilterChangeListener;
    }
}
