/*
 * Hosts a horizontal list of recommended users inside a feed row and reports which cards have been
 * seen. bindData stores the models, gives the inner list a new adapter and, 500 ms later on the
 * main thread, reports the first cards. After that, each time scrolling settles, cards up to the
 * last visible one are reported. lastListenPosition carries the point reporting reached between
 * these calls. A nested decoration sets the spacing between cards.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.adapter.RecommendListAdapter;
import com.obtara.module.claw.audiofeed.bean.RecommendListModel;
import com.obtara.module.claw.audiofeed.presenter.FellowFeedPresenter;

import java.util.List;

public class RecommendListHolder extends RecyclerView.ViewHolder {

    private RecyclerView recyclerView;

    /**
     * The index where the next report starts. It begins at 0, only ever grows, and bindData does
     * not reset it.
     */
    private int lastListenPosition;

    private List<RecommendListModel> modelList;

    public RecommendListHolder(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Sets 8 dp between cards and 15 dp at each end of the list.
        recyclerView.addItemDecoration(new RecommendListItemDecoration(recyclerView.getContext(), 8, 15));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reporting runs only when the list comes to rest, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    reportRecommendItemBrowse(lastVisibleItemPosition);
                }
            }
        });
    }


    public static RecommendListHolder create(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_holder_recommend_list, parent, false);
        return new RecommendListHolder(inflate);
    }


    /**
     * Reports indices from lastListenPosition up to, but not including, lastVisibleItemPosition,
     * capped at the list size. It moves lastListenPosition to the highest index reported. Example:
     * starting at 0, a call with 2 reports 0 and 1 and leaves 1; a later rest with last visible 4
     * reports 1, 2 and 3 and leaves 3. A position of -1 from an empty layout reports nothing. Any
     * exception, including a null modelList before the first bind, is caught and printed.
     */
    private void reportRecommendItemBrowse(int lastVisibleItemPosition){
        try {
            for (int i = lastListenPosition; i < lastVisibleItemPosition &&  i< modelList.size(); i++) {
                RecommendListModel model = modelList.get(i);
                ActionNodeReport.reportShow("首页tab_关注tab_优质猫友", "卡片",
                        MapUtil.toMultiMap(MapUtil.KV.of("puserid", model.getRecommendUser().getUserBase().getUserid()), MapUtil.KV.of("line", i), MapUtil.KV.of("reason_type", model.getRecommendUser().getReasonType())));
                if (i > lastListenPosition) {
                    lastListenPosition = i;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void bindData(List<RecommendListModel> modelList, FellowFeedPresenter presenter) {
        // An empty or null list returns before the models or adapter change, so the inner list
        // keeps what it was showing.
        if (ValidationUtils.isEmptyCollection(modelList)){
            return;
        }
        this.modelList = modelList;

        // The adapter receives the holder's layout position as it stands at bind time.
        RecommendListAdapter recyclerAdapter = new RecommendListAdapter(recyclerView.getContext(), modelList, getLayoutPosition());
        recyclerView.setAdapter(recyclerAdapter);

        CommonUtils.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // With lastListenPosition at 0, this first report covers indices 0 and 1.
                reportRecommendItemBrowse(2);
            }
        }, 500);
    }


    /**
     * Both dp values are converted to pixels once, in the constructor. Adjacent cards each give
     * half of space, so the gap between two cards is the full space.
     */
    public static class RecommendListItemDecoration extends RecyclerView.ItemDecoration {

        private int space;
        private int endSpace;

        public RecommendListItemDecoration(Context context, int space, int endSpace) {
            this.space = UiUtils.dpToPx(context, space);
            this.endSpace = UiUtils.dpToPx(context, endSpace);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first item gets endSpace on its left and the last item gets it on its right.
            // With a single item, position 0 matches the first branch, so its right edge gets
            // space / 2 rather than endSpace.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = endSpace;
                outRect.right = space / 2;
            } else if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
                outRect.left = space / 2;
                outRect.right = endSpace;
            } else {
                outRect.left = space / 2;
                outRect.right = space / 2;
            }
        }
    }
}
