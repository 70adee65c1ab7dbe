package com.obtara.module.room.contract;

import com.obtara.common.service.room.bean.room.SegmentCatalogModel;
import com.obtara.module.room.mvp.model.PKRankInfo;
import com.obtara.module.room.mvp.model.PkRobSingInfo;

import java.util.List;

/**
 * Pk歌单相关
 */

public interface PkGameView extends RoomView {

    /**
     * 1.抢演唱权成功
     */
    void robGameSuccess(PkRobSingInfo model);

    /**
     * 2.提交PK分数
     */
    void submitScoreSuccess();

    /**
     * ktv Pk 回合设置歌单
     */
    void setSegmentCatalog(SegmentCatalogModel model);

    /**
     * 5. 获取回合排行
     */
    void getPkRoundRankSuccess(List<PKRankInfo> roundRankList);

    /**
     * 5. 获取回合排行
     */
    void getPkRoundRankFailed();

    /**
     * 3. 放弃演唱权
     */
    void giveUpSuccess();
}
