/*
 * Shows a read-only bottom sheet that summarises a song-play configuration: instrument, pitch
 * shift, speed, rhythm pattern and, for magic play types, difficulty and play mode. Callers pass
 * the config and the two visibility flags through the setters before the view is created. initView
 * reads them once through updateView, and nothing else refreshes the labels afterwards. initView
 * first hides the rhythm, difficulty and mode rows, and updateView then reveals them as the config
 * and flags allow.
 */
package com.obtara.module.play.mvp.playsing.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.activity.PlaySingRecordActivity;

/**
 * 唱歌操作-配置
 */
public class PlaySingConfigDialogFragment extends BaseDialogFragment {
    private static final String TAG = PlaySingConfigDialogFragment.class.getSimpleName();

    private TextView mTvTitle;
    private TextView mTvInstrumentTitle;
    private TextView mTvInstrumentName;
    private TextView mTvUpDownTitle;
    private TextView mTvUpDownName;
    private TextView mTvSpeedTitle;
    private TextView mTvSpeedName;
    private TextView mTvRhythm2Title;
    private TextView mTvRhythm2Name;
    private TextView mTvDifficultyTitle;
    private TextView mTvDifficultyName;
    private TextView mTvPlayModeTitle;
    private TextView mTvPlayModeName;

    /**
     * Both flags default to false, so the speed and pitch rows stay hidden unless the caller turns
     * them on before the view is built.
     */
    private boolean speedVisible;
    private boolean upDownToneVisible;

    /**
     * Source of all label text. When null, updateView returns at once. The instrument, pitch and
     * speed rows then keep the layout's own visibility, and the rows hidden in initView stay
     * hidden.
     */
    private PlaySingConfig playsingConfig;

    public void setPlaysingConfig(PlaySingConfig playsingConfig) {
        this.playsingConfig = playsingConfig;
    }

    public PlaySingConfigDialogFragment() {}

    public void setSpeedVisible(boolean speedVisible) {
        this.speedVisible = speedVisible;
    }

    public void setUpDownToneVisible(boolean upDownToneVisible) {
        this.upDownToneVisible = upDownToneVisible;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultDialogStyle();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the fragment is shown as a dialog, DialogFragment builds the dialog before
        // inflating the view, so getDialog() and its window can be used here.
        getDialog().setCanceledOnTouchOutside(true);

        View root = inflater.inflate(R.layout.play_dialog_play_sing_config_layout, container, false);
        initView(root);
        Window window = getDialog().getWindow();
        // A transparent window background and zero decor padding let the layout's own background
        // reach the screen edges. Bottom gravity with full width and wrapped height then pins the
        // sheet to the bottom of the screen.
        window.setBackgroundDrawableResource(R.color.public_color_transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        return root;
    }

    private void initView(View view) {
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvInstrumentTitle = view.findViewById(R.id.tv_instrument_title);
        mTvInstrumentName = view.findViewById(R.id.tv_instrument_name);
        mTvUpDownTitle = view.findViewById(R.id.tv_up_down_title);
        mTvUpDownName = view.findViewById(R.id.tv_up_down_name);
        mTvSpeedTitle = view.findViewById(R.id.tv_speed_title);
        mTvSpeedName = view.findViewById(R.id.tv_speed_name);
        mTvRhythm2Title = view.findViewById(R.id.tv_Rhythm_2_title);
        mTvRhythm2Name = view.findViewById(R.id.tv_rhythm_2_name);
        mTvDifficultyTitle = view.findViewById(R.id.tv_difficulty_title);
        mTvDifficultyName = view.findViewById(R.id.tv_difficulty_name);
        mTvPlayModeTitle = view.findViewById(R.id.tv_mode_title);
        mTvPlayModeName = view.findViewById(R.id.tv_mode_name);
        // These rows are hidden before updateView runs so they stay off when playsingConfig is
        // null. With a config, updateView always reveals the rhythm row, and reveals difficulty
        // and mode only for magic play types.
        mTvRhythm2Title.setVisibility(View.GONE);
        mTvRhythm2Name.setVisibility(View.GONE);
        mTvDifficultyTitle.setVisibility(View.GONE);
        mTvDifficultyName.setVisibility(View.GONE);
        mTvPlayModeTitle.setVisibility(View.GONE);
        mTvPlayModeName.setVisibility(View.GONE);
        updateView();

    }

    private void updateView() {
        if (playsingConfig == null) return;

        mTvInstrumentName.setText(playsingConfig.getInstrumentName());
        // Pitch and speed are shown as raw numbers through String.valueOf; for example, a pitch
        // level of 2 reads "2".
        mTvUpDownName.setText(String.valueOf(playsingConfig.getPitchLevel()));
        mTvSpeedName.setText(String.valueOf(playsingConfig.getSpeed()));
        // The rhythm title text is set in code rather than taken from the layout, and the row is
        // shown for every non-null config.
        mTvRhythm2Title.setText("节奏型");
        mTvRhythm2Title.setVisibility(View.VISIBLE);
        mTvRhythm2Name.setText(playsingConfig.getRhythmName());
        mTvRhythm2Name.setVisibility(View.VISIBLE);
        // Visibility is set explicitly in both branches, so each flag fully decides whether its
        // title and value rows appear.
        if (upDownToneVisible) {
            mTvUpDownTitle.setVisibility(View.VISIBLE);
            mTvUpDownName.setVisibility(View.VISIBLE);
        } else {
            mTvUpDownTitle.setVisibility(View.GONE);
            mTvUpDownName.setVisibility(View.GONE);
        }

        if (speedVisible) {
            mTvSpeedName.setVisibility(View.VISIBLE);
            mTvSpeedTitle.setVisibility(View.VISIBLE);
        } else {
            mTvSpeedName.setVisibility(View.GONE);
            mTvSpeedTitle.setVisibility(View.GONE);
        }

        // For non-magic play types this block is skipped, so the difficulty and mode rows keep the
        // GONE set in initView.
        if (PlaySingRecordActivity.isMagicMode(playsingConfig.getPlayType())) {
            mTvDifficultyTitle.setVisibility(View.VISIBLE);
            mTvDifficultyName.setVisibility(View.VISIBLE);
            mTvPlayModeTitle.setVisibility(View.VISIBLE);
            mTvPlayModeName.setVisibility(View.VISIBLE);

            // Levels are bit values, 1, 2 or 4, matching 1 << position in the difficulty dialog,
            // whose face mode names 1 and 2 标准 and 进阶. Any other value, such as 0 or 3, falls
            // back to this label.
            boolean faceMode = PlaySingRecordActivity.isMagicFaceMode(playsingConfig.getPlayType());
            String level = "新手模式";
            switch (playsingConfig.getLevel()) {
                case 1:
                    level = faceMode ? "标准模式" : "新手模式";
                    break;
                case 2:
                    level = faceMode ? "进阶模式" : "标准模式";
                    break;
                case 4:
                    level = "高级模式";
                    break;
            }
            mTvDifficultyName.setText(level);
            // The play-mode label follows the same face check that chose the difficulty names, so
            // a face type reads 面部弹 and every other magic type reads 手势弹.
            if (PlaySingRecordActivity.isMagicFaceMode(playsingConfig.getPlayType())) {
                mTvPlayModeName.setText("面部弹");
            } else {
                mTvPlayModeName.setText("手势弹");
            }
        }
    }

}
