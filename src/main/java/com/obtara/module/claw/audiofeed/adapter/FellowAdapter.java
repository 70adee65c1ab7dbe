/*
 * Paged adapter for the follow feed that turns each card's feed type into one of six holders: work
 * cards, recommended users, combined cards, empty states, recommendation lists and dynamic
 * moments. Binding casts the presenter item to the type each holder expects. The recommendation
 * list holder also needs the presenter itself, which must be a FellowFeedPresenter. A payload of 1
 * refreshes just the follow state of work and recommended-user rows and leaves the rest of the row
 * as it was.
 */
package com.obtara.module.claw.audiofeed.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.presenter.FellowFeedPresenter;
import com.obtara.module.claw.audiofeed.viewholder.CombineViewHolder;
import com.obtara.module.claw.audiofeed.viewholder.DynamicViewHolder;
import com.obtara.module.claw.audiofeed.viewholder.EmptyHolder;
import com.obtara.module.claw.audiofeed.viewholder.RecommendListHolder;
import com.obtara.module.claw.audiofeed.viewholder.RecommendViewHolder;
import com.obtara.module.claw.audiofeed.viewholder.WorkViewHolder;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FellowAdapter extends BaseClickableRecyclerAdapter<AbsCardBean> {
    List<FeedWorkInfo> feedList = new ArrayList<>();

    public FellowAdapter(PagingPresenter presenter){
        super(presenter);
    }

    @Override
    public int getItemViewType(int position) {
        // Cards supply their own type through getFeedType, and the values match the AbsCardBean
        // constants.
        return mPresenter.getItem(position).getFeedType();
    }

    /**
     * 是否设置关注按钮，默认true
     */
    private boolean showFellowBtn = true;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type without a case, IROOM for example, still gets a WorkViewHolder here, but
        // onBindViewHolder binds nothing into it.
        switch (viewType){
            case AbsCardBean.IWORKBASE:
            case AbsCardBean.IWORKINFO:
                return WorkViewHolder.create(parent);
            case AbsCardBean.IRECOMMENDUSER:
                return RecommendViewHolder.create(parent);
            case AbsCardBean.IEXTEND:
                return CombineViewHolder.create(parent);
            case AbsCardBean.IEMPTY:
                return EmptyHolder.create(parent);
            case AbsCardBean.IRECOMMENDLIST:
                return RecommendListHolder.create(parent);
            case AbsCardBean.IDYNAMIC:
                return DynamicViewHolder.create(parent);
            default:
                break;
        }
        return WorkViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType){
            case AbsCardBean.IWORKBASE:
            // IWORKINFO is also what stringTypeToInt returns for unknown type strings.
            case AbsCardBean.IWORKINFO:
                WorkViewHolder workViewHolder = (WorkViewHolder) holder;
                // The follow-button setting is read at each bind, so calling setShowFellowBtn
                // affects rows as they are rebound.
                workViewHolder.setShowFellowBtn(showFellowBtn);
                workViewHolder.bindData(mPresenter.getItem(position),this);
                break;
            case AbsCardBean.IRECOMMENDUSER:
                RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
                // Recommend-user cards must be RecommendUserWrapper instances, and the holder also
                // receives the presenter.
                recommendViewHolder.bindData((com.obtara.module.claw.audiofeed.bean.RecommendUserParents.RecommendUserWrapper) mPresenter.getItem(position),mPresenter);
                break;
            case AbsCardBean.IRECOMMENDLIST:
                RecommendListHolder recommendListHolder = (RecommendListHolder) holder;
                // This cast fails unless the adapter was built with a FellowFeedPresenter.
                FellowFeedPresenter presenter = (FellowFeedPresenter) mPresenter;
                recommendListHolder.bindData(((FeedWorkInfo)mPresenter.getItem(position)).getRecommendListModels(),presenter);
                break;
            case AbsCardBean.IEXTEND:
                CombineViewHolder combineViewHolder = (CombineViewHolder) holder;
                combineViewHolder.bindData((FeedWorkInfo) mPresenter.getItem(position),this);
                // Clicks on hint_text_ll inside the combined card are routed through the base
                // adapter's child-click listener, and the registration repeats on each bind.
                addOnItemChildClickListener(combineViewHolder, R.id.hint_text_ll);
                break;
            case AbsCardBean.IDYNAMIC:
                DynamicViewHolder dynamicViewHolder = (DynamicViewHolder) holder;
                dynamicViewHolder.bindData((FeedWorkInfo) mPresenter.getItem(position), this);

            default:break;
        }

    }

    public void setShowFellowBtn(boolean showFellowBtn) {
        this.showFellowBtn = showFellowBtn;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if(payloads.isEmpty()){
            onBindViewHolder(holder, position);
        } else {
            //payload局部刷新
            int change = (int) payloads.get(0);//获取第一个刷新类型
            // Code 1 means the follow state changed; other codes are ignored.
            if (change == 1) {
                int itemViewType = getItemViewType(position);
                switch (itemViewType){
                    case AbsCardBean.IWORKBASE:
                    // 0 is the value of AbsCardBean.IWORKINFO, so both work types refresh their
                    // follow button.
                    case 0:
                        WorkViewHolder workViewHolder = (WorkViewHolder) holder;
                        workViewHolder.updateFellow();
                        break;
                    case AbsCardBean.IRECOMMENDUSER:
                        // Recommended-user rows also refresh their follow state; all other types
                        // ignore the payload.
                        RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
                        recommendViewHolder.updateFellow();
                        break;
                    default:break;
                }
            }

        }
    }
}
