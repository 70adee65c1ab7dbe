/*
 * Adds PK round callbacks to RoomActionView: score submission, giving up, round ranking results or
 * failure, and a successful rob with its sing info.
 */
package com.obtara.module.room.view;

import com.obtara.module.room.mvp.model.PKRankInfo;
import com.obtara.module.room.mvp.model.PkRobSingInfo;

import java.util.List;

/**
 * PK 模式时，单局开始后的UI View.
 */
public interface PkRoundView extends RoomActionView {

    void submitScoreSuccess();

    void giveUpSuccess();

    void getPkRoundRankSuccess(List<PKRankInfo> data);

    void getPkRoundRankFailed();

    void robGameSuccess(PkRobSingInfo data);
}
