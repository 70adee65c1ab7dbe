/*
 * Declares what a play-and-sing screen must accept from its presenter: song and song-wrapper data,
 * chord, playback and play-sing configuration, the progress of setting and instrument downloads,
 * and a switch to record mode. getPageActivity is the only call that returns something, giving
 * callers the screen's Activity.
 */
package com.obtara.module.play.mvp.view;

import android.app.Activity;

import com.jess.arms.mvp.IView;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.module.play.mvp.playsing.controller.ChordConfig;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.PlaysingSongInfoWrapper;
import com.obtara.module.play.upload.model.ConfigModel;

import java.util.List;

public interface PlaySingView extends IView {
    void dispatchMelpInfo(ChordConfig chordConfig);

    void setSong(PlaySingSongInfo song);

    void onSettingDownloadProgress(String settingId, List<InstrumentConfig2.RhythmConfig> rhythmConfigs,
                                   int progress);

    void onChangeInstrumentDownloadProgress(String ichuId, int progress);

    void onSwitchRecordMode();

    void setSonginfoWrapper(PlaysingSongInfoWrapper songinfoWrapper);

    void setPlayBackConfigModel(ConfigModel playBackConfigModel);

    Activity getPageActivity();

    void setPlaySingConfig(PlaySingConfig playSingConfig);
}
