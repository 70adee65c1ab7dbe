/*
 * Supplies the paging base class with pages of a room's audience by forwarding each page request
 * to the live-room API; the room id and session id are fixed at construction.
 */
package com.obtara.module.room.mvp.presenter;

import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.paging.BasePagingPresenter;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.mvp.model.AudienceModel;

import java.util.List;

import rx.Subscription;
import rx.Subscriber;

/**
 * Loads the audience list of a room page by page.
 */
public class AudienceListLoader extends BasePagingPresenter<AudienceModel> {

    private int roomId;
    /**
     * Not sent with the page request; it is only kept for callers through getSessionId.
     */
    private String sessionId;

    public AudienceListLoader(int roomId, String sessionId) {
        this.roomId = roomId;
        this.sessionId = sessionId;
    }

    /**
     * The base class chooses offset and count, and the returned Subscription is its handle on the
     * request; no scheduler is set here.
     */
    @Override
    protected Subscription fetchPage(int offset, int count, Subscriber<List<AudienceModel>> subscriber) {
        return ServiceLocator.getInstance()
                .getService(LiveRoomAPI.class)
                .getAudienceList(roomId, offset, count)
                .subscribe(subscriber);
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getRoomId() {
        return roomId;
    }
}
