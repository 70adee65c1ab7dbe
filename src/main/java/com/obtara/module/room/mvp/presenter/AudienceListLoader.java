package com.obtara.module.room.mvp.presenter;

import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.paging.BasePagingPresenter;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.mvp.model.AudienceModel;

import java.util.List;

import rx.Subscription;
import rx.j_2;

/**
 * Loads the audience list of a room page by page.
 */
public class AudienceListLoader extends BasePagingPresenter<AudienceModel> {

    private int roomId;
    private String sessionId;

    public AudienceListLoader(int roomId, String sessionId) {
        this.roomId = roomId;
        this.sessionId = sessionId;
    }

    @Override
    protected Subscription loadPage(int offset, int count, j_2<List<AudienceModel>> subscriber) {
        return ServiceLocator.getInstance()
                .getService(LiveRoomAPI.class)
                .getAudienceList(roomId, offset, count)
                .a(subscriber);
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getRoomId() {
        return roomId;
    }
}
