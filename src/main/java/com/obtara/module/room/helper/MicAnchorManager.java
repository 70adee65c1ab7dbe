/*
 * Keeps the eight microphone seats of a room and mirrors each change into a MicRoomAnchorAdapter.
 * The constructor fills the seats with empty guests. setAnchors and updateAnchor place users by
 * their 1-based seat index. The remove and mute methods find seats by user id and ask the adapter
 * to redraw only the changed row, with a string payload for partial rebinds. showMicView lazily
 * builds one panel and attaches the same adapter to whatever container it is given.
 */
package com.obtara.module.room.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.module.room.mvp.ui.adapter.MicRoomAnchorAdapter;
import com.obtara.module.room.mvp.ui.fragment.RoomMicFragment;
import com.obtara.module.room.mvp.ui.view.MicRoomAnchorView;
import com.obtara.module.room.websocket.WebSocketMessageController;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 麦位管理器
 */
public class MicAnchorManager {
    private MicRoomAnchorAdapter anchorAdapter;
    private MicRoomAnchorView micPanel;
    /**
     * Seat list in seat order; once the constructor has run it holds eight entries, since
     * resetAnchors refills it with eight and updateAnchor only replaces positions.
     */
    private List<MicUserModel> anchors = new ArrayList<>();

    public MicAnchorManager(MicRoomAnchorAdapter.OnAnchorClickListener listener) {
        anchorAdapter = new MicRoomAnchorAdapter();
        anchorAdapter.setOnAnchorClickListeners(listener);
        // Must come after the adapter is created because resetAnchors hands the refilled list to
        // it.
        resetAnchors();
    }

    public void setAnchors(List<MicUserModel> micUsers) {
        // An empty input clears every seat; a non-empty one only overwrites the seats it names, so
        // the other seats keep their previous occupants.
        if (ValidationUtils.isEmptyCollection(micUsers)) {
            resetAnchors();
            return;
        }
        for (MicUserModel micUser : micUsers) {
            updateAnchor(micUser);
        }

    }

    public void resetAnchors() {
        anchors.clear();
        // Placeholder seats are built for positions 0 to 7, matching the adapter rows.
        for (int i = 0; i < 8; i++) {
            anchors.add(MicUserModel.newAudioGuest(i));
        }
        anchorAdapter.setAnchorList(anchors);
    }

    public void removeAnchorByUserId(String userId) {
        // Only the first seat whose id matches is emptied in place at its own position, then that
        // single row is redrawn; equals is called on each seat's id, so seat user info and ids
        // must be non-null.
        if (TextUtils.isEmpty(userId)) return;
        for (int i = 0; i < anchorAdapter.getAnchorList().size(); i++) {
            if (anchorAdapter.getAnchorList().get(i).getUserInfo().getUserid().equals(userId)) {
                anchorAdapter.getAnchorList().get(i).resetToEmptyAudioGuest(i);
                anchorAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    public void refreshMuteAnimation(List<Integer> userIds) {
        // Ids arrive as integers and are compared as decimal strings, e.g. 1024 matches a seat id
        // of "1024"; a null list does nothing, and each id refreshes at most one row with the
        // mute-animation payload.
        for (int i = 0; userIds != null && i < userIds.size(); i++) {
            for (int j = 0; j < anchorAdapter.getAnchorList().size(); j++) {
                if (anchorAdapter.getAnchorList().get(j).getUserInfo().getUserid().equals(String.valueOf(userIds.get(i)))) {
                    anchorAdapter.notifyItemChanged(j, "refresh_mute_animation");
                    break;
                }
            }
        }
    }

    public void updateAnchor(MicUserModel micUser) {
        // Seat indexes are 1-based: index 3 replaces position 2 and redraws row 2, while anything
        // outside 1 to 8, such as 0 or 9, is ignored without error.
        if (micUser.getIndex() > 0 && micUser.getIndex() <= 8) {
            anchors.set(micUser.getIndex() - 1, micUser);
            anchorAdapter.notifyItemChanged(micUser.getIndex() - 1);
        }
    }

    public void applyMuteSeat(WebSocketMessageController.MuteMicSeat seat, boolean isMuteAll) {
        List<MicUserModel> anchors = this.anchors;
        for (int i = 0; i < anchors.size(); i++) {
            for (MicUserModel anchor : anchors) {
                // In mute-all mode every occupied seat, meaning one with a non-empty user id,
                // takes seat.mute; otherwise only the seat matching seat.userId does, and the
                // inner loop stops there.
                if (isMuteAll) {
                    if (!TextUtils.isEmpty(anchor.getUserInfo().getUserid())) {
                        anchor.setMute(seat.mute);
                        anchorAdapter.notifyItemChanged(i, "refresh_mute_status");
                    }
                } else {
                    if (seat.userId.equals(anchor.getUserInfo().getUserid())) {
                        anchor.setMute(seat.mute);
                        anchorAdapter.notifyItemChanged(i, "refresh_mute_status");
                        break;
                    }
                }
            }
        }
    }

    //返回用户是否在麦位上
    public boolean containsUser(String userId) {
        if (anchors == null || anchors.size() == 0){
            return false;
        }
        for (MicUserModel anchor : anchors) {
            // String.valueOf turns a null userId into the text "null", so a null argument only
            // matches a seat whose id is that text.
            if (String.valueOf(userId).equals(anchor.getUserInfo().getUserid())) {
                return true;
            }
        }
        return false;
    }

    public List<MicUserModel> getAnchors() {
        // Returns the adapter's list rather than the anchors field.
        return anchorAdapter.getAnchorList();
    }

    public void showMicView(RoomMicFragment roomMicFragment, View micView) {
        if (micPanel == null) {
            micPanel = new MicRoomAnchorView(roomMicFragment);
        }
        // The given view must be a FrameLayout or the cast throws; the panel is created once and
        // reused, with the adapter attached again on each call.
        FrameLayout micContainer = (FrameLayout) micView;
        micPanel.attachAnchorView(micContainer, anchorAdapter);
    }

    /**
     * 检查用户是否被禁言了
     */
    public boolean isUserMuted(String userId) {
        if (anchors == null || anchors.size() == 0) {
            return false;
        }
        for (MicUserModel anchor : anchors) {
            if (String.valueOf(userId).equals(anchor.getUserInfo().getUserid())) {
                // The first seat holding this user decides; only a mute value of 1 counts as
                // muted, and a user on no seat is reported as not muted.
                return anchor.getMute() == 1;
            }
        }
        return false;
    }
}
