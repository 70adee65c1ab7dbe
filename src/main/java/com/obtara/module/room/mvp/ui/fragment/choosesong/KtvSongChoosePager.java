/*
 * Loads the room's queued songs page by page and applies two server-side actions to single
 * entries, keeping the local list and the view in step. The session id is read once from the
 * fragment's arguments in the constructor and is then sent with every request. fetchPage passes
 * each requested slice to the room API. deleteSong and stopSong call the server on the IO
 * scheduler, then on the main thread they edit getItems(), refresh the view and post an
 * EmptyListEvent on FlowableEventBus, so bus listeners learn whether the list became empty.
 */
package com.obtara.module.room.mvp.ui.fragment.choosesong;

import android.os.Bundle;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.mvp.model.bean.RoomSongReadyBean;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * overview: 房间点歌列表pager
 */
public class KtvSongChoosePager extends PageListPresenter<RoomSongReadyBean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays 0 when the fragment has no arguments, no "sessionInfo" entry or no room info, and that
     * 0 is then sent with every request.
     */
    private int sessionId;
    private Bundle arguments;
    private SessionInfo sessionInfo;

    public KtvSongChoosePager(KtvSongChooseFragment fragment) {
        arguments = fragment.getArguments();
        if (arguments != null) {
            sessionInfo = (SessionInfo) arguments.getSerializable("sessionInfo");
            if (sessionInfo != null && sessionInfo.getRoomInfo() != null) {
                sessionId = sessionInfo.getRoomInfo().getSessionId();
            }
        }

    }

    @Override
    protected Subscription fetchPage(int position, int length, Subscriber emitter) {
        // When an installed Robust patch handles this call, its result is returned and the body
        // below is skipped; the same guard opens the methods and callbacks below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), new Integer(length), emitter}, this, changeQuickRedirect, false, 26782, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        // position and length go to the API unchanged, and the emitter subscribes directly, with
        // no scheduler set here.
        return ServiceLocator.getInstance().getService(LiveRoomAPI.class).getSingSongList(sessionId, position, length).subscribe(emitter);
    }

    public void deleteSong(RoomSongReadyBean song) {
        if (PatchProxy.proxy(new Object[]{song}, this, changeQuickRedirect, false, 26784, new Class[]{RoomSongReadyBean.class}, Void.TYPE).isSupported) {
            return;
        }

        // Calls stickySong for this song's micid; the request runs on the IO scheduler and its
        // result is handled on the main thread, where getItems() and the view may be changed.
        ServiceLocator.getInstance().getService(LiveRoomAPI.class).stickySong(sessionId, song.getMicid())
                .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ToastingSubscriber<Object>(true) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(Throwable t) {
                if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 26787, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On failure only the base class handles the error; the list and view stay as they
                // were.
                super.onError(t);
            }

            @Override
            public void onNext(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 26788, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The reply is shown as text through String.valueOf, so a null reply appears as
                // "null".
                ToastUtils.show(ArmsUtils.getContext(), String.valueOf(o));
                // The song moves up to the second row, right after the one being sung. Removal
                // uses the list's equality check, so song must match an entry already in the list.
                getItems().remove(song);
                getItems().add(1, song);
                view.onDataSetChanged(isEnded());

                EmptyListEvent emptyListEvent = new EmptyListEvent();
                if (CommonUtils.isEmptyCollection(getItems())) {
                    emptyListEvent.setEmpty(true);
                }
                FlowableEventBus.getInstance().post(emptyListEvent);
            }
        });
    }

    /**
     * Follows the same flow as deleteSong, but deletes the song on the server and notifies the
     * view after removing it.
     */
    public void stopSong(RoomSongReadyBean song) {
        if (PatchProxy.proxy(new Object[]{song}, this, changeQuickRedirect, false, 26783, new Class[]{RoomSongReadyBean.class}, Void.TYPE).isSupported) {
            return;
        }

        // Same scheduling as in deleteSong, but calls the API's deleteSong with the session id and
        // micid.
        ServiceLocator.getInstance().getService(LiveRoomAPI.class).deleteSong(sessionId, song.getMicid())
                .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ToastingSubscriber<Object>(true) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(Throwable t) {
                if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 26785, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onError(t);
            }

            @Override
            public void onNext(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 26786, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                ToastUtils.show(ArmsUtils.getContext(), String.valueOf(o));
                // If no entry equals song, remove changes nothing, yet the view is still refreshed
                // and an event is still posted.
                getItems().remove(song);
                view.onDataSetChanged(isEnded());

                EmptyListEvent emptyListEvent = new EmptyListEvent();
                if (CommonUtils.isEmptyCollection(getItems())) {
                    // With one song left, removing it makes the list empty and the event carries
                    // true; with two songs, one remains and the event keeps its default false.
                    emptyListEvent.setEmpty(true);
                }
                FlowableEventBus.getInstance().post(emptyListEvent);
            }
        });
    }

}
