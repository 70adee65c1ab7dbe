/*
 * Shows a bottom sheet of play-along settings for one instrument. It has a pitch offset stepped by
 * two buttons, a follow-instrument volume slider, a five-step speed bar, a horizontal list of
 * rhythm fingering types, and earphone monitoring controls that appear while a headset is plugged
 * in. The host must call setPlaySingRecordActivityPresenter before the view is created, because
 * onViewCreated loads the setting through the presenter and registers with the plug helper. Volume
 * and speed are pushed out as the user moves them, while pitch is written to every instrument's
 * setting only on dismiss. The values captured in initData decide which listener callbacks fire
 * then.
 */
package com.obtara.module.play.mvp.playsing.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.res.UISwitchButton;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.HeadsetPlugReceiver;
import com.obtara.module.play.mvp.playsing.adapter.FingerTypeAdapter;
import com.obtara.module.play.mvp.playsing.controller.PlaySingSetting;
import com.obtara.module.play.mvp.playsing.controller.InstrumentManager;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.presenter.PlaySingRecordActivityPresenter;
import com.obtara.module.play.mvp.playsing.record.RecordController;
import com.obtara.module.play.mvp.playsing.record.recording.controller.EarphoneAudioController;
import com.obtara.module.play.mvp.playsing.record.recording.controller.EarphonePlugStateHelper;
import com.obtara.module.play.mvp.playsing.record.view.PopSeekBar;
import com.obtara.module.play.mvp.playsing.widget.PlaySingSpeedAdjustBar;

import java.util.List;

/**
 * Implements HeadsetPlugListener so that insertHeadSet and pullOutHeadSet show or hide the
 * earphone rows; registration spans onViewCreated to onDestroy.
 */
public class MusicToolsSettingDialogFragment extends BaseDialogFragment implements View.OnClickListener, HeadsetPlugReceiver.HeadsetPlugListener {
    public static final String DETAIL_1 = "DETAIL_1";
    public static final String DETAIL_2 = "DETAIL_2";
    public static final String ARGUMENT_PLAY_MODE = "argument_play_mode";
    /**
     * Argument key under which the caller stores the serialized InstrumentConfig2 that
     * onViewCreated reads back.
     */
    public static final String DATA = "data";

    private ImageView mToneDown, mToneUp;
    private TextView mToneTxt, textView42;

    /**
     * Pitch offset shown in the key text; toneUp and toneDonw keep it within -6..6 in steps of
     * mToneDistance.
     */
    private int mToneValue = 0;
    /**
     * Pitch offset captured in initData; onDismiss compares it with mToneValue to decide whether
     * to rewrite every instrument's pitch.
     */
    private int mOriginToneValue = 0;
    private final int mToneDistance = 1;
    private final int mMaxToneDistance = 6;
    /**
     * Speed captured when the dialog opened, compared with mSpeed in onDismiss in the same way as
     * mOriginToneValue.
     */
    private int mOriginSpeed;
    private View mEarPhoneTitle;
    private PopSeekBar mEarphoneSeekbar;
    private UISwitchButton mEarphoneSwitchBtn;
    private InstrumentConfig2 mInstrumentConfig;
    private FingerTypeAdapter mFirstFingerTypeAdapter;

    /**
     * Rhythm config that was current at open time; if the setting's current rhythm config differs
     * at dismiss, onRhythmChanged fires.
     */
    private InstrumentConfig2.RhythmConfig mOriginDetail;
    private PlaySingSetting mPlaySingSetting;

    private PopSeekBar mToolsSeekbar;
    /* 语速调整 */
    private PlaySingSpeedAdjustBar mPlaySingSpeedAdjustBar;

    /**
     * Speed in the bar's scale: one of -10, -5, 0, 5, 10 once the user has picked a step.
     */
    private int mSpeed;

    private OnSettingChangeListener mListener;
    private PlaySingRecordActivityPresenter mPlaySingRecordActivityPresenter;
    private EarphonePlugStateHelper mEarphonePlugStateHelper;

    /**
     * Callbacks to the host. onSpeedChanged fires at once after a speed step, after every
     * instrument setting was updated; onToneSpeedChanged and onRhythmChanged fire only from
     * onDismiss.
     */
    public interface OnSettingChangeListener {
        void onToneSpeedChanged(int value, int speed);

        void onRhythmChanged();

