/*
 * Loads the user's search history as a single page of list items for the history section.
 * fetchPage looks up the user id, reads the cached records for this pager's record type, and wraps
 * each one as a SearchKeyword. When there is at least one keyword, it emits a title row followed
 * by one label item that holds every keyword. isEnded always reports true, so the whole history
 * arrives in that one page.
 */
package com.obtara.module.core.component.searchbar.search.record;

import android.text.TextUtils;
import android.view.View;

import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.R;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class SearchRecordPager extends BasePageListPresenter<ISectionItem> {

    private SearchRecordCache.SearchRecordType recordType;

    public SearchRecordPager(SearchRecordCache.SearchRecordType recordType) {
        this.recordType = recordType;
    }

    @Override
    protected Subscription fetchPage(int offset, int count, Subscriber<List<ISectionItem>> subscriber) {
        LoginService loginService = (LoginService) ARouter.getInstance()
                .build("/login/service/LoginService")
                .navigation();
        // A null or empty user id falls back to "0" before the cache lookup.
        String userId = TextUtils.isEmpty(loginService.getUserId()) ? "0" : loginService.getUserId();
        // offset and count are not used; the full record list is read at once and collected with
        // toList.
        return Observable.just(SearchRecordCache.getRecords(userId, recordType))
                .flatMap(Observable::from)
                .map(SearchKeyword::new)
                .toList()
                .map(searchKeywords -> {
                    List<ISectionItem> models = new ArrayList<>();
                    // With no keywords the page is empty, so neither the title nor the label row
                    // shows; three keywords give exactly two items, the title and one label item
                    // holding all three.
                    if (searchKeywords.size() > 0) {
                        SortTitleItem sortTitleItem = new SortTitleItem(ResourceUtils.getString(R.string.search_history_sort_title), null, View.VISIBLE);
                        sortTitleItem.setDrawable(R.drawable.search_record_clear_icon);
                        models.add(sortTitleItem);
                        SearchRecordLabelItem searchRecordLabelItem = new SearchRecordLabelItem(searchKeywords);
                        models.add(searchRecordLabelItem);
                    }
                    return models;
                })
                .subscribe(subscriber);
    }

    @Override
    public boolean isEnded() {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row's view type comes from the item itself; a SortTitleItem, for example, reports
        // TYPE_SYNTHESIZE_SORT_TITLE.
        return getItem(position).getItemType();
    }
}
