/*
 * Pages user search results for a keyword, passing the base presenter's offset and page size
 * straight to the search API.
 */
package app.search;

import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.search.api.SearchApi;
import com.obtara.module.search.bean.FriendsInfo;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * 按关键字搜索好友
 */
public class FriendListPager extends BasePageListPresenter<FriendsInfo> {
    /**
     * Null until setKeyword is called and read on every page fetch, so set it before any page is
     * requested.
     */
    private String keyword;

    @Override
    protected Subscription fetchPage(int nextOffset, int maxNum, Subscriber<List<FriendsInfo>> subscriber) {
        return ServiceLocator.getInstance().getService(SearchApi.class)
                .searchUsers(keyword, nextOffset, maxNum)
                .subscribe(subscriber);
    }

    /**
     * Delegates to the base presenter's clear, typically before searching with a new keyword.
     */
    public void reset() {
        clear();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
