/*
 * Shows a list of recommended users, each row with an avatar, nickname, recommendation reason and
 * follow button. Follow state is read from FollowManager on every bind. Button clicks go through
 * FollowClickListener and FollowCallback, which call back into updateFollowBtn and read mContext
 * and parentPosition. The constructor subscribes to ReportItem events on LegacyRxBus. An event
 * that matches a listed user id triggers a full rebind, so every button shows the current follow
 * state.
 */
package com.obtara.module.claw.audiofeed.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.core.bus.LegacyRxBus;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.bean.RecommendListModel;
import com.obtara.module.claw.audiofeed.bean.RecommendUserModel;
import com.obtara.module.claw.personal.fragment.PersonalMainFragment;
import com.obtara.module.claw.report.model.ReportItem;
import com.obtara.module.core.biz.follow.FollowManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendListAdapter extends RecyclerView.Adapter<RecommendListAdapter.RecommendListHolder> {
    
    /**
     * Package-visible so that FollowCallback can use it for snackbars; it is also used here for
     * image loading.
     */
    Context mContext;
    private List<RecommendListModel> mRecommendListModels;
    /**
     * Row index of this list within its parent, sent as the line value of every click report from
     * this list.
     */
    int parentPosition;

    public RecommendListAdapter(Context context, List<RecommendListModel> recommendListModels, int p) {
        this.mContext = context;
        this.mRecommendListModels = recommendListModels;
        setUpFollowEvent();
        parentPosition=p;
    }

    //解决关注推荐用户后列表数据状态不统一问题
    private void setUpFollowEvent() {
        // The subscriber holds the adapter only through a weak reference, so the bus subscription
        // does not keep the adapter reachable.
        LegacyRxBus.getInstance()
                .observeOfType(ReportItem.class)
                .subscribe(new FollowEventSubscriber(this));
    }


    @NonNull
    @Override
    public RecommendListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.claw_item_follow_recommend, parent, false);
        return new RecommendListHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull RecommendListHolder holder, int position) {
        // Every read below assumes that the model, its recommend user and the user base are all
        // non-null.
        final RecommendUserModel recommendUser = mRecommendListModels.get(position).getRecommendUser();
        ImageManager.loadCircleImage(mContext, holder.photo, recommendUser.getUserBase().getHeadphoto(), ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        holder.userName.setText(recommendUser.getUserBase().getNickname());
        holder.recommendReason.setText(recommendUser.getReason());
        // 1: followed, 0: not followed
        if (FollowManager.getInstance().isFollowing(recommendUser.getUserBase().getUserid())) {
            updateFollowBtn(1, holder.followBtn);
        } else {
            updateFollowBtn(0, holder.followBtn);
        }

        // A fresh FollowClickListener is built on each bind with this row's user and holder, so a
        // recycled row follows the user it currently shows.
        holder.followBtn.setOnClickListener(new FollowClickListener(this,recommendUser,holder));

        holder.userContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tapped user's profile, then reports an avatar click using the same
                // puserid, reason_type and line keys as FollowCallback.
                Bundle bundle = new Bundle();
                bundle.putString("key_user_id", recommendUser.getUserBase().getUserid());
                PersonalMainFragment.showPersonalPage(v.getContext(), bundle);
                Map<String, Object> map = new HashMap<>();
                map.put("puserid",recommendUser.getUserBase().getUserid());
                map.put("reason_type",recommendUser.getReasonType());
                map.put("line",parentPosition);
                ActionNodeReport.reportClick("首页tab_关注tab_值得关注的猫友","头像",map);
            }
        });
    }

    /**
     * Bus subscriber that refreshes the list when an event names a user shown here.
     */
    private static class FollowEventSubscriber extends ErrorToastSubscriber<ReportItem> {

        private WeakReference<RecommendListAdapter> adapterRef ;

        public FollowEventSubscriber(RecommendListAdapter  adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void onNext(ReportItem reportItem) {
            super.onNext(reportItem);
            // Once the adapter has been garbage-collected, events are ignored.
            RecommendListAdapter adapter = this.adapterRef.get();
            if(null == adapter){
                return;
            }
            for (RecommendListModel item : adapter.mRecommendListModels) {
                // The event name is compared as a string with each user id; a null name becomes
                // the text "null". notifyDataSetChanged runs once per matching row, so a user
                // listed twice causes two full refreshes.
                if (String.valueOf(reportItem.getName()).equals(item.getRecommendUser().getUserBase().getUserid())) {
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Restyles a follow button, always with white text. Values 0 and 2 show the follow text with a
     * white add icon 12dp wide on claw_follow_bg. Value 1 shows the followed text on
     * personal_follow_btn. Any other value leaves the button as it is, which on a recycled view
     * keeps its previous styling.
     */
    final void updateFollowBtn(int followStatus, TextView textview) {
        switch (followStatus) {
            case 0:
            case 2:
                float width = UiUtils
                        .dpToPx(12);
                textview.setText(UiUtils.createTitleWithIcon(
                        ResourceUtils.getString3(R.string.follow),
                        R.drawable.icon_add_white, (int) width));
                textview.setTextColor(ResourceUtils.
                        getColor3(R.color.public_white));
                textview.setBackgroundResource(
                        R.drawable.claw_follow_bg);
                break;
            case 1:
                textview.setText(ResourceUtils.
                        getString3(R.string.followed));
                textview.setTextColor(ResourceUtils.
                        getColor3(R.color.public_white));
                textview.setBackgroundResource(
                        R.drawable.personal_follow_btn);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return mRecommendListModels == null ? 0 : mRecommendListModels.size();
    }

    public static class RecommendListHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public TextView userName;
        public TextView recommendReason;
        public TextView followBtn;
        public View userContainer;

        /**
         * Views are looked up once per holder here, so later binds reuse them without repeated
         * findViewById calls.
         */
        public RecommendListHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.user_icon);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            recommendReason = (TextView) itemView.findViewById(R.id.recommend_reason);
            followBtn = (TextView) itemView.findViewById(R.id.follow_btn);
            userContainer = itemView.findViewById(R.id.user_container);
        }
    }

}
