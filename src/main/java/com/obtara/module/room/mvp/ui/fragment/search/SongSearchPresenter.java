/*
 * Pages song search results for the current keyword and adds that keyword to the user's room-song
 * search history before every page request. The keyword must be set through setKeyword before
 * fetchPage runs; the result fragment sets it just before calling reload. The user id is resolved
 * once, when the presenter is built, from the login service obtained through ARouter. That id keys
 * the history records.
 */
package com.obtara.module.room.mvp.ui.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordCache;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.mvp.model.bean.RoomSongSearchBean;

import java.util.List;

import rx.Subscription;
import rx.Subscriber;

public class SongSearchPresenter extends PageListPresenter<RoomSongSearchBean> {
    private String userId;
    private String keyword;

    public SongSearchPresenter(SongSearchResultFragment activity) {
        LoginService loginService = (LoginService) (ARouter.getInstance().build("/login/service/LoginService")
                .navigation());
        // TextUtils.isEmpty is true for both null and "", so any user without a login id is stored
        // under "0" and all such users share one history list.
        this.userId = TextUtils.isEmpty(loginService.getUserId()) ? "0" : loginService.getUserId();

        Bundle arguments = activity.getArguments();
        if (arguments != null) {
            SessionInfo sessionInfo = ((SessionInfo) (arguments
                    .getSerializable("bd_sessioninfo")));

            if (sessionInfo != null && sessionInfo
                    .getRoomInfo() != null) {
                sessionInfo.getRoomInfo().getSessionId();
            }
        }

    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected Subscription fetchPage(int pageIndex, int pageSize,
                                       Subscriber<List<RoomSongSearchBean>> subscriber) {
        // This runs on every page fetch, not only the first, so addRecord is called with the same
        // keyword again for each further page; saveRecords follows for the same user and record
        // type.
        SearchRecordCache.addRecord(userId, keyword, SearchRecordCache.SearchRecordType.ROOMSONG);
        SearchRecordCache.saveRecords(userId, SearchRecordCache.SearchRecordType.ROOMSONG);

        // The request is subscribed directly with the subscriber supplied by the paging base
        // class, and the resulting Subscription is returned to it.
        return ServiceLocator.getInstance()
                .getService(LiveRoomAPI.class)
                .searchSongs(keyword, pageIndex, pageSize)
                .subscribe(subscriber);

    }
}
