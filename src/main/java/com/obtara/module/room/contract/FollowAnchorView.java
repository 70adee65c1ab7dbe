/*
 * Screen callbacks for following or unfollowing the anchor, and for filling the page shown after a
 * room closes from close-room or finish-page data plus follow and group flags.
 */
package com.obtara.module.room.contract;

import com.jess.arms.mvp.IView;
import com.obtara.common.service.room.bean.room.RoomGroupInfo;
import com.obtara.module.room.mvp.model.AudienceFinishPageModel;
import com.obtara.module.room.websocket.WebSocketMessageController;

public interface FollowAnchorView extends IView{
    void onFollowAnchorSuccess();
    public void onCancelFollowAnchorSuccess();

    void setAnchorInfo(WebSocketMessageController.CloseRoomModel model, boolean isFollow, RoomGroupInfo groupInfo, boolean showJoinGroup);

    void setRoomFinishInfo(AudienceFinishPageModel model, boolean isshowjoingroup, boolean shoeGroup);
}
