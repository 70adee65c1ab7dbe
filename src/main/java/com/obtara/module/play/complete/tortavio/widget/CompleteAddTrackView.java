/*
 * Horizontal row that lists one kind of a draft's tracks (chorus, drum or piano, chosen by
 * trackType 1, 2 or 3) as tappable chips, next to an add button. If the draft has no tracks of
 * that kind it shows only the first add view; otherwise it hides that view, shows the list,
 * inflates one chip for each non-null track and enables the add button while the list is under
 * four entries. setTrackType must be called before updateTrackType or refreshTracks, since both
 * switch on it, and refreshTracks clears old chips before rebuilding, so it can run again after
 * the draft changes. Taps go to the OnTrackClickListener when one is set.
 */
package com.obtara.module.play.complete.tortavio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;

import java.util.List;

public class CompleteAddTrackView extends LinearLayout {
    /**
     * 添加子轨的View
     */
    private LinearLayout firstAddView;
    /**
     * 添加+号
     */
    private LinearLayout addButton;
    /**
     * 添加子轨的文案提示
     */
    private TextView addLabel;
    /**
     * 子轨列表
     */
    private LinearLayout parentLayout;
    /**
     * 子轨按钮布局
     */
    private LinearLayout childLayout;
    /**
     * 轨道按钮类型
     */
    private int trackType;
    /**
     * Optional; every click handler checks it for null before calling it.
     */
    private OnTrackClickListener trackClickListener;


    public CompleteAddTrackView(@NonNull Context context) {
        this(context, null);
    }

    public void setOnTrackClickListener(OnTrackClickListener onTrackClickListener) {
        this.trackClickListener = onTrackClickListener;
    }

    /**
     * Only stores the type (1 chorus, 2 drum, 3 piano); call updateTrackType or refreshTracks
     * afterwards to redraw.
     */
    public void setTrackType(int trackType) {
        this.trackType = trackType;
    }


