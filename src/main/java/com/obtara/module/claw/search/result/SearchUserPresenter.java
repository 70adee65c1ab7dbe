/*
 * Pages through a user search for the current keyword, fetching each page from the search API
 * through the paging base class. The constructor resolves the API and the logged-in user id, and
 * `fetchPage` sends both with the keyword. Call `setKeyword` before a page is fetched, because
 * `fetchPage` reads whatever keyword is stored at that moment.
 */
package com.obtara.module.claw.search.result;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.CLog;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.claw.search.api.SearchUserAPI;
import com.obtara.module.claw.search.modle.SearchUserModle;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordCache;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class SearchUserPresenter extends BasePageListPresenter<SearchUserModle> {
    private String keyword;
    private SearchUserAPI searchApi;
    private String userId;

    public SearchUserPresenter() {
        searchApi = ServiceLocator.getInstance().getService(SearchUserAPI.class);
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        // An empty login id is replaced by "0", and that value is used both for the search request
        // and for the search record cache.
        userId = TextUtils.isEmpty(loginService.getUserId()) ? "0" : loginService.getUserId();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected Subscription fetchPage(int page, int pageSize, Subscriber<List<SearchUserModle>> subscriber) {
        CLog.e("PlaySearchSearchPresenter", "loadData " + keyword);
        // This runs for every page, not only the first, so scrolling to later pages adds the same
        // keyword to the people search record again.
        SearchRecordCache.addRecord(userId, keyword, SearchRecordCache.SearchRecordType.PEOPLE);
        return searchApi.searchUsers(userId, keyword, page, pageSize).subscribe(subscriber);
    }
}
