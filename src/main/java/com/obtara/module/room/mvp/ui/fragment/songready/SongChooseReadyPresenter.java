/*
 * Loads one room session's ready songs page by page and runs the two row actions against the room
 * API. The session id is read once from the fragment's arguments; if they lack session or room
 * info it stays 0, and every request uses that value. Each action updates the local item list on
 * success and posts a ReadyCountEvent so the dialog title and list fragment can react.
 * refreshReadyCount instead posts the server's total, and the action calls run on the io scheduler
 * and deliver results on the main thread.
 */
package com.obtara.module.room.mvp.ui.fragment.songready;

import com.jess.arms.integration.EventBusManager;
import android.os.Bundle;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.room.bean.SessionInfoBase;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.mvp.model.bean.RoomSongReadyBean;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SongChooseReadyPresenter extends BasePageListPresenter<RoomSongReadyBean> {
    private int sessionId;

    public SongChooseReadyPresenter(SongChooseReadyFragment mView) {
        Bundle args = mView.getArguments();
        if (args != null) {
            SessionInfoBase mSessionInfo = (SessionInfo) args.getSerializable(SongChooseReadyDialog.BD_SESSIONINFO);
            if (mSessionInfo != null && mSessionInfo.getRoomInfo() != null) {
                sessionId = mSessionInfo.getRoomInfo().getSessionId();
            }
        }
    }

    @Override
    protected Subscription fetchPage(int start, int count, Subscriber s) {
        return ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .getSingSongList(sessionId, start, count)
                .subscribe(s);
    }

    /**
     * Calls stickySong with the bean's micid; on success the bean moves to index 0 of the local
     * list, so with A, B, C and bean C the list becomes C, A, B.
     */
    public void removeFromReady(final RoomSongReadyBean bean) {
        ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .stickySong(sessionId, bean.getMicid())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onNext(Object result) {
                        // The server result is shown as text in a snackbar.
                        SnackbarUtils.showMessage(ArmsUtils.getContext(), String.valueOf(result));

                        // Removing the bean before re-inserting it keeps it from appearing twice
                        // in the list.
                        getItems().remove(bean);
                        addItem(0, bean);

                        // Type 4 makes the fragment rebind every row so the order numbers follow
                        // the new positions, while the dialog count stays the same.
                        EventBusManager.getInstance().post(new ReadyCountEvent(0, 4));
                    }
                });
    }

    /**
     * Asks the server for the number of ready songs and posts it as a type 3 event, which sets the
     * dialog count outright.
     */
    public void refreshReadyCount() {
        ServiceLocator.getInstance().getService(LiveRoomAPI.class)
            .getSingSongLen(sessionId)
            .subscribeOn(Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ErrorToastSubscriber<Object>(false) {
                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                }

                @Override
                public void onNext(Object result) {
                    // The result must print as a plain integer, such as 5 giving a count of 5;
                    // otherwise Integer.parseInt throws NumberFormatException.
                    EventBusManager.getInstance().post(new ReadyCountEvent(Integer.parseInt(String.valueOf(result)), 3));
                }
            });
    }

    /**
     * Calls deleteSong with the bean's micid and, on success, removes the bean from the local
     * list.
     */
    public void moveToTop(final RoomSongReadyBean bean) {
        ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .deleteSong(sessionId, bean.getMicid())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onNext(Object result) {
                        SnackbarUtils.showMessage(ArmsUtils.getContext(), String.valueOf(result));

                        getItems().remove(bean);

                        // Type 2 lowers the dialog count by one, whatever the count field holds,
                        // and makes the fragment rebind rows so they are renumbered.
                        EventBusManager.getInstance().post(new ReadyCountEvent(1, 2));
                    }
                });
    }
}
