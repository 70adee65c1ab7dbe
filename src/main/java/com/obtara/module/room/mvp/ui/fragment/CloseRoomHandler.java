/*
 * Reacts to a room-close message by posting a RoomClosedEvent on the shared event bus and then
 * sending the fragment's parent activity to its completed page with the same close model. The
 * event is posted first and navigation follows.
 */
package com.obtara.module.room.mvp.ui.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.event.room.RoomClosedEvent;
import com.obtara.module.room.mvp.presenter.RoomFragmentBasePresenter;
import com.obtara.module.room.websocket.WebSocketMessageController;

public class CloseRoomHandler implements RoomFragmentBasePresenter.CloseRoomCallback {
    /**
     * The hot-patch framework sets this when a patch is loaded; each method first asks PatchProxy
     * whether a patch replaces it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final RoomBaseFragment fragment;

    CloseRoomHandler(RoomBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCloseRoom(WebSocketMessageController.CloseRoomModel model) {
        // When a loaded patch claims this method, the patched body has already run, so the
        // original body is skipped.
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 26435, new Class[]{WebSocketMessageController.CloseRoomModel.class}, Void.TYPE).isSupported) {
            return;
        }
        FlowableEventBus.getInstance().post(new RoomClosedEvent());
        fragment.mParentActivity.gotoCompletedPage(model);
    }
}
