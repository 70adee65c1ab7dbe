/*
 * Loads paged song search results for a keyword through PlaySingAPI and records that keyword in
 * the user's search history. Call setKeyword before any page is fetched, because fetchPage reads
 * the field directly.
 */
package com.obtara.module.play.mvp.playsing.mainboard.search.result;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.CLog;
import com.obtara.common.service.base.FeedBase;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordCache;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class PlaySearchResultPresenter extends BasePageListPresenter<FeedBase> {
    /**
     * Null until setKeyword runs; one value feeds both the history record and the search request.
     */
    private String keyword;
    private PlaySingAPI searchApi;
    private String userId;

    public PlaySearchResultPresenter() {
        this.searchApi = ServiceLocator.getInstance().getService(PlaySingAPI.class);
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        // TextUtils.isEmpty is true for null or empty, so a missing login id files history under
        // "0".
        this.userId = TextUtils.isEmpty(loginService.getUserId()) ? "0" : loginService.getUserId();
    }

    @Override
    protected Subscription fetchPage(int page, int limit, Subscriber<List<FeedBase>> listCallback) {
        CLog.e("tester", "loadData " + this.keyword);
        // Runs for every page requested, not only the first, so paging records the keyword again
        // each time.
        SearchRecordCache.addRecord(this.userId, this.keyword, SearchRecordCache.SearchRecordType.PLAYSING);
        // Results go straight into the caller's subscriber, and the Subscription is returned to
        // the caller.
        return this.searchApi.searchSongs(this.keyword, page, limit).subscribe(listCallback);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
