/*
 * Builds a single page of search-history rows for one record type. It reads the cached records for
 * the current user and wraps each one as a SearchWord. It then emits either an empty list or a
 * title row followed by one label item that holds every word. fetchPage ignores pageNumber and
 * pageSize, and isEnded returns true, so paging stops after this page.
 */
package com.obtara.module.core.component.searchbar.search.record;

import com.alibaba.android.arouter.launcher.ARouter;

import android.text.TextUtils;

import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.R;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class SearchRecordSectionList extends BasePageListPresenter<ISectionItem> {

    private SearchRecordCache.SearchRecordType recordType;

    public SearchRecordSectionList(SearchRecordCache.SearchRecordType recordType) {
        this.recordType = recordType;
    }

    @Override
    protected Subscription fetchPage(int pageNumber, int pageSize, Subscriber<List<ISectionItem>> callback) {
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        // When the login service reports an empty user id, records are read under the id "0".
        return Observable.just(SearchRecordCache.getRecords(TextUtils.isEmpty(loginService.getUserId()) ? "0" : loginService.getUserId(), this.recordType))
                .flatMap(Observable::from)
                .map(SearchWord::new)
                .toList()
                .map(searchWords -> {
                    List<ISectionItem> sectionItems = new ArrayList<>();
                    // With no history the list stays empty, so no title row is shown.
                    if (searchWords.size() > 0) {
                        // The title row carries the clear icon drawable and is always placed
                        // before the label item.
                        SortTitleItem sortTitleItem = new SortTitleItem(ResourceUtils.getString(R.string.search_history_sort_title), null, 0);
                        sortTitleItem.setDrawable(R.drawable.search_record_clear_icon);
                        sectionItems.add(sortTitleItem);
                        sectionItems.add(new SearchRecordLabelItem(searchWords));
                    }
                    return sectionItems;
                })
                .subscribe(callback);
    }

    @Override
    public int getItemViewType(int position) {
        // Each item reports its own view type, so adapters can tell the title row from the label
        // row.
        return getItem(position).getItemType();
    }

    @Override
    public boolean isEnded() {
        return true;
    }

}
