/*
 * Fragment that shows the search history for one SearchRecordType and lets the user rerun or clear
 * it. The type arrives in the arguments bundle, is read in onAttach and passed to the
 * SearchRecordPager that getPresenter builds, and the adapter is built around that same presenter.
 * Tapping a history tag submits its keyword to the search bar handler. Tapping the sort title's
 * arrow opens a confirm dialog whose left button empties both the presenter's list and
 * SearchRecordCache for the current user. onRecord reloads the pager.
 */
package com.obtara.module.core.component.searchbar.search.record;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.R;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.ext.DefaultPagingCallback;
import com.obtara.module.core.component.searchbar.state.impl.BaseSearchPageListFragment;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

public class SearchRecordFragment extends BaseSearchPageListFragment<ISectionItem> {

    /**
     * Bundle key under which newInstance stores the type and onAttach reads it back.
     */
    public static final String ARGMENT_SEARCH_RECORD_TYPE = "argment_search_record_type";

    private SearchRecordCache.SearchRecordType mSearchRecordType;

    public static SearchRecordFragment newInstance(SearchRecordCache.SearchRecordType type) {
        SearchRecordFragment fragment = new SearchRecordFragment();
        Bundle bundle = BundleUtils.buildBundle(ARGMENT_SEARCH_RECORD_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected PagingListView.EmptyViewRenderer<ISectionItem> getEmptyViewRender() {
        return new DefaultPagingCallback<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no rows to show, the refresh layout's loading indicator is hidden right away.
        if (isEmpty() && getView() != null) {
            ((CbRefreshLayout) getView().findViewById(R.id.swipe_refresh)).hideLoading();
        }
        // Re-runs a search with the keyword of the tapped history tag.
        getAdapter().setTagClickListener(tag -> mSearchBarHandler.searchSubmit(tag.getKeyword(), 4));
        getAdapter().setOnItemChildClickListener((adapter, view, position) -> {
            // Only the sort title's arrow, which the adapter registers for child clicks, opens the
            // clear dialog.
            if (view.getId() == SearchRecordSortTitleViewHolder.VIEW_ID_SORT_TITLE_MORE) {
                String leftBtnTxt = "";
                String rightBtnTxt = "";
                DialogInterface.OnClickListener leftBtnListener = (dialog, which) -> {
                    // Clears the on-screen list first, then the cached and stored history for the
                    // same type.
                    getPresenter().clear();
                    LoginService userService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
                    // An empty or null user id is replaced by "0", the same fallback key used when
                    // the history is cleared.
                    SearchRecordCache.clearRecords(TextUtils.isEmpty(userService.getUserId()) ? "0" : userService.getUserId(), mSearchRecordType);
                };
                DialogInterface.OnClickListener rightBtnListener = (dialog, which) -> {
                    // do nothing
                };
                DialogHelper.showConfirmDialog(getActivity(), leftBtnTxt, rightBtnTxt, true, leftBtnListener, rightBtnListener);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // GLOBAL is used when the arguments hold no type. The pager reads this field when
        // getPresenter builds it, so the type has to be set here first.
        mSearchRecordType = BundleUtils.getSerializable(getArguments(), ARGMENT_SEARCH_RECORD_TYPE, SearchRecordCache.SearchRecordType.GLOBAL);
    }

    @Override
    public void onRecord() {
        // Reloads the pager so the list is rebuilt from the history.
        getPresenter().reload();
    }

    @Override
    protected void updatePageNodeAndReportPageShow() {
        super.updatePageNodeAndReportPageShow();
        // After the base class updates the page node, a page show is reported with this fragment's
        // page path and its built node path.
        final String pagePath = com.jess.arms.base.page.PageNames.getFragmentPagePath(this);
        ActionNodeReport.reportShow(pagePath, com.jess.arms.base.page.PageNames.buildPagePath((com.jess.arms.base.page.PageNodeOwner) this));
    }

    @Override
    protected SearchRecordAdapter getAdapter() {
        // The lambda builds the adapter around this fragment's presenter, so the adapter and the
        // fragment share one pager.
        return ObjectProvider.of(this).getOrCreate("adapter", () -> new SearchRecordAdapter(getPresenter()));
    }

    @NonNull
    @Override
    protected SearchRecordPager getPresenter() {
        // The pager takes mSearchRecordType at construction, so onAttach must already have set it.
        return ObjectProvider.of(this).getOrCreate("presenter", () -> new SearchRecordPager(mSearchRecordType));
    }
}
