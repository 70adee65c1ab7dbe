/*
 * Shows a bottom-sheet grid of extra actions for the singing screen. Each action is an icon above
 * a label, and a tap forwards it to an OperationActionListener and then closes the sheet.
 * newInstance stores the play mode and enable flags in arguments. onActivityCreated builds the
 * item list from them: segment and difficulty entries in every case, plus help when the play mode
 * counts as a magic mode. The root view is a RecyclerView created in code. Its adapter makes plain
 * TextView rows and maps each item's opId to a single listener callback.
 */
package com.obtara.module.play.mvp.playsing.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.loadmore.LoadMoreUtils;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.activity.PlaySingRecordActivity;

import java.util.Arrays;
import java.util.List;

public class PlaySingMoreOperationDialogFragment extends BaseDialogFragment {
    public static final String ARGUMENT_SEGMENTS_ENABLE = "argument_segments_enable";
    public static final String ARGUMENT_REPLAY_ENABLE = "argument_replay_enable";
    public static final String ARGUMENT_PLAY_MODE = "argument_play_mode";
    public static final String ARGUMENT_MAGIC_MODE = "argument_magic_mode";

    /**
     * These ids tie each OperationItem to the callback its click runs in onBindViewHolder. An id
     * with no case there only dismisses the dialog.
     */
    private final int OP_BEAUTY = 0;
    private final int OP_FILTER = 1;
    private final int OP_SEGMENT = 2;
    private final int OP_DEMO = 3;
    private final int OP_HELP = 4;
    private final int OP_SWITCH_MAGICMODE = 5;
    private final int OP_SWITCH_DIFFICULTY = 6;

