/*
 * Shows a bottom-anchored dialog for one instrument, read from the DATA argument, with a 0–100
 * volume seek bar and a horizontal list of rhythm fingerings. The presenter, listener and audition
 * callback are injected through setters. They must be in place before onViewCreated, which binds
 * views, attaches the seek bar listener and then fills the list through initData. initData
 * snapshots the current rhythm config. onDismiss releases the adapter's player, cancels downloads,
 * rebuilds every instrument's chord list and notifies the listener only if the config differs from
 * that snapshot.
 */
package com.obtara.module.play.mvp.mvp.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.mvp.presenter.AddPianoTrackStandardPresenter;
import com.obtara.module.play.mvp.mvp.ui.adapter.AddTrackFingerTypeAdapter;
import com.obtara.module.play.mvp.playsing.controller.InstrumentManager;
import com.obtara.module.play.mvp.playsing.controller.PlaySingSetting;
import com.obtara.module.play.mvp.playsing.fragment.BaseDialogFragment;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.record.recording.controller.EarphonePlugStateHelper;
import com.obtara.module.play.mvp.playsing.record.view.PopSeekBar;

import java.util.List;

public class AddTrackPinaoMusicToolsSettingDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String ARGUMENT_PLAY_MODE = "argument_play_mode";

    /**
     * Argument key holding the Serializable InstrumentConfig2 that onViewCreated casts and uses
     * for every later lookup.
     */
    public static final String DATA = "data";

    public static final String DETAIL_1 = "DETAIL_1";

    public static final String DETAIL_2 = "DETAIL_2";

    private TextView textView42;
    private PopSeekBar mToolsSeekbar;
    private RecyclerView mFirstFingerRecyclerView;
    private AddTrackFingerTypeAdapter mFirstFingerTypeAdapter;
    private ConfigChangeListener mListener;
    /**
     * Set only through setPlaySingRecordActivityPresenter; while it is null, initData fills
     * nothing and onDismiss skips download cancelling and chord rebuilding.
     */
    private AddPianoTrackStandardPresenter addPianoTrackStandardPresenter;

    /**
     * Rhythm config as it was when the dialog opened; onDismiss compares it with the current one
     * to detect a change.
     */
    private InstrumentConfig2.RhythmConfig mOriginDetail;
    private int mToolsVolumeValue = 0;
    private InstrumentConfig2 mInstrumentConfig;
    private PlaySingSetting mPlaySingSetting;
    private AuditionMusicCallBack auditionMusicCallBack;


    private void bindListener() {
        mToolsSeekbar.setOnPopSeekBarChangeListener(new PopSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Volume is pushed only when a drag ends, so programmatic setProgress calls never
                // write back; progress 75 becomes 0.75.
                addPianoTrackStandardPresenter.setInstrumentVolume(seekBar.getProgress() / 100f);
            }
        });
    }

    private void initData() {
        // Without both the presenter and the config, the seek bar keeps its layout defaults and
        // the list stays empty.
        if (addPianoTrackStandardPresenter != null && mInstrumentConfig != null) {
            mPlaySingSetting = addPianoTrackStandardPresenter.getSetting(mInstrumentConfig.getId());
            // Snapshot is taken before the user can change anything, so onDismiss sees exactly the
            // difference made while the dialog was open.
            mOriginDetail = mPlaySingSetting.getCurRhythmConfig();
            updateToolsVolume();
            // The adapter exists only when there is at least one fingering, which is why onDismiss
            // null-checks it.
            if (ValidationUtils.getSize(mInstrumentConfig.getRhythmFingeringList()) > 0) {
                // The audition callback is captured here, so setAuditionMusicCallBack has to run
                // before the view is created.
                mFirstFingerTypeAdapter = new AddTrackFingerTypeAdapter(addPianoTrackStandardPresenter, auditionMusicCallBack);
                mFirstFingerTypeAdapter.setInstrumentConfig(mInstrumentConfig);
                mFirstFingerRecyclerView.setAdapter(mFirstFingerTypeAdapter);
                mFirstFingerTypeAdapter.setDetails(mInstrumentConfig.getRhythmFingeringList());
            }
        }
    }


    private void updateToolsVolume() {

        mToolsSeekbar.setMax(100);
        // This is the inverse of the drag mapping: a volume of 0.6 shows as 60, and the int cast
        // truncates, so 0.555 shows as 55.
        mToolsSeekbar.setProgress((int) (addPianoTrackStandardPresenter.getInstrumentVolume() * 100));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the DialogFragment builds its dialog.
        setStyle(STYLE_NO_TITLE, R.style.play_bindphone_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tapping outside closes the dialog, which goes through onDismiss like any other close.
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.play_add_track_music_tools_setting_layout, container, false);

        // A transparent background and zero decor padding let the inflated layout fill the window
        // without a frame.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.public_color_transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is anchored to the bottom, spans the full screen width and is only as tall as
        // its content.
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Releases the adapter's media player before the dialog goes away.
        if (mFirstFingerTypeAdapter != null) {
            mFirstFingerTypeAdapter.releaseMediaPlayer();
        }
        List<InstrumentConfig2> instruments = InstrumentManager.getInstance().getInstruments();
        if (addPianoTrackStandardPresenter != null) {
            addPianoTrackStandardPresenter.cancelAllDownload();
            // Rebuild the chord lists of every instrument
            if (ValidationUtils.isNotEmptyCollection(instruments) && mListener != null) {
                for (InstrumentConfig2 instrumentConfig : instruments) {
                    // Each instrument's chord list is regenerated from the key scales of the
                    // presenter's melody info; this runs only when a listener is set.
                    addPianoTrackStandardPresenter.getSetting(instrumentConfig.getId()).generateChordList(addPianoTrackStandardPresenter.getMelpInfo().getKeyScales());
                }
            }
        }
        // mPlaySingSetting is null if initData never ran; otherwise the listener hears only about
        // a rhythm config that differs from the opening snapshot.
        if (mPlaySingSetting != null && !ValidationUtils.isEqual(mOriginDetail, mPlaySingSetting.getCurRhythmConfig())) {
            if (mListener != null) {
                mListener.notifyConfigChanged();
            }
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textView42 = view.findViewById(R.id.textView42);
        mToolsSeekbar = view.findViewById(R.id.tools_seekbar);
        mFirstFingerRecyclerView = (RecyclerView) view.findViewById(R.id.first_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mFirstFingerRecyclerView.setLayoutManager(layoutManager);
        // The fragment must be created with an arguments Bundle; a missing DATA entry leaves the
        // config null, so initData does nothing.
        mInstrumentConfig = (InstrumentConfig2) getArguments().getSerializable(DATA);

        // Views must be bound before initData, which writes to the seek bar and the list.
        bindListener();
        initData();
    }


    public void setAuditionMusicCallBack(AuditionMusicCallBack auditionMusicCallBack) {
        this.auditionMusicCallBack = auditionMusicCallBack;
    }

    public void setPlaySingRecordActivityPresenter(AddPianoTrackStandardPresenter addPianoTrackStandardPresenter, EarphonePlugStateHelper earphonePlugStateHelper) {
        this.addPianoTrackStandardPresenter = addPianoTrackStandardPresenter;
    }

    public void setListener(ConfigChangeListener listener) {
        mListener = listener;
    }

    /**
     * Told once, on dismiss, when the selected rhythm config changed while the dialog was open.
     */
    public interface ConfigChangeListener {
        void notifyConfigChanged();
    }


    /**
     * Handed to the fingering adapter when it is built in initData.
     */
    public interface AuditionMusicCallBack {
        void notifyAuditionMusic();
    }

}