        void onSpeedChanged();

    }

    private AuditionMusicCallBack auditionMusicCallBack;

    /**
     * Handed to the FingerTypeAdapter in initData, so it has to be set before the view is created
     * for the adapter to receive it.
     */
    public interface AuditionMusicCallBack {
        void onAuditionFinished();
    }

    public void setListener(OnSettingChangeListener listener) {
        mListener = listener;
    }

    /**
     * Must be called before the view is created: onViewCreated registers with the helper, and
     * initData needs the presenter to load the setting.
     */
    public void setPlaySingRecordActivityPresenter(PlaySingRecordActivityPresenter playSingRecordActivityPresenter, EarphonePlugStateHelper earphonePlugStateHelper) {
        mPlaySingRecordActivityPresenter = playSingRecordActivityPresenter;
        mEarphonePlugStateHelper = earphonePlugStateHelper;
    }

    private RecyclerView mFirstFingerRecyclerView;


    private void bindListener() {

        mToneDown.setOnClickListener(this);
        mToneUp.setOnClickListener(this);

        mToolsSeekbar.setOnPopSeekBarChangeListener(new PopSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Volume is committed only when the thumb is released, mapping 0..100 progress to
                // a 0..1 fraction, e.g. progress 75 gives 0.75.
                mPlaySingRecordActivityPresenter.setInstrumentVolume(seekBar.getProgress() / 100f);
            }
        });


        mPlaySingSpeedAdjustBar.setSpeedAdjustBarListener(new PlaySingSpeedAdjustBar.SpeedChangeListener() {
            @Override
            public void onSpeedIndexChanged(int index) {
                // 索引 0..4 对应速度 -10..10
                int speed = index * 5 - 10;
                // A repeated callback for the same step does nothing: index 3 gives speed 5, and a
                // second index-3 call finds mSpeed already 5. With no listener set, mSpeed still
                // changes, but no setting is written until dismiss.
                if (mSpeed != speed) {
                    mSpeed = speed;
                    if (mListener != null) {
                        updateSpeedConfig();
                        mListener.onSpeedChanged();
                    }
                }
            }
        });
    }

    /**
     * Loads this instrument's setting from the presenter and fills the tone text, volume slider
     * and speed bar. With no presenter or config it returns early, leaving the captured values at
     * 0 and mPlaySingSetting null, so onDismiss skips the rhythm check.
     */
    private void initData() {
        if (mPlaySingRecordActivityPresenter == null) {
            return;
        }
        if (mInstrumentConfig == null) {
            return;
        }
        PlaySingSetting setting = mPlaySingRecordActivityPresenter.getSetting(mInstrumentConfig.getId());
        mPlaySingSetting = setting;
        mToneValue = setting.getAdjustPitch();
        mOriginToneValue = mToneValue;
        mOriginDetail = mPlaySingSetting.getCurRhythmConfig();
        updateToneView();
        updateToolsVolume();
        mSpeed = setting.getAdjustSpeed();
        mOriginSpeed = mSpeed;
        // A stored speed that is not one of the five steps maps to the middle index; e.g. a stored
        // 3 shows as index 2 (speed 0).
        mPlaySingSpeedAdjustBar.setCurrentSelectIndex(mapSpeedToIndex(setting.getAdjustSpeed()));
        // The fingering adapter is created only for a non-empty list, so mFirstFingerTypeAdapter
        // otherwise stays null, which onDismiss checks.
        if (ValidationUtils.getSize(mInstrumentConfig.getRhythmFingeringList()) > 0) {
            mFirstFingerTypeAdapter = new FingerTypeAdapter(mPlaySingRecordActivityPresenter, auditionMusicCallBack);
            mFirstFingerTypeAdapter.setInstrumentConfig(mInstrumentConfig);
            mFirstFingerRecyclerView.setAdapter(mFirstFingerTypeAdapter);
            mFirstFingerTypeAdapter.setDetails(mInstrumentConfig.getRhythmFingeringList());
        }
    }

    private void toneDonw() {
        // The bound is tested on the would-be value: at -6 the next value -7 has magnitude 7 > 6,
        // so the press is ignored.
        if (Math.abs((mToneValue - mToneDistance)) > mMaxToneDistance) {
            return;
        }
        mToneValue = mToneValue - mToneDistance;
        updateToneView();
    }

    private void toneUp() {
        if (Math.abs(mToneValue + mToneDistance) > mMaxToneDistance) {
            return;
        }
        mToneValue = mToneValue + mToneDistance;
        updateToneView();
    }

    /**
     * Writes the current speed into the setting of every instrument known to InstrumentManager and
     * rebuilds its chord list from the presenter's key scales, so all instruments follow the new
     * speed. A NullPointerException in any lookup ends the loop and is swallowed, leaving later
     * instruments unchanged.
     */
    private void updateSpeedConfig() {
        try {
            List<InstrumentConfig2> instruments = InstrumentManager.getInstance().getInstruments();
            for (InstrumentConfig2 key : instruments) {
                mPlaySingRecordActivityPresenter.getSetting(key.getId()).setAdjustSpeed(mSpeed);
                mPlaySingRecordActivityPresenter.getSetting(key.getId()).generateChordList(mPlaySingRecordActivityPresenter.getMelpInfo().getKeyScales());
            }
        } catch (NullPointerException e) {

        }
    }

    private void updateToneView() {
        mToneTxt.setText(mToneValue + "");
    }

    private void updateToolsVolume() {
        // 调整跟随音量
        mToolsSeekbar.setMax(100);
        // The presenter volume is a 0..1 fraction; e.g. 0.4 becomes progress 40, and the int cast
        // truncates any remainder.
        mToolsSeekbar.setProgress((int) (mPlaySingRecordActivityPresenter.getInstrumentVolume() * 100));
    }

    public void setAuditionMusicCallBack(AuditionMusicCallBack auditionMusicCallBack) {
        this.auditionMusicCallBack = auditionMusicCallBack;
    }

    /**
     * The earphone rows are shown only when a controller exists and
     * EarphoneAudioController.isEarphoneAllowed() is true. Otherwise they keep their current visibility.
     */
    @Override
    public void insertHeadSet(Context context, int type) {
        final EarphoneAudioController earphoneController = mEarphonePlugStateHelper.getEarphoneController();
        final RecordController recordingStudio = mPlaySingRecordActivityPresenter.getRecordingStudio();
        if (earphoneController == null) {
            return;
        }
        if (!EarphoneAudioController.isEarphoneAllowed()) {
            return;
        }
        mEarPhoneTitle.setVisibility(View.VISIBLE);
        mEarphoneSeekbar.setVisibility(View.VISIBLE);
        mEarphoneSwitchBtn.setVisibility(View.VISIBLE);
        // The switch and slider listeners capture the two controllers fetched above, so they act
        // on the instances current at plug-in time.
        mEarphoneSwitchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Switching off disables the volume slider and dims it to 0.2 alpha; switching on
            // restores full opacity.
            mEarphoneSeekbar.setEnabled(isChecked);
            mEarphoneSeekbar.setAlpha(isChecked ? 1.f : 0.2f);
            if (isChecked) {
                earphoneController.enableEarphone(recordingStudio);
            } else {
                earphoneController.disableEarphone(recordingStudio);
            }
        });

        mEarphoneSwitchBtn.setChecked(mEarphonePlugStateHelper.getEarphoneController().isEarphoneOpen());
        mEarphoneSeekbar.setOnPopSeekBarChangeListener(new PopSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Volume changes are applied live while dragging but persisted through
                // saveEarphoneVolume only on release.
                earphoneController.setEarphoneVolume(recordingStudio, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                earphoneController.saveEarphoneVolume(seekBar.getProgress());
            }
        });

        mEarphoneSeekbar.setProgress(earphoneController.getVolumeLevel());

        // The earphone rows take space above textView42, so its top margin grows to 30dp here;
        // pullOutHeadSet sets it back to 15dp.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textView42.getLayoutParams();
        marginLayoutParams.topMargin = DensityUtils.dpToPx(context, 30);
        textView42.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tone_down) {
            toneDonw();
        } else if (i == R.id.tone_up) {
            toneUp();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.play_bindphone_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Bottom-anchored, full-width, wrap-height window with a transparent background and no
        // decor padding, so the layout sits as a bottom sheet; tapping outside dismisses it.
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.play_music_tools_setting_layout, container, false);

        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.public_color_transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addPlugListener in onViewCreated, so the helper stops calling back into a
        // destroyed dialog.
        mEarphonePlugStateHelper.removePlugListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Without an instrument setting the method returns before anything is released, cancelled
        // or committed.
        if (mPlaySingRecordActivityPresenter.getInstrumentSetting() == null) {
            return;
        }
        if (mFirstFingerTypeAdapter != null) {
            mFirstFingerTypeAdapter.releaseMediaPlayer();
        }
        List<InstrumentConfig2> instruments = InstrumentManager.getInstance().getInstruments();
        // 取消所有下载
        mPlaySingRecordActivityPresenter.cancelAllDownload();
        // Pitch and speed are written to every instrument only when one of them changed and a
        // listener exists, with chord lists rebuilt. E.g. opening at pitch 0 and dismissing at +2
        // rewrites all settings and calls onToneSpeedChanged(2, speed).
        if (ValidationUtils.isNotEmptyCollection(instruments) && ((mOriginToneValue != mToneValue) || (mOriginSpeed != mSpeed))) {
            if (mListener != null) {
                for (InstrumentConfig2 instrumentConfig2 : instruments) {
                    mPlaySingRecordActivityPresenter.getSetting(instrumentConfig2.getId()).setAdjustPitch(mToneValue);
                    mPlaySingRecordActivityPresenter.getSetting(instrumentConfig2.getId()).setAdjustSpeed(mSpeed);
                    mPlaySingRecordActivityPresenter.getSetting(instrumentConfig2.getId()).generateChordList(mPlaySingRecordActivityPresenter.getMelpInfo().getKeyScales());
                }

                mListener.onToneSpeedChanged(mToneValue, mSpeed);
            }

        }
        // The rhythm comparison runs whether or not pitch or speed changed.
        if (mPlaySingSetting != null) {
            // 节奏类型改变
            if (!ValidationUtils.isEqual(mOriginDetail, mPlaySingSetting.getCurRhythmConfig())) {
                if (mListener != null) {
                    mListener.onRhythmChanged();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found before bindListener and initData, which both use them.
        textView42 = view.findViewById(R.id.textView42);
        mToolsSeekbar = view.findViewById(R.id.tools_seekbar);
        mToneDown = view.findViewById(R.id.tone_down);
        mToneUp = view.findViewById(R.id.tone_up);
        mToneTxt = view.findViewById(R.id.key_txt);
        mPlaySingSpeedAdjustBar = view.findViewById(R.id.speed_adjust_bar);
        mFirstFingerRecyclerView = view.findViewById(R.id.first_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mFirstFingerRecyclerView.setLayoutManager(layoutManager);
        // A missing DATA entry leaves mInstrumentConfig null, and initData then returns early.
        mInstrumentConfig = (InstrumentConfig2) getArguments().getSerializable(DATA);
        bindListener();
        initData();
        // The earphone views are assigned before addPlugListener because the plug callbacks show
        // or hide them.
        mEarPhoneTitle = view.findViewById(R.id.earphone_title);
        mEarphoneSeekbar = view.findViewById(R.id.earphone_seekbar);
        mEarphoneSwitchBtn = view.findViewById(R.id.earphone_switch_btn);
        mEarphonePlugStateHelper.addPlugListener(this);
    }

    @Override
    public void pullOutHeadSet(Context context, int type) {
        // Hides the earphone rows and detaches their listeners, so slider or switch events no
        // longer reach the earphone controller.
        mEarPhoneTitle.setVisibility(View.GONE);
        mEarphoneSeekbar.setVisibility(View.GONE);
        mEarphoneSwitchBtn.setVisibility(View.GONE);

        mEarphoneSeekbar.setOnPopSeekBarChangeListener(null);
        mEarphoneSwitchBtn.setOnCheckedChangeListener(null);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textView42.getLayoutParams();
        marginLayoutParams.topMargin = DensityUtils.dpToPx(context, 15);
        textView42.setLayoutParams(marginLayoutParams);
    }

    /**
     * 根据设置的演唱速度获取位置
     *
     * @param speed 速度
     * @return 位置
     */
    private int mapSpeedToIndex(int speed) {
        // Inverse of index * 5 - 10 in bindListener; a speed of 0 and any unlisted speed fall to
        // index 2.
        switch (speed) {
            case -10:
                return 0;
            case -5:
                return 1;
            case 5:
                return 3;
            case 10:
                return 4;
            default:
                return 2;
        }
    }
}
