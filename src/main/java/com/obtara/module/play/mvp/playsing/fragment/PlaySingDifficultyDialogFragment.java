/*
 * Shows a bottom-sheet picker of difficulty levels, laid out as one grid column per level, and
 * reports the chosen level as a bit value to a listener. The factory methods pack the play mode,
 * magic mode and current level into arguments. onActivityCreated reads them back, picks the level
 * names for hand mode or the other modes, and gives the current level to the adapter so it can
 * mark the selected row. Row position p stands for level 1 << p, so positions 0, 1 and 2 map to
 * levels 1, 2 and 4. Any tap closes the dialog, and only a tap on an unselected row calls the
 * listener.
 */
package com.obtara.module.play.mvp.playsing.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.loadmore.LoadMoreUtils;
import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.activity.PlaySingRecordActivity;

import java.util.Arrays;
import java.util.List;

public class PlaySingDifficultyDialogFragment extends BaseDialogFragment {
    public static final String ARGUMENT_PLAY_MODE = "argument_play_mode";
    public static final String ARGUMENT_MAGIC_TRACE_MODE = "argument_magic_trace_mode";
    public static final String ARGUMENT_DIFFICULTY_LEVEL = "argument_difficulty_level";

    private static PlaySingDifficultyDialogFragment newInstance(int playMode, int magicTraceMode,
                                                               int level) {
        PlaySingDifficultyDialogFragment fragment = new PlaySingDifficultyDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_PLAY_MODE, playMode);
        args.putInt(ARGUMENT_MAGIC_TRACE_MODE, magicTraceMode);
        args.putInt(ARGUMENT_DIFFICULTY_LEVEL, level);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Standard play stores 0 for both the play mode and the magic mode.
     */
    public static PlaySingDifficultyDialogFragment createStandardPlayInstance(int level) {
        return newInstance(0, 0, level);
    }

    /**
     * Magic play stores the same value under both the play-mode key and the magic-trace key.
     */
    public static PlaySingDifficultyDialogFragment createMagicPlayInstance(int playMode, int level) {
        return newInstance(playMode, playMode, level);
    }

    private DifficultyLevelChangedListener mPlaySingDifficultyLevelChangedListener;

    public PlaySingDifficultyDialogFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.playsing_difficulty_dialog_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final int playMode = BundleUtils.getInt(getArguments(), ARGUMENT_PLAY_MODE, 0);
        int magicMode = BundleUtils.getInt(getArguments(), ARGUMENT_MAGIC_TRACE_MODE, 1);
        // getView() is the layout inflated in onCreateView, which runs before onActivityCreated.
        final RecyclerView recyclerView = getView().findViewById(R.id.recycler_view);
        final DifficultyAdapter adapter = new DifficultyAdapter();
        // Hand mode offers three names, which become levels 1, 2 and 4. Every other mode offers
        // two names, which become levels 1 and 2. The grid span is set to the name count so all
        // choices sit in one row.
        if (PlaySingRecordActivity.isMagicHandMode(playMode)) {
            adapter.difficultyNames = Arrays.asList("新手模式", "标准模式", "高级模式");
        } else {
            adapter.difficultyNames = Arrays.asList("标准模式", "进阶模式");
        }
        LoadMoreUtils.setGridSpanCount(recyclerView, adapter.difficultyNames.size());
        // A missing level defaults to 1, which marks position 0 as selected.
        adapter.selectedLevel = BundleUtils.getInt(getArguments(), ARGUMENT_DIFFICULTY_LEVEL, 1);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The null check keeps a listener that was passed to the setter before attach from being
        // replaced by the lookup. A setter call made after attach still overrides the looked-up
        // listener.
        if (mPlaySingDifficultyLevelChangedListener == null) {
            mPlaySingDifficultyLevelChangedListener = FragmentListenerLocator.findListener(this,
                    DifficultyLevelChangedListener.class);
        }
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

    public void setPlaySingDifficultyLevelChangedListener(DifficultyLevelChangedListener PlaySingDifficultyLevelChangedListener) {
        mPlaySingDifficultyLevelChangedListener = PlaySingDifficultyLevelChangedListener;
    }

    /**
     * level is a bit value, 1, 2 or 4, computed as 1 << row position.
     */
    public interface DifficultyLevelChangedListener {
        void onLevelChanged(int level);
    }

    private class DifficultyAdapter extends RecyclerView.Adapter<DifficultyAdapter.DifficultyViewHolder> {

        public List<String> difficultyNames;
        /**
         * This is compared against 1 << position, so a value that is not a single matching bit,
         * such as 0 or 3, leaves no row selected.
         */
        int selectedLevel;

        @NonNull
        @Override
        public DifficultyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playsing_difficulty_dialog_fragment_item,
                    parent, false);
            return new DifficultyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final DifficultyViewHolder holder, final int position) {
            holder.title.setText(difficultyNames.get(position));
            // Example: selectedLevel 2 equals 1 << 1, so only the row at position 1 shows as
            // selected.
            holder.selectedButton.setSelected(selectedLevel == (1 << position));

            holder.itemView.setOnClickListener(v -> {
                // Tapping the row that is already selected just closes the dialog without
                // reporting a change.
                if (!holder.selectedButton.isSelected()) {
                    mPlaySingDifficultyLevelChangedListener.onLevelChanged(1 << position);
                }
                // dismissAllowingStateLoss closes the dialog even if the host's state has already
                // been saved, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            });
        }

        @Override
        public int getItemCount() {
            return ValidationUtils.getSize(difficultyNames);
        }

        private class DifficultyViewHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final ImageView selectedButton;

            DifficultyViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                selectedButton = itemView.findViewById(R.id.selected_btn);
            }
        }
    }

}
