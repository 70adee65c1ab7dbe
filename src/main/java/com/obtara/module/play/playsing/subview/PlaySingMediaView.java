/*
 * View contract for the media part of the play-sing page: it receives the song, key/scale
 * parameters, a ConfigModel, instrument download progress or errors by song id, and media-loading
 * progress with a type and obb path.
 */
package com.obtara.module.play.playsing.subview;

import com.jess.arms.mvp.IView;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleParams;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

public interface PlaySingMediaView extends IView {
    void setSong(PlaySingSongInfo songInfo);
    void dispatchMelpInfo(KeyScaleParams params);
    void onInstrumentDownloadError(String songId, int type);
    void onChangeInstrumentDownloadProgress(String songId, int progress);
    void setConfigModel(ConfigModel configModel);
    void loadMediaProgress(int type, String obbPath);
}
