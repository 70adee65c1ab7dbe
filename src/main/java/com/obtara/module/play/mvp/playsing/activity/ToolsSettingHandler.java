/*
 * Reacts to changes made in the music tools setting dialog of the play-sing record activity. A
 * speed change rebuilds the metronome animation for the selected instrument. A rhythm or
 * tone/speed change shows loading and reloads sound resources for the selected instrument on an IO
 * thread. Completion is delivered on the main thread to FingerSuccessCallback or
 * ToneSuccessCallback, which hide loading again, and each reload subscription is added to the
 * activity's resource-load subscription group.
 */
package com.obtara.module.play.mvp.playsing.activity;

import com.jess.arms.utils.CLog;
import com.obtara.module.play.mvp.playsing.fragment.MusicToolsSettingDialogFragment;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class ToolsSettingHandler implements MusicToolsSettingDialogFragment.OnSettingChangeListener {

    final PlaySingRecordActivity activity;
    /**
     * Read by ToneSuccessCallback for the id passed to updateSettingView; the reloads themselves
     * use the instrument selector's current config instead.
     */
    final InstrumentConfig2 config;

    ToolsSettingHandler(PlaySingRecordActivity activity, InstrumentConfig2 config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void onSpeedChanged() {
        // 更新节拍器
        activity.createMetronomeAnim(activity.mMllInstrumentSelect.getCurInstrumentConfig());
    }

    @Override
    public void onRhythmChanged() {
        CLog.d(PlaySingRecordActivity.TAG, "setFingerSuccess()....");
        activity.showLoading();
        // The reload targets the selector's current instrument, not the stored config, and is
        // added to the activity's subscription group alongside other resource loads.
        activity.mResourceLoadSubscription.add(activity.presenter().reloadSoundResourceObservable(activity.mMllInstrumentSelect.getCurInstrumentConfig().getId(), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FingerSuccessCallback(this)));
    }

    @Override
    public void onToneSpeedChanged(int value, int speed) {
        CLog.d(PlaySingRecordActivity.TAG, "setToneSuccess()....");
        activity.showLoading();
        // The value and speed arguments are not read; this reload matches the rhythm-change one,
        // and only the completion callback differs.
        activity.mResourceLoadSubscription.add(activity.presenter().reloadSoundResourceObservable(activity.mMllInstrumentSelect.getCurInstrumentConfig().getId(), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToneSuccessCallback(this)));
    }
}
