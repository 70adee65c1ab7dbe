/*
 * View contract for a play screen. Callers push the selected song, playback progress with its
 * total time text, key and scale settings and the config model. They also report instrument
 * download progress or errors, each keyed by download task id.
 */
package com.obtara.module.play.contract2;

import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleConfig;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

public interface PlaySingCompatView extends com.jess.arms.mvp.IView {

    public void setSong(PlaySingSongInfo playSingSongInfo);

    public void loadMediaProgress(int progress, String totalTime);

    public void dispatchMelpInfo(KeyScaleConfig keyScaleConfig);

    public void onChangeInstrumentDownloadProgress(String downloadTaskId, int progress);

    public void onInstrumentDownloadError(String downloadTaskId, int code);

    public void setConfigModel(ConfigModel configModel);
}
