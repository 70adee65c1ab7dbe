/*
 * Declares the callbacks for a view showing a room's anchor: audience finish-page info, anchor
 * details with follow status, and follow and unfollow results.
 */
package com.obtara.module.room.view;

import com.obtara.module.room.mvp.model.AudienceFinishPageModel;
import com.obtara.module.room.websocket.WebSocketMessageController;

/**
 * description: 主播信息view接口
 */
public interface AnchorInfoView extends com.jess.arms.mvp.IView {

    /**
     * 听众结束页展示信息
     *
     */
    void setRoomFinishInfo(AudienceFinishPageModel result, boolean isRewardShow);

    void setAnchorInfo(WebSocketMessageController.CloseRoomModel anchorInfo, boolean followed);


    void onFollowAnchorSuccess();

    void onCancelFollowAnchorSuccess();
}
