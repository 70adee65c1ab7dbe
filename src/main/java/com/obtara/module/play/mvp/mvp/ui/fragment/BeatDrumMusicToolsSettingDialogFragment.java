/*
 * Shows a bottom-anchored dialog for one instrument, read from the DATA argument, with a 0–100
 * volume seek bar and a horizontal list of rhythm loops. The presenter, listener and audition
 * callback come in through setters and must be set before onViewCreated. onViewCreated binds
 * views, attaches the seek bar listener and fills the list through initData. initData snapshots
 * the current rhythm config. onDismiss releases the adapter's player, cancels the presenter's
 * downloads, rebuilds every instrument's chord list and notifies the listener only if the config
 * differs from that snapshot.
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
import com.obtara.module.play.mvp.mvp.presenter.BeatDrumPresenter;
import com.obtara.module.play.mvp.mvp.ui.adapter.BeatDrumAddTrackFingerTypeAdapter;
import com.obtara.module.play.mvp.playsing.controller.InstrumentManager;
import com.obtara.module.play.mvp.playsing.controller.PlaySingSetting;
import com.obtara.module.play.mvp.playsing.fragment.BaseDialogFragment;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.record.recording.controller.EarphonePlugStateHelper;
import com.obtara.module.play.mvp.playsing.record.view.PopSeekBar;

import java.util.List;

public class BeatDrumMusicToolsSettingDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String ARGUMENT_PLAY_MODE = "argument_play_mode";

    /**
     * Argument key holding the Serializable InstrumentConfig2 that onViewCreated casts and uses
     * for all later lookups.
     */
    public static final String DATA = "data";

    public static final String DETAIL_1 = "DETAIL_1";

    public static final String DETAIL_2 = "DETAIL_2";

    private TextView textView42;
    private PopSeekBar mToolsSeekbar;
    private RecyclerView mFirstFingerRecyclerView;
    private BeatDrumAddTrackFingerTypeAdapter mFirstFingerTypeAdapter;
    private ConfigChangeListener mListener;
    /**
     * onDismiss uses this presenter without checking it, so it has to be injected before the
     * dialog is shown.
     */
    private BeatDrumPresenter addPianoTrackStandardPresenter;

    /**
     * Rhythm config captured when the dialog opened; onDismiss compares it with the current one.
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
                // Volume is sent only when a drag ends, so programmatic progress updates never
                // reach the presenter; progress 40 becomes 0.4.
                addPianoTrackStandardPresenter.setInstrumentVolume(seekBar.getProgress() / 100f);
            }
        });
    }

    private void initData() {
        // Without both the presenter and the config, the seek bar keeps its layout defaults and
        // the list stays empty.
        if (addPianoTrackStandardPresenter != null && mInstrumentConfig != null) {
            mPlaySingSetting = addPianoTrackStandardPresenter.getSetting(mInstrumentConfig.getId());
            // Snapshot taken before any user change, so onDismiss measures only what changed while
            // the dialog was open.
            mOriginDetail = mPlaySingSetting.getCurRhythmConfig();
            updateToolsVolume();
            // The list is built from the rhythm loops, and the adapter exists only when there is
            // at least one loop; onDismiss null-checks it for that reason.
            if (ValidationUtils.getSize(mInstrumentConfig.getRhythmLoopList()) > 0) {
                // The audition callback is captured here, so its setter must run before the view
                // is created.
                mFirstFingerTypeAdapter = new BeatDrumAddTrackFingerTypeAdapter(addPianoTrackStandardPresenter, auditionMusicCallBack);
                mFirstFingerTypeAdapter.setInstrumentConfig(mInstrumentConfig);
                mFirstFingerRecyclerView.setAdapter(mFirstFingerTypeAdapter);
                mFirstFingerTypeAdapter.setDetails(mInstrumentConfig.getRhythmLoopList());
            }
        }
    }


    private void updateToolsVolume() {

        mToolsSeekbar.setMax(100);
        // Maps a volume of 0.0–1.0 back to 0–100, truncating: 0.85 shows as 85 and 0.859 also as
        // 85.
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
        // Tapping outside closes the dialog through onDismiss.
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.play_add_track_music_tools_setting_layout, container, false);

        // A transparent background and zero decor padding let the inflated layout fill the window
        // without a frame.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.public_color_transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is anchored to the bottom, spans the full screen width and wraps its content
        // in height.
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
        // Releases the adapter's media player before the dialog closes.
        if (mFirstFingerTypeAdapter != null) {
            mFirstFingerTypeAdapter.releaseMediaPlayer();
        }
        // With no instrument manager the method returns here, so downloads are not cancelled and
        // the listener is not notified, even after a change.
        if (InstrumentManager.getInstance() == null) return;
        List<InstrumentConfig2> instruments = InstrumentManager.getInstance().getInstruments();
        addPianoTrackStandardPresenter.cancelAllDownload();
        // Rebuild the chord lists of every instrument
        if (ValidationUtils.isNotEmptyCollection(instruments) && mListener != null && addPianoTrackStandardPresenter.getMelpInfo() != null) {
            for (InstrumentConfig2 instrumentConfig : instruments) {
                addPianoTrackStandardPresenter.getSetting(instrumentConfig.getId()).generateChordList(addPianoTrackStandardPresenter.getMelpInfo().getKeyScales());
            }
        }
        // mPlaySingSetting is null if initData never ran; the listener is called only when the
        // current rhythm config differs from the snapshot.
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
        // The fragment needs an arguments Bundle; without a DATA entry the config is null and
        // initData does nothing.
        mInstrumentConfig = (InstrumentConfig2) getArguments().getSerializable(DATA);

        // Views must be bound before initData, which writes to the seek bar and the list.
        bindListener();
        initData();
    }


    public void setAuditionMusicCallBack(AuditionMusicCallBack auditionMusicCallBack) {
        this.auditionMusicCallBack = auditionMusicCallBack;
    }

    public void setPlaySingRecordActivityPresenter(BeatDrumPresenter addPianoTrackStandardPresenter, EarphonePlugStateHelper earphonePlugStateHelper) {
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
     * Passed to the loop adapter when initData builds it.
     */
    public interface AuditionMusicCallBack {
        void notifyAuditionMusic();
    }

}