    public CompleteAddTrackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompleteAddTrackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.complete_add_track_view, this);
        firstAddView = findViewById(R.id.play_sing_addchorus_child_first);
        addLabel = findViewById(R.id.play_sing_add_chorus_tv);
        parentLayout = findViewById(R.id.play_sing_addchorus_parent_rl);
        childLayout = findViewById(R.id.play_sing_addchorus_child_rl);
        // The track list stays hidden until a refresh finds tracks.
        parentLayout.setVisibility(GONE);

        addButton = findViewById(R.id.play_sing_add);

        // Both add views report the current trackType, so the listener can tell which row was
        // tapped.
        firstAddView.setOnClickListener(v -> {
            if (ValidationUtils.isNotNull(trackClickListener)) {
                trackClickListener.onAddClick(trackType);
            }
        });
        addButton.setOnClickListener(v -> {
            if (ValidationUtils.isNotNull(trackClickListener)) {
                trackClickListener.onAddClick(trackType);
            }
        });
    }

    /**
     * 添加和音到界面上
     */
    private void addChorusTracks(Record record) {
        // Decides whether chorus entry 0 is the lead vocal rather than an added chorus: if the
        // draft has a non-empty original vocal file, or entry 0 shares its wav path with the video
        // recording or the original accompaniment, the loop starts at 1 and entry 0 gets no chip.
        String videoRecordingWavPath = RecordStorage.getInstance().getVideoRecordingWavPath(record.getProjectId());
        List<PlaySingChorusTrack> list = record.getPlaySingDraft().getmPlaysingChorusTrackList();
        int size = ValidationUtils.getSize(list);
        int startIndex = 0;
        if (size > 0) {
            if (AppFileUtil.isNonEmptyFile(record.getPlaySingDraft().getmOriVocalWavPath())
                    || videoRecordingWavPath.equals(list.get(0).getWavPath())
                    || record.getPlaySingDraft().getmOriAccomWavPath().equals(list.get(0).getWavPath())) {
                startIndex = 1;
            }
        }
        if (ValidationUtils.getSize(record.getPlaySingDraft().getmPlaysingChorusTrackList()) > startIndex) {
            firstAddView.setVisibility(View.GONE);
            parentLayout.setVisibility(View.VISIBLE);

            for (int i = startIndex; i < ValidationUtils.getSize(record.getPlaySingDraft().getmPlaysingChorusTrackList()); i++) {
                PlaySingChorusTrack playSingChorusTrack = record.getPlaySingDraft().getmPlaysingChorusTrackList().get(i);
                // Labels count from 1 in both cases: with startIndex 0, entry 0 is number 1; with
                // startIndex 1, entry 1 is number 1.
                int trackIndex = startIndex == 0 ? i + 1 : i;
                // Null entries get no chip but still use up a number, so labels can skip values.
                if (playSingChorusTrack == null) {
                    continue;
                }
                // Inflated without a parent so the LayoutParams below set its size, a 2dp left
                // margin and centering.
                View scoreView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_show_chorus, null);
                ((TextView) scoreView.findViewById(R.id.textViewChorusName)).setText(String.format("和声%d", trackIndex));

                LayoutParams layoutParams = new LayoutParams(ArmsUtils.getDimens(getContext(), R.dimen.play_chorus_width), ArmsUtils.getDimens(getContext(), R.dimen.play_chorus_height));
                layoutParams.leftMargin = UiUtils.dpToPx(2);
                layoutParams.gravity = Gravity.CENTER;
                childLayout.addView(scoreView, layoutParams);
                // The lambda captures this entry and its number, so each chip reports its own
                // track.
                scoreView.setOnClickListener(v -> {
                    if (ValidationUtils.isNotNull(trackClickListener)) {
                        trackClickListener.onTrackSelected(trackType, playSingChorusTrack, trackIndex);
                    }
                });
            }
            // The limit allows for a skipped lead entry: with startIndex 1, add stays enabled up
            // to 4 entries and turns off at 5; null entries count toward the size.
            addButton.setEnabled(ValidationUtils.getSize(record.getPlaySingDraft().getmPlaysingChorusTrackList()) < (4 + startIndex) ? true : false);

        } else {
            // With no chorus chips to show, only the first add view is visible.
            firstAddView.setVisibility(View.VISIBLE);
            parentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 添加打鼓轨道到界面上
     */
    private void addDrumTracks(Record record) {
        // Drum tracks have no lead-entry check: entry 0 is number 1 and each label is the
        // instrument name followed by that number.
        if (ValidationUtils.getSize(record.getPlaySingDraft().getPlaysingDrumTrackList()) > 0) {
            firstAddView.setVisibility(View.GONE);
            parentLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < ValidationUtils.getSize(record.getPlaySingDraft().getPlaysingDrumTrackList()); i++) {
                PlaySingChorusTrack playSingChorusTrack = record.getPlaySingDraft().getPlaysingDrumTrackList().get(i);
                int trackIndex = i + 1;
                if (playSingChorusTrack == null) {
                    continue;
                }
                View scoreView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_show_chorus, null);
                ((TextView) scoreView.findViewById(R.id.textViewChorusName)).setText(playSingChorusTrack.getInstrumentName() + trackIndex);

                LayoutParams layoutParams = new LayoutParams(ArmsUtils.getDimens(getContext(), R.dimen.play_chorus_width), ArmsUtils.getDimens(getContext(), R.dimen.play_chorus_height));
                layoutParams.leftMargin = UiUtils.dpToPx(2);
                layoutParams.gravity = Gravity.CENTER;
                childLayout.addView(scoreView, layoutParams);
                scoreView.setOnClickListener(v -> {

                    if (ValidationUtils.isNotNull(trackClickListener)) {
                        trackClickListener.onTrackSelected(trackType, playSingChorusTrack, trackIndex);
                    }
                });
            }
            // Add stays enabled for 0 to 3 drum entries and turns off at 4 or more.
            addButton.setEnabled(ValidationUtils.getSize(record.getPlaySingDraft().getPlaysingDrumTrackList()) < 4 ? true : false);

        } else {
            firstAddView.setVisibility(View.VISIBLE);
            parentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 添加弹琴轨道到界面上
     */
    private void addPianoTracks(Record record) {
        // Same layout and limit as the drum list, but over the piano track list.
        if (ValidationUtils.getSize(record.getPlaySingDraft().getPlaysingPianoTrackList()) > 0) {
            firstAddView.setVisibility(View.GONE);
            parentLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < ValidationUtils.getSize(record.getPlaySingDraft().getPlaysingPianoTrackList()); i++) {
                PlaySingChorusTrack playSingChorusTrack = record.getPlaySingDraft().getPlaysingPianoTrackList().get(i);
                int trackIndex = i + 1;

                if (playSingChorusTrack == null) {
                    continue;
                }
                View scoreView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_show_chorus, null);
                ((TextView) scoreView.findViewById(R.id.textViewChorusName)).setText(playSingChorusTrack.getInstrumentName() + trackIndex);

                LayoutParams layoutParams = new LayoutParams(ArmsUtils.getDimens(getContext(), R.dimen.play_chorus_width), ArmsUtils.getDimens(getContext(), R.dimen.play_chorus_height));
                layoutParams.leftMargin = UiUtils.dpToPx(2);
                layoutParams.gravity = Gravity.CENTER;
                childLayout.addView(scoreView, layoutParams);
                scoreView.setOnClickListener(v -> {
                    if (ValidationUtils.isNotNull(trackClickListener)) {
                        trackClickListener.onTrackSelected(trackType, playSingChorusTrack, trackIndex);
                    }
                });
            }
            addButton.setEnabled(ValidationUtils.getSize(record.getPlaySingDraft().getPlaysingPianoTrackList()) < 4 ? true : false);

        } else {
            firstAddView.setVisibility(View.VISIBLE);
            parentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 添加不同轨道
     */
    public void refreshTracks(Record record) {
        // Returns without changes if the chip container is missing.
        if (childLayout == null) {
            return;
        }
        // Clearing first keeps repeated refreshes from stacking duplicate chips.
        childLayout.removeAllViews();
        switch (trackType) {
            case 1:
                addChorusTracks(record);
                break;
            case 2:
                addDrumTracks(record);
                break;
            case 3:
                addPianoTracks(record);
                break;
            // Any other type leaves the chips cleared and does not change visibility.
            default:
        }

    }

    /**
     * Sets the add label for the current type, then rebuilds the chips; an unknown type keeps the
     * old label.
     */
    public void updateTrackType(Record record) {
        switch (trackType) {
            case 1:
                addLabel.setText("和声");
                break;
            case 2:
                addLabel.setText("打鼓");
                break;
            case 3:
                addLabel.setText("弹琴");
                break;
            default:
        }
        refreshTracks(record);
    }

    /**
     * Declared generic, but this view holds it as a raw type and passes PlaySingChorusTrack
     * entries as the track argument.
     */
    public interface OnTrackClickListener<T> {

        void onAddClick(int trackType);

        void onTrackSelected(int trackType, T playSingChorusTrack, int index);
    }

}
