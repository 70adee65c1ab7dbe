/*
 * Keeps eight mic seats for a room and pushes changes to a MicRoomAnchorAdapter, which it creates
 * and wires to the given click listener. Seats start as placeholder guests built by
 * MicUserModel.newAudioGuest. setMicUsers rebuilds that grid, then writes each given user into the
 * slot for its 1-based index. Lookups and mute updates match seats by user id string, and each
 * change notifies only the affected adapter position, with payloads for mute status or mute
 * animation. showMicView attaches the adapter to a root view through a helper.
 */
package com.obtara.module.room.pk.anim;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.module.room.mvp.ui.adapter.MicRoomAnchorAdapter;
import com.obtara.module.room.mvp.ui.fragment.RoomMicFragment;
import com.obtara.module.room.mvp.ui.view.MicRoomAnchorHelper;
import com.obtara.module.room.websocket.WebSocketMessageController;

import java.util.ArrayList;
import java.util.List;

public class MicAnchorPresenter {

    /**
     * Seat indexes from users run from 1 to this value, and updateSeat drops any index outside
     * that range.
     */
    private static final int MAX_SEAT_COUNT = 8;

    private MicRoomAnchorHelper view;

    private MicRoomAnchorAdapter anchorAdapter;
    /**
     * The seat list handed to the adapter by resetAnchorSeats; slot i is filled by the user whose
     * index is i+1.
     */
    private List<MicUserModel> micUsers = new ArrayList<>();
    private String roomOwnerId;

    public MicAnchorPresenter(MicRoomAnchorAdapter.AnchorClickListener listener) {
        anchorAdapter = new MicRoomAnchorAdapter();
        anchorAdapter.setOnAnchorClickListeners(listener);
        // roomOwnerId is still null here, so the adapter has no owner until setMicUsers runs.
        resetAnchorSeats();
    }

    public void setMicUsers(List<MicUserModel> users, String newRoomOwner) {

        // Set before resetting, so that resetAnchorSeats passes the new owner to the adapter.
        roomOwnerId = newRoomOwner;
        if (CommonUtils.isEmptyCollection(users)) {
            resetAnchorSeats();
        } else {
            // Every call wipes all seats first, so any seat missing from users ends up empty;
            // users at indexes 2 and 5 leave the other six as placeholders.
            resetAnchorSeats();
            for (MicUserModel user : users) {
                updateSeat(user);
            }
        }
    }

    /**
     * 将所有座位重置为空座位
     */
    public void resetAnchorSeats() {

        // Refills the list in place with eight placeholders, one per slot, before rebinding the
        // adapter.
        micUsers.clear();
        for (int i = 0; i < MAX_SEAT_COUNT; i++) {
            micUsers.add(MicUserModel.newAudioGuest(i));
        }
        anchorAdapter.setAnchorList(micUsers);
        anchorAdapter.setRoomOwnerId(roomOwnerId);
    }

    public void resetUserSeat(String userId) {
        // A null or empty id returns at once; otherwise only the first seat with that id is reset
        // and refreshed.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        for (int i = 0; i < anchorAdapter.getAnchorList().size(); i++) {
            if (anchorAdapter.getAnchorList().get(i).getUserInfo().getUserid().equals(userId)) {
                anchorAdapter.getAnchorList().get(i).resetToEmptyAudioGuest(i);
                anchorAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 检查指定人员是否存在于麦上列表中，返回true说明存在，反之false
     */
    public boolean containsUser(String userId) {
        if (micUsers == null || micUsers.size() == 0) {
            return false;
        }
        boolean containsUser = false;
        for (MicUserModel user : micUsers) {
            // String.valueOf turns a null id into the text "null" instead of throwing.
            if (String.valueOf(userId).equals(user.getUserInfo().getUserid())) {
                containsUser = true;
                break;
            }
        }
        return containsUser;
    }


    /**
     * 按座位序号（从1开始）更新麦上用户
     */
    public void updateSeat(MicUserModel user) {
        // The index is 1-based: index 3 goes to slot 2, while index 0 or 9 is ignored without
        // notice.
        if (user.getIndex() > 0 && user.getIndex() <= MAX_SEAT_COUNT) {
            micUsers.set(user.getIndex() - 1, user);
            anchorAdapter.notifyItemChanged(user.getIndex() - 1);
        }
    }

    /**
     * 更新禁麦状态，forAll 为 true 时更新所有麦上用户，否则只更新指定用户
     */
    public void updateMuteStatus(WebSocketMessageController.MuteMicSeat seat, boolean forAll) {
        for (int i = 0; i < micUsers.size(); i++) {
            MicUserModel user = micUsers.get(i);
            // With forAll, only seats that hold a user (non-empty id) take the new mute value, and
            // each is refreshed with a mute-status payload.
            if (forAll) {
                if (!TextUtils.isEmpty(user.getUserInfo().getUserid())) {
                    user.setMute(seat.mute);
                    anchorAdapter.notifyItemChanged(i, "refresh_mute_status");
                }
            } else {
                // Otherwise only the first seat whose id matches seat.userId changes.
                if (seat.userId.equals(user.getUserInfo().getUserid())) {
                    user.setMute(seat.mute);
                    anchorAdapter.notifyItemChanged(i, "refresh_mute_status");
                    break;
                }
            }
        }
    }

    public List<MicUserModel> getAnchorList() {
        return anchorAdapter.getAnchorList();
    }


    public void refreshMuteAnimation(List<Integer> muteUsers) {
        // Ids arrive as integers and are compared as their decimal strings; each id refreshes at
        // most one seat, and a null list does nothing.
        for (int i = 0; muteUsers != null && i < muteUsers.size(); i++) {
            for (int j = 0; j < anchorAdapter.getAnchorList().size(); j++) {
                if (anchorAdapter.getAnchorList().get(j).getUserInfo().getUserid()
                        .equals(String.valueOf(muteUsers.get(i)))) {
                    anchorAdapter.notifyItemChanged(j, "refresh_mute_animation");
                    break;
                }
            }
        }
    }

    public void showMicView(RoomMicFragment roomMicFragment, View root) {
        // The helper is built once and reused; later calls only attach the adapter to the new
        // root, which must be a FrameLayout.
        if (view == null) {
            view = new MicRoomAnchorHelper(roomMicFragment);
        }
        view.attachAnchorList((FrameLayout) root, anchorAdapter);
    }

    /**
     * 是否在麦上，并且麦被禁用
     */
    public boolean isUserMuted(String userId) {
        if (micUsers == null || micUsers.size() == 0) {
            return false;
        }
        for (MicUserModel user : micUsers) {
            if (String.valueOf(userId).equals(user.getUserInfo().getUserid())) {
                // A seat counts as muted only when getMute() is 1, and an id that is on no seat
                // gives false.
                return user.getMute() == 1;
            }
        }
        return false;
    }
}
