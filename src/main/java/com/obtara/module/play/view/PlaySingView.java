/*
 * Screen contract for the play-sing flow. Callers push song data, wrappers and configuration into
 * the view through the set and dispatch methods. They report download progress, download failure
 * and a record-mode switch through the on callbacks.
 */
package com.obtara.module.play.view;

import android.app.Activity;

import com.jess.arms.mvp.IView;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleConfig;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.PlaysingSongInfoWrapper;

import java.util.List;

/**
 * 上下文接口.
 **/
public interface PlaySingView extends IView {

    /**
     * 获取一个上下文可绑定的Activity
     */
    Activity getPageActivity();

    void setSonginfoWrapper(PlaysingSongInfoWrapper wrapper);

    void setSong(PlaySingSongInfo song);

    void setPlaySingConfig(PlaySingConfig config);

    void setPlayBackConfigModel(ConfigModel configModel);

    void dispatchMelpInfo(KeyScaleConfig keyScaleConfig);

    /**
     * Progress for a setting download comes with the setting id and its list of rhythm configs.
     */
    void onSettingDownloadProgress(String settingId, List<InstrumentConfig2.RhythmConfig> configList, int progress);

    void onChangeInstrumentDownloadProgress(String instrumentId, int progress);

    void onSwitchRecordMode();

    /**
     * A failure also carries a progress value alongside the instrument id.
     */
    void onInstrumentDownloadError(String instrumentId, int progress);
}
