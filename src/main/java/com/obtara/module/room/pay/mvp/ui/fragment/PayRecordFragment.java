/*
 * Shows a paged list of either coin purchase records or exchange records, chosen by the int type
 * in the arguments. onCreate reads the type, and the base list fragment then asks for the
 * presenter and adapter. Both are created lazily with that type and cached in the fragment's
 * ObjectProvider under fixed keys. This class also supplies the layout, the empty-state text and
 * the title.
 */
package com.obtara.module.room.pay.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.BaseListFragment;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.room.R;
import com.obtara.module.room.pay.mvp.model.PayRecordModel;
import com.obtara.module.room.pay.mvp.presenter.PayRecordPageLoader;
import com.obtara.module.room.pay.mvp.ui.adapter.PayRecordAdapter;

import rx.functions.Func0;

public class PayRecordFragment extends BaseListFragment<PayRecordModel> {
    /**
     * Type values. Anything other than RECORD_TYPE_BOUGHT gets the exchange and income texts.
     */
    public static final int RECORD_TYPE_BOUGHT = 0;
    public static final int RECORD_TYPE_EXCHANGE = 1;
    public static final String RECORD_TYPE = "record_type";
    /**
     * Stays 0 (bought) when there are no arguments.
     */
    private int mRecordType;

    public static PayRecordFragment newInstance(final int type) {
        PayRecordFragment payRecordFragment = new PayRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(RECORD_TYPE, type);
        payRecordFragment.setArguments(bundle);
        return payRecordFragment;
    }

    /**
     * Clears the footer's end text after the base update, and picks the empty-state text by record
     * type.
     */
    @Override
    protected PagingListView.EmptyViewRenderer<PayRecordModel> getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer<PayRecordModel>(){
            @Override
            public void updateFooter(PagingPresenter<PayRecordModel> presenter, RecyclerViewWithFooter recyclerView) {
                super.updateFooter(presenter, recyclerView);
                recyclerView.setEnd("");
            }

            @Override
            public void showEmptyState(CbRefreshLayout cbRefreshLayout) {
                cbRefreshLayout.setEmptyText(getString(mRecordType == RECORD_TYPE_BOUGHT ? R.string.room_record_pay_no_data : R.string.room_record_exchange_no_data));
                cbRefreshLayout.showEmptyView();
            }
        };
    }

    @NonNull
    @Override
    protected PagingPresenter<PayRecordModel> getPresenter() {
        // The presenter is stored under "presenter" in this fragment's ObjectProvider. The factory
        // reads mRecordType, so it must first run after onCreate has set it.
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<PayRecordPageLoader>() {
            @Override
            public PayRecordPageLoader call() {
                return new PayRecordPageLoader(mRecordType);
            }
        });
    }

    /**
     * Cached under "adapter". It calls getPresenter, so the adapter and the list share the one
     * cached presenter.
     */
    @Override
    protected BaseRecyclerAdapter<PayRecordModel> getAdapter() {
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<PayRecordAdapter>() {
            @Override
            public PayRecordAdapter call() {
                return new PayRecordAdapter(getPresenter(), mRecordType);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRecordType = getArguments().getInt(RECORD_TYPE);
        }
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the core module's list layout, which includes the title_bar that onViewCreated
        // configures.
        return inflater.inflate(com.obtara.module.core.R.layout.common_page_list_with_titlebar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyTitleBar titleBar = view.findViewById(R.id.title_bar);
        // The bought type gets the coin record title. Any other type gets the income record title.
        titleBar.setTitleText(getString(mRecordType == RECORD_TYPE_BOUGHT ? R.string.room_wallet_coin_record : R.string.room_wallet_income_record));
        titleBar.setLeftDrawable(R.drawable.room_back_black);
    }
}
