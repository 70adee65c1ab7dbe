/*
 * Supplies pages of songs to a paged list fragment, either from the remote room recommendation API
 * or from the locally saved chosen-song list. It also asks the server how many songs are already
 * queued in the room. The constructor must run first: it reads the room session id from the
 * fragment arguments and the user id from the login service. fetchPage uses the user id to read
 * the local cache, and fetchReadyCount uses the session id to query the queue count.
 * fetchReadyCount reports that count by posting a SongReadyEvent on the event bus.
 */
package com.obtara.module.room.mvp.ui.fragment.songlist;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.integration.EventBusManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.mvp.model.bean.RoomSongSearchBean;
import com.obtara.module.room.mvp.ui.fragment.songready.SongReadyEvent;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SongListDataSource extends PageListPresenter<RoomSongSearchBean> {

    /**
     * 选歌列表点歌数据源
     * */

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays 0 when the fragment arguments hold no session info or no room info.
     */
    private int sessionId;
    /**
     * Stays empty when the login service cannot be resolved.
     */
    private String userId = "";
    /**
     * Fixed at construction: true pages through the server recommendation list, and false serves
     * the saved songs.
     */
    private boolean useRemote;

    public SongListDataSource(BasePageListFragment provider, boolean useRemote) {
        super();
        Bundle bundle = provider.getArguments();
        if (bundle != null) {
            SessionInfo sessionInfo = (SessionInfo) bundle.getSerializable("bd_sessioninfo");
            if (sessionInfo != null && sessionInfo.getRoomInfo() != null) {
                sessionId = sessionInfo.getRoomInfo().getSessionId();
            }
        }
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        if (loginService != null) {
            userId = loginService.getUserId();
        }
        this.useRemote = useRemote;
    }



    /**
     * The remote path passes offset and pageSize to the server. The local path ignores both and
     * emits the whole saved list, at most 200 songs, as one page. Observable.just emits during
     * subscribe, so the local page reaches the subscriber on the calling thread.
     */
    @Override
    public Subscription fetchPage(int offset, int pageSize, rx.Subscriber subscriber) {

        Object[] args = {offset, pageSize, subscriber};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] argTypes = {int.class, int.class, rx.Subscriber.class};
        PatchProxyResult patch = PatchProxy.proxy(args, this, redirect, false, 26868, argTypes, Subscription.class);
        if (patch.isSupported) {
            return (Subscription) patch.result;
        }
        if (useRemote) {
            return ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                    .getRoomRecommendList(offset, pageSize)
                    .subscribe(subscriber);
        } else {
            return Observable.just(RoomSongChooseCache.getSavedSongs(userId)).subscribe(subscriber);
        }
    }
    /**
     *
     * 获取已点歌曲数量
     * */
    public void fetchReadyCount() {

        Object[] args = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] argTypes = {};
        if (PatchProxy.proxy(args, this, redirect, false, 26870, argTypes, void.class).isSupported) {
            return;
        }
        // The request runs on the io scheduler, and its result is delivered on the main thread, so
        // the event is posted from the UI thread.
        ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .getSingSongLen(sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastingSubscriber<Object>(false) {
                    @Override
                    public void onError(Throwable e) {

                        Object[] args = {e};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        Class[] argTypes = {Throwable.class};
                        if (PatchProxy.proxy(args, this, redirect, false, 26873, argTypes, void.class).isSupported) {
                            return;
                        }
                        // Failures are passed to the base subscriber's handling, and no count
                        // event is posted.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {

                        Object[] args = {o};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        Class[] argTypes = {Object.class};
                        if (PatchProxy.proxy(args, this, redirect, false, 26874, argTypes, void.class).isSupported) {
                            return;
                        }
                        // The response is turned into an int through its string form; a
                        // non-numeric value makes parseInt throw a NumberFormatException inside
                        // onNext.
                        EventBusManager.getInstance().post(new SongReadyEvent(Integer.parseInt(String.valueOf(o)), 3));
                    }
                });
    }
}