    /**
     * magicTraceMode is stored under ARGUMENT_MAGIC_MODE. The replay flag is stored alongside the
     * segment flag.
     */
    public static PlaySingMoreOperationDialogFragment newInstance(int playMode,
                                                                  boolean segmentsEnable, boolean replayEnable, int magicTraceMode) {
        PlaySingMoreOperationDialogFragment fragment = new PlaySingMoreOperationDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_PLAY_MODE, playMode);
        args.putBoolean(ARGUMENT_SEGMENTS_ENABLE, segmentsEnable);
        args.putBoolean(ARGUMENT_REPLAY_ENABLE, replayEnable);
        args.putInt(ARGUMENT_MAGIC_MODE, magicTraceMode);
        fragment.setArguments(args);
        return fragment;
    }

    private OperationActionListener mPlaySingOperationActionListener;

    public PlaySingMoreOperationDialogFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root is the RecyclerView itself, with 10dp padding and the sheet background.
        // onActivityCreated casts getView() back to RecyclerView, so the root must stay a
        // RecyclerView.
        int padding = DensityUtils.dpToPx(inflater.getContext(), 10);
        RecyclerView view = new RecyclerView(inflater.getContext());
        view.setBackgroundResource(R.drawable.play_pitch_cor_select_diaglog_bg);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every setting comes from the arguments, so a fragment built without newInstance has
        // nothing to show and closes itself.
        if (getArguments() == null) {
            //error
            dismissAllowingStateLoss();
            return;
        }

        View container = getView();
        if (container == null) {
            //error
            dismissAllowingStateLoss();
            return;
        }
        // newInstance always writes the play mode, so the default of 6 applies only when the
        // arguments were built some other way.
        int playMode = getArguments().getInt(ARGUMENT_PLAY_MODE, 6);
        // Missing flags read as false, which leaves the segment entry disabled.
        boolean segmentsEnable = getArguments().getBoolean(ARGUMENT_SEGMENTS_ENABLE);
        boolean replayEnable = getArguments().getBoolean(ARGUMENT_REPLAY_ENABLE);
        int magicMode = getArguments().getInt(ARGUMENT_MAGIC_MODE, 1);

        RecyclerView recyclerView = (RecyclerView) container;
        final OperationAdapter adapter = new OperationAdapter();
        // Both branches use four grid columns, so the two or three items fill only part of one
        // row.
        if (PlaySingRecordActivity.isMagicMode(playMode)) {
            adapter.items = Arrays.asList(
                    new OperationItem(OP_SEGMENT, R.drawable.playsing_op_segments_ic, "段落", segmentsEnable),
                    new OperationItem(OP_SWITCH_DIFFICULTY, R.drawable.playsing_op_difficulty_icon, "难度",
                            true),
                    new OperationItem(OP_HELP, R.drawable.local_import_preview_help_icon, "帮助", true)
            );
            LoadMoreUtils.setGridSpanCount(recyclerView, 4);
        } else {
            adapter.items = Arrays.asList(
                    new OperationItem(OP_SEGMENT, R.drawable.playsing_op_segments_ic, "段落", segmentsEnable),
                    new OperationItem(OP_SWITCH_DIFFICULTY, R.drawable.playsing_op_difficulty_icon, "难度",
                            true)
            );
            LoadMoreUtils.setGridSpanCount(recyclerView, 4);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unlike the difficulty dialog, there is no setter here; the listener is always looked up
        // on attach, and each click calls it directly.
        mPlaySingOperationActionListener = FragmentListenerLocator.findListener(this, OperationActionListener.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultDialogStyle();
    }

    @Override
    public void onStart() {
        super.onStart();
        setWindowAttributes(Gravity.BOTTOM);
    }

    /**
     * Each callback matches one opId case in the adapter's click handler.
     */
    public interface OperationActionListener {

        void onActionHelp();

        void onActionSegments();

        void onActionDifficultChanged();

        void onMagicModeChanged();
    }

    /**
     * An immutable row description. enabled controls both whether the row responds to taps and how
     * dim it looks.
     */
    static class OperationItem {

        private final int opId;
        @DrawableRes
        private final int iconRes;
        private final String label;
        private final boolean enabled;

        OperationItem(int opId, @DrawableRes int iconRes, String label, boolean enabled) {
            this.opId = opId;
            this.iconRes = iconRes;
            this.label = label;
            this.enabled = enabled;
        }
    }

    /**
     * A raw adapter with an anonymous ViewHolder. Rows are TextViews created in
     * onCreateViewHolder, and onBindViewHolder relies on that when it casts itemView.
     */
    private class OperationAdapter extends RecyclerView.Adapter {

        public List<OperationItem> items;

        @Override
        public int getItemCount() {
            return ValidationUtils.getSize(this.items);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final OperationItem item = items.get(position);
            TextView tv = (TextView) holder.itemView;
            Context context = tv.getContext();

            // The icon goes in the top slot, so it sits above the label with a 6dp gap.
            // setTextSize(11) is in sp.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
            tv.setCompoundDrawablePadding(DensityUtils.dpToPx(context, 6));
            tv.setText(item.label);
            tv.setTextSize(11);
            // Enabled state and alpha are set on every bind because holders are recycled. A
            // disabled item shows at 20% opacity and does not react to taps.
            holder.itemView.setEnabled(item.enabled);
            holder.itemView.setAlpha(item.enabled ? 1f : 0.2f);
            // The click runs the callback that matches opId and then always closes the sheet, even
            // for ids with no case.
            holder.itemView.setOnClickListener(v -> {
                switch (item.opId) {
                    case OP_SEGMENT:
                        mPlaySingOperationActionListener.onActionSegments();
                        break;
                    case OP_SWITCH_DIFFICULTY:
                        mPlaySingOperationActionListener.onActionDifficultChanged();
                        break;
                    case OP_SWITCH_MAGICMODE:
                        mPlaySingOperationActionListener.onMagicModeChanged();
                        break;
                    case OP_HELP:
                        mPlaySingOperationActionListener.onActionHelp();
                        break;

                }
                dismissAllowingStateLoss();
            });

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int padding = DensityUtils.dpToPx(context, 10);
            TextView tv = new TextView(parent.getContext());
            // Centred text and 10dp padding on every side give each grid cell its spacing around
            // the icon and label.
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(tv) {
            };
        }

    }
}
