/*
 * Loads the current user's search history of the type given at construction and emits it as list
 * items for a pager. fetchPage reads the stored strings from SearchRecordCache, wraps each one in
 * a SearchWord, and emits either an empty list or a title row followed by one label item holding
 * every word. isEnded returns true, so the pager stops after this single page. Each method first
 * asks PatchProxy and returns its result instead when that result is supported.
 */
package com.obtara.module.core.component.searchbar.search.record;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.R;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 搜索记录
 */

public class SearchRecordPresenter extends PageListPresenter<ISectionItem> {

    /**
     * Passed to every PatchProxy.proxy call in this class; when the call reports isSupported, its
     * result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Chooses which stored history list SearchRecordCache returns; it is set only in the
     * constructor.
     */
    private SearchRecordCache.SearchRecordType searchRecordType;

    public SearchRecordPresenter(SearchRecordCache.SearchRecordType searchRecordType) {

        this.searchRecordType = searchRecordType;
    }

    @Override
    public boolean isEnded() {
        // All history is loaded in one fetch, so there is never a second page.
        return true;
    }

    /**
     * 组合搜索关键词和标题项
     */
    @Override
    public rx.Subscription fetchPage(int index, int pageSize, Subscriber<List<ISectionItem>> holderEmitter) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{index, pageSize, holderEmitter}, this, changeQuickRedirect, false, 15493, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, rx.Subscription.class);
        if (result.isSupported) {
            return (rx.Subscription) result.result;
        }
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        String userId = loginService.getUserId();
        // A null or empty user id reads the records stored under "0". The index and pageSize
        // arguments do not limit the list.
        List<String> list = SearchRecordCache.getRecords(TextUtils.isEmpty(userId) ? "0" : loginService.getUserId(), searchRecordType);
        // 先整体发出记录列表，再逐条展开成关键词
        return Observable.<List<String>>just(list)
                .flatMap(Observable::from)
                .map(SearchWord::new)
                .toList()
                .map(
                        strings -> {
                            PatchProxyResult lambdaResult = PatchProxy.proxy(new Object[]{strings}, null, changeQuickRedirect, true, 15494, new Class[]{List.class}, List.class);
                            if (lambdaResult.isSupported) {
                                return (List<ISectionItem>) lambdaResult.result;
                            }
                            List<ISectionItem> itemList = new ArrayList<>();
                            // With no history the emitted list is empty, so no title or clear icon
                            // appears. Three records give two items: the title and one label item
                            // holding three words.
                            if (strings.size() > 0) {

                                SortTitleItem sortTitleItem = new SortTitleItem(ResourceUtils.getString(R.string.search_history_sort_title), null, View.VISIBLE);
                                sortTitleItem.setDrawable(R.drawable.search_record_clear_icon);
                                itemList.add(sortTitleItem);
                                itemList.add(new SearchRecordLabelItem(strings));
                            }

                            return itemList;
                        }
                ).subscribe(holderEmitter);
    }

    /**
     * 返回不同item type，区分不同的列表数据
     */
    @Override
    public int getItemViewType(int position) {

        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{position}, this, changeQuickRedirect, false, 15492,
                new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Each item supplies its own view type, so the title and label rows get different layouts.
        return this.getItem(position).getItemType();
    }
}
