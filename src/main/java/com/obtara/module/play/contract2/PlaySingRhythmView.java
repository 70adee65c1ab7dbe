/*
 * View contract for the rhythm play screen. It has the same six song, progress, key-scale, config
 * and instrument download callbacks as the other play views. It also reports download progress for
 * a named config's rhythm sets, passing the set list and a hasdone value, and it exposes the
 * hosting Activity to callers.
 */
package com.obtara.module.play.contract2;

import android.app.Activity;

import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleConfig;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

import java.util.List;

public interface PlaySingRhythmView extends com.jess.arms.mvp.IView {

    public void setSong(PlaySingSongInfo bean);

    public void loadMediaProgress(int progress, String totalTime);

    public void dispatchMelpInfo(KeyScaleConfig keyScaleConfig);

    public void onChangeInstrumentDownloadProgress(String downloadTaskId, int progress);

    public void onInstrumentDownloadError(String downloadTaskId, int code);

    public void setConfigModel(ConfigModel configModel);

    public void onSettingDownloadProgress(String configName, List<InstrumentConfig2.RhythmConfig> sets, int hasdone);

    public Activity getPageActivity();
}
