/*
 * View contract for the play-sing page, extending IView. A presenter uses it to push the song,
 * key/scale parameters, instrument and rhythm download progress or errors tagged with a song id,
 * and playback and play-sing configuration into the page. It also exposes the hosting Activity
 * through getPageActivity and has a hook for switching record mode.
 */
package com.obtara.module.play.base;

import android.app.Activity;

import com.jess.arms.mvp.IView;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleParams;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.PlaysingSongInfoWrapper;

import java.util.List;

public interface PlaySingView extends IView {
    void dispatchMelpInfo(KeyScaleParams params);
    void onInstrumentDownloadError(String songId, int type);
    void onChangeInstrumentDownloadProgress(String songId, int progress);
    void onSettingDownloadProgress(String songId, List<InstrumentConfig2.RhythmConfig> list, int settingType);
    void setSong(PlaySingSongInfo songInfo);
    Activity getPageActivity();
    void onSwitchRecordMode();
    void setSonginfoWrapper(PlaysingSongInfoWrapper songInfoWrapper);
    void setPlaySingConfig(PlaySingConfig playSingConfig);
    void setPlayBackConfigModel(ConfigModel configModel);
}
