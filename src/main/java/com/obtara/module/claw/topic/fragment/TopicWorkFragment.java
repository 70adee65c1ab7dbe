/*
 * A paged list of a topic's work cards, shown as one tab of the topic page. ARouter fills the four
 * topic fields from the arguments, then the presenter and adapter are fetched through
 * ObjectProvider and built from those fields. A click on a card's switch control flips the header
 * card's hot flag and reloads the list, while the board control opens the monthly board for this
 * topic.
 */
package com.obtara.module.claw.topic.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.fragment.BaseWorkBaseAutoPlayFragment;
import com.obtara.module.claw.topic.adapter.TopicWorkAdapter;
import com.obtara.module.claw.topic.bean.TopicSwitchBean;
import com.obtara.module.claw.topic.presenter.TopicWorkPresenter;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.ext.OnItemChildClickListener;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

public class TopicWorkFragment extends BaseWorkBaseAutoPlayFragment {

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout, RecyclerViewWithFooter recyclerView, View emptyView) {
        // The base class builds the list view first, and only then is the pull setting changed on
        // the refresh layout, so the base setup cannot overwrite it.
        PagingView ret = super.getDefaultListView(refreshLayout, recyclerView, emptyView);
        refreshLayout.setPullEnabled(false, true);
        return ret;
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        // Every footer update sets the footer's end state with empty text rather than any label.
        return new PagingListView.EmptyViewRenderer() {

            @Override
            public void updateFooter(PagingPresenter presenter, RecyclerViewWithFooter footer) {
                footer.setEnd("");
            }
        };
    }

    /**
     * Filled by ARouter injection from the arguments; all four fields must be set before
     * getPresenter first runs, because the presenter gets their values when it is created.
     */
    @Autowired(name = "topicname")
    String topicName;

    @Autowired(name = "topicid")
    String topicId;

    @Autowired(name = "workname")
    int workNum;

    @Autowired(name = "topictype")
    int topicType;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        getAdapter().setOnItemChildClickListener(new OnItemChildClickListener<BaseClickableRecyclerAdapter<AbsCardBean>>() {
            @Override
            public void onItemChildClick(BaseClickableRecyclerAdapter<AbsCardBean> adapter, View view, int position) {
                if (view.getId() == R.id.switchTv) {
                    AbsCardBean bean = getPresenter().getItem(position);
                    // Only a header card of type ITOPICHEADER is cast to TopicSwitchBean; for
                    // other cards the reload still runs but no flag changes.
                    if (bean.getFeedType() == AbsCardBean.ITOPICHEADER) {
                        TopicSwitchBean topicSwitchBean = (TopicSwitchBean) bean;
                        topicSwitchBean.setHot(!topicSwitchBean.isHot());
                    }
                    // Any playing video is stopped before the list is loaded again.
                    if (postVideoHelper != null) {
                        postVideoHelper.stopPlayback();
                    }
                    getPresenter().load(true);
                } else if (view.getId() == R.id.billBoardCl) {
                    ActionNodeReport.reportClick("话题主页_作品tab", "每月精彩榜单", MapUtil.toMap("topictype", "song"));
                    MonthBoardFragment.showMonthBoardFragment(getActivity(), topicName, topicId);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPageSelected(boolean isSelected) {
        super.onPageSelected(isSelected);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        super.setupFragmentComponent(appComponent);
        // Fills the four topic fields from the arguments; getPresenter relies on this having run.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected TopicWorkAdapter getAdapter() {
        // Fetched from ObjectProvider under the key "adapter", with the lambda creating it around
        // this fragment's presenter when needed.
        return ObjectProvider.of(this).getOrCreate("adapter", () -> new TopicWorkAdapter(getPresenter()));
    }

    @NonNull
    @Override
    protected TopicWorkPresenter getPresenter() {
        // The field values are passed at creation time, so a presenter created before injection
        // would get null strings and zero ints.
        return ObjectProvider.of(this).getOrCreate("presenter", () -> new TopicWorkPresenter(topicName, topicId, workNum, topicType, this));
    }

    @Override
    public boolean stopPausePlayer() {
        return false;
    }

    @Override
    public String getClksrc() {
        return "话题主页_最新list";
    }
}
