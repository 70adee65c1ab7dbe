/*
 * View contract for the settings part of the play-sing page. Besides the song, key/scale, config,
 * media-progress and instrument-download callbacks, it receives lists of InstrumentConfig2 rhythm
 * configs with a setting type during setting downloads. It also exposes its hosting Activity
 * through getPageActivity.
 */
package com.obtara.module.play.playsing.subview;

import android.app.Activity;

import com.jess.arms.mvp.IView;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleParams;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

import java.util.List;

public interface PlaySingSettingView extends IView {
    void setSong(PlaySingSongInfo songInfo);
    void dispatchMelpInfo(KeyScaleParams params);
    void loadMediaProgress(int type, String obbPath);
    void onInstrumentDownloadError(String songId, int type);
    void onChangeInstrumentDownloadProgress(String songId, int progress);
    void onSettingDownloadProgress(String songId, List<InstrumentConfig2.RhythmConfig> list, int settingType);
    Activity getPageActivity();
    void setConfigModel(ConfigModel configModel);
}
