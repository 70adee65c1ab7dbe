/*
 * A routed, auto-playing ranking list whose title, pull-to-refresh and rank mode come from
 * fragment arguments. onViewCreated reads those arguments and sets the title bar and page node.
 * The footer text at the end of the list depends on rank mode. The presenter and adapter are
 * cached per fragment through ObjectProvider. loc "8" and card type "work" are fed to exposure
 * tracking by the base class.
 */
package com.obtara.module.claw.audiofeed.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.abs.Playable;
import com.obtara.module.claw.audiofeed.adapter.BilBoard2Adapter;
import com.obtara.module.claw.audiofeed.presenter.BillBoardLevel2Presenter;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

@Route(path = "/claw/recommended")
public class BillBoardLevel2Fragment extends BaseWorkBaseAutoPlayFragment implements Playable {
    private MyTitleBar myTitleBar;

    public String title;
    /**
     * When true, isCanRefresh returns false, so pull-to-refresh is disabled.
     */
    public boolean scrollow;

    /**
     * Switches both the footer text and the adapter. The adapter receives it only when it is first
     * created.
     */
    public boolean rank;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already registered the search broadcast receiver
        // and set the player.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout swipeRefreshLayout, RecyclerViewWithFooter recyclerView, View parentView) {
        // Pull is turned off first. The PagingListView built by the base class sets it again from
        // isCanRefresh when its setupRefresh runs.
        swipeRefreshLayout.setPullEnabled(false,false);
        return super.getDefaultListView(swipeRefreshLayout, recyclerView, parentView);
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer(){
            @Override
            public void updateFooter(PagingPresenter presenter, RecyclerViewWithFooter recyclerView) {
                if(presenter.getItemCount()<=0){
                    //取消加载更多底标
                    recyclerView.setEnd("");
                }else if(rank){
                    // Rank mode uses its own end text. Other lists get the default line below.
                    recyclerView.setEnd("没有更多数据了");
                }
                else{
                    recyclerView.setEnd("榜单也是有底线的~");
                }
            }
        };
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.claw_common_titlebar_page_list_layout, container, false);
    }

    @Override
    protected boolean isCanRefresh() {
        return !scrollow;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Same load mode that BillboardFragment sets.
        getPresenter().setLoadMode(3);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        myTitleBar = (MyTitleBar) view.findViewById(R.id.myTitleBar);
        Bundle arguments = getArguments();
        // With arguments the page is the daily recommendation feed. Without them it is reported as
        // the ranking list page, and title, scrollow and rank stay at their defaults.
        if(arguments!=null){
            title = arguments.getString("customer_page_title");
            scrollow = arguments.getBoolean("customer_support_scrollow");
            rank = arguments.getBoolean("customer_show_bill_rank");
            setPageNode(new PageNode("今日推荐信息流"));
        }else{
            setPageNode(new PageNode("榜单列表页"));
        }
        String titleStr="榜单作品";
        // The argument title is shown only in rank mode. Otherwise, or when the title is empty,
        // the fixed default title is kept.
        if(!TextUtils.isEmpty(title)&&rank){
            titleStr=title;
        }
        myTitleBar.setSimpleMode(titleStr);
    }

    /**
     * Assumes the list uses a LinearLayoutManager, which the cast requires.
     */
    public void scrollToPosition(final int position) {
        if (isAdded() && recyclerView.getLayoutManager() != null) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
        // Posted so loading runs after the scroll has laid out the new items. This step happens
        // even if the fragment is not added.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                getPresenter().loadVisibleItems(recyclerView);
            }
        });
    }

    @NonNull
    @Override
    protected BillBoardLevel2Presenter getPresenter() {
        // Returns the presenter stored under "presenter" for this fragment, and builds one with
        // this fragment only when none is stored yet.
        return ObjectProvider.of(this).getOrCreate("presenter", () -> new BillBoardLevel2Presenter(this));
    }

    @Override
    protected BilBoard2Adapter getAdapter() {
        // The rank value at the moment of first creation is the one passed to the adapter, since
        // later calls return the stored instance.
        return ObjectProvider.of(this).getOrCreate("adapter", () -> new BilBoard2Adapter(getPresenter(),rank));
    }

    @Override
    public String getClksrc() {
        // Used by play() as the player source.
        return PageNames.getFragmentPagePath(this);
    }

    @Override
    public String getLoc(){
        return "8";
    }

    @Override
    public String getCard_type() {
        return "work";
    }
}
