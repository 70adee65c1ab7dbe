/*
 * Progress-area view contract with the same six callbacks as PlaySingMediaView: song, key/scale
 * parameters, config model, instrument download progress and errors by song id, and media-loading
 * progress with a type and obb path.
 */
package com.obtara.module.play.playsing.subview;

import com.jess.arms.mvp.IView;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleParams;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

public interface PlaySingProgressView extends IView {
    void setSong(PlaySingSongInfo songInfo);
    void dispatchMelpInfo(KeyScaleParams params);
    void onInstrumentDownloadError(String songId, int type);
    void onChangeInstrumentDownloadProgress(String songId, int progress);
    void setConfigModel(ConfigModel configModel);
    void loadMediaProgress(int type, String obbPath);
}
