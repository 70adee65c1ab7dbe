/*
 * View contract for the play screen, with the same six callbacks as the compat view. These cover
 * the song, playback progress text, key and scale settings, the config model, and instrument
 * download progress or errors keyed by task id.
 */
package com.obtara.module.play.contract2;

import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleConfig;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

public interface PlaySingView extends com.jess.arms.mvp.IView {

    public void loadMediaProgress(int progress, String totalTime);

    public void dispatchMelpInfo(KeyScaleConfig keyScaleConfig);

    public void onChangeInstrumentDownloadProgress(String downloadTaskId, int progress);

    public void onInstrumentDownloadError(String downloadTaskId, int code);

    public void setConfigModel(ConfigModel configModel);

    public void setSong(PlaySingSongInfo songInfo);
}
