/*
 * Supplies pages of songs to both song list fragments and picks the source by the online flag.
 * Online, it calls the room recommendation API with the requested offset and size. Offline, it
 * returns the whole list stored in SongListCache under the user id. The constructor reads the
 * session id from the fragment's serialized session info and the user id from the login service
 * found through ARouter; either keeps its default, 0 or empty, when unavailable. checkSongReady
 * fetches the sing song length for that session on an IO thread and posts it on the main thread.
 */
package com.obtara.module.room.mvp.ui.fragment.songlist;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.integration.EventBusManager;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.SessionInfoBase;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.mvp.model.bean.RoomSongSearchBean;
import com.obtara.module.room.mvp.ui.fragment.songready.SongReadyEvent;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SongListPresenter extends BasePageListPresenter<RoomSongSearchBean> {
    private boolean online;
    private String userId = "";
    private int sessionId;

    public SongListPresenter(BasePageListFragment baseView, boolean online) {
        Bundle arguments = baseView.getArguments();
        if (arguments != null) {
            // The stored argument is cast to SessionInfo, and sessionId is set only when both the
            // info and its room info are present.
            SessionInfoBase sessionInfo = (SessionInfo) arguments.getSerializable("bd_sessioninfo");
            if (sessionInfo != null && sessionInfo.getRoomInfo() != null) {
                sessionId = sessionInfo.getRoomInfo().getSessionId();
            }
        }
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        if (loginService != null) {
            // userId becomes the key suffix for SongListCache, so the history list is read per
            // logged-in user.
            userId = loginService.getUserId();
        }
        this.online = online;
    }

    @Override
    protected Subscription fetchPage(final int offset, final int pageSize, Subscriber subscriber) {
        if (online) {
            // Only this branch honours offset and pageSize; the cached branch ignores both.
            return ServiceLocator.getInstance().getService(LiveRoomAPI.class).getRoomRecommendList(offset, pageSize).subscribe(subscriber);
        } else {
            return Observable.just(SongListCache.loadSongs(userId)).subscribe(subscriber);
        }
    }

    public void checkSongReady() {
        ServiceLocator.getInstance().getService(LiveRoomAPI.class).getSingSongLen(sessionId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>(false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object response) {
                        // The response is turned into text and parsed as an int, so it must be
                        // numeric text; for example, a response of 5 posts new SongReadyEvent(5,
                        // 3).
                        EventBusManager.getInstance().post(new SongReadyEvent(Integer.parseInt(String.valueOf(response)), 3));
                    }
                });
    }
}
