/*
 * Loads the room's queued-song list page by page and runs the delete, move-to-top and queue-length
 * actions against one room session. The session id is read once from the fragment's arguments in
 * the constructor and reused by every request. Each action subscribes on an IO thread and gets its
 * result on the Android main thread. Delete and move-to-top then change the item list held by the
 * paging base class, and each action posts a SongReadyEvent on the event bus.
 */
package com.obtara.module.room.mvp.ui.fragment.songready;

import android.os.Bundle;

import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.mvp.model.bean.RoomSongReadyBean;

import rx.Subscription;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 获取点歌台列表，展示数据
 */

public class SongChoosePresenter extends PageListPresenter<RoomSongReadyBean> {
    
    /**
     * Stays 0 when the arguments, the session info or its room info is missing, and that 0 is then
     * sent with every request.
     */
    private int sessionId;

    public SongChoosePresenter(SongChooseReadyFragment fragment) {
        
        Bundle bundle = fragment.getArguments();
        if (bundle != null) {
            // Expects a SessionInfo under the key "bd_sessioninfo"; any other object stored there
            // makes this cast throw ClassCastException.
            final SessionInfo sessionInfoBase = (SessionInfo) bundle.getSerializable("bd_sessioninfo");
            if (sessionInfoBase != null && sessionInfoBase.getRoomInfo() != null) {
                sessionId = sessionInfoBase.getRoomInfo().getSessionId();
            }
        }
    }

    @Override
    public Subscription fetchPage(int offset, int limit, Subscriber subscriber) {
        
        // Called by the paging base with offset and limit; unlike the actions below, no schedulers
        // are set on this request here.
        return ServiceLocator.getInstance().getService(LiveRoomAPI.class).getSingSongList(sessionId, offset, limit).subscribe(subscriber);
    }

    public void deleteSong(final RoomSongReadyBean song) {
        
        ServiceLocator.getInstance().getService(LiveRoomAPI.class).deleteSong(sessionId, song.getMicid())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ToastingSubscriber<Object>(true) {
                    @Override
                    public void onError(Throwable e) {
                        
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        
                        // The server reply is shown as the toast text, and the local list changes
                        // only after a successful reply, so a failed delete leaves the item in
                        // place.
                        ToastUtils.show(ArmsUtils.getContext(), String.valueOf(o));
                        getItems().remove(song);
                        EventBusManager.getInstance().post(new SongReadyEvent(1, 2));
                    }
                });
    }

    public void moveToTop(final RoomSongReadyBean song) {
        
        ServiceLocator.getInstance().getService(LiveRoomAPI.class).stickySong(sessionId, song.getMicid())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ToastingSubscriber<Object>(true) {
                    @Override
                    public void onError(Throwable e) {
                        
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        
                        ToastUtils.show(ArmsUtils.getContext(), String.valueOf(o));
                        // Removing before inserting at index 0 keeps the song from being listed
                        // twice; the removal matches the item by equals.
                        getItems().remove(song);
                        addItem(0, song);
                        // Position 0 is the index the song was just moved to.
                        EventBusManager.getInstance().post(new SongReadyEvent(0, 4));
                    }
                });
    }

    public void refreshPosition() {
        
        ServiceLocator.getInstance().getService(LiveRoomAPI.class).getSingSongLen(sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ToastingSubscriber<Object>(false) {
                    @Override
                    public void onError(Throwable e) {
                        
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        
                        // The reply's string form is parsed as the queue length and sent as the
                        // event position with type 3.
                        EventBusManager.getInstance().post(new SongReadyEvent(Integer.parseInt(String.valueOf(o)), 3));
                    }
                });
    }
}
