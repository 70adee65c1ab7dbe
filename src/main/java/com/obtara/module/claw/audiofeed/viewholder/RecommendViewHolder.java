/*
 * Renders one recommended-user card in a feed list: the user's avatar, nickname, recommendation
 * reason, a follow button and covers for up to two of the user's works. Each bind sets the fields
 * used by the click listeners and by updateFellow. So bindData must run before updateFellow, and
 * the listeners read whatever the holder was last bound to. Binding also sends show reports. The
 * card-level one uses a shared high-water position kept on a FellowFeedPresenter, so a card is
 * reported when the list reaches or passes the furthest bound position, not when scrolling back.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.bean.RecommendUserParents;
import com.obtara.module.claw.audiofeed.presenter.FellowFeedPresenter;
import com.obtara.module.claw.personal.fragment.PersonalMainFragment;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

/**
 * 推荐用户卡片
 */
public class RecommendViewHolder extends RecyclerView.ViewHolder {
    /**
     * Page name used in every click and show report from this card, as the clksrc value in work
     * links and, with a suffix, as the source for the personal page.
     */
    public static final String pname = "首页tab_关注tab_值得关注的猫友";

    private TextView nameTv;
    private TextView fellowTv;
    private TextView reasonTv;
    private ImageView coverIv1;
    private ImageView coverIv2;
    private ImageView userHeadIv;
    private View leftIv;
    private View rightIv;
    private TextView recommendDesTv;
    /**
     * Set on each bind. The click listeners and updateFellow read it through the holder, so a
     * recycled holder acts on the user it was last bound to.
     */
    private UserBase userBase;
    /**
     * Kept so the follow callback, created in updateFellow rather than in bindData, can report the
     * row position and reason.
     */
    private RecommendUserParents.RecommendUserWrapper recommendUserWrapper;
    private TextView listenTv1;
    private TextView songNameTv1;
    private TextView listenTv2;
    private TextView songNameTv2;

    public RecommendViewHolder(@NonNull View itemView) {
        super(itemView);
        recommendDesTv = itemView.findViewById(R.id.recommendDesTv);
        userHeadIv = itemView.findViewById(R.id.userHead);
        nameTv = itemView.findViewById(R.id.nameTv);
        fellowTv = itemView.findViewById(R.id.fellowTv);
        reasonTv = itemView.findViewById(R.id.reasonTv);
        coverIv1 = itemView.findViewById(R.id.coverIv1);
        coverIv2 = itemView.findViewById(R.id.coverIv2);
        leftIv = itemView.findViewById(R.id.leftIv);
        rightIv = itemView.findViewById(R.id.rightIv);
        listenTv1 = itemView.findViewById(R.id.listenTv1);
        songNameTv1 = itemView.findViewById(R.id.songNameTv1);
        listenTv2 = itemView.findViewById(R.id.listenTv2);
        songNameTv2 = itemView.findViewById(R.id.songNameTv2);
    }

    public static RecommendViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.claw_home_feed_item_recommend, parent, false);
        return new RecommendViewHolder(view);
    }


    /**
     * Fills every view on each bind, including resetting the work slots the data lacks, because
     * the holder may be recycled from a card that had more works.
     */
    public void bindData(final RecommendUserParents.RecommendUserWrapper wrapper, PagingPresenter presenter) {
        userBase = wrapper.getRecommendUser().getUserBase();
        recommendUserWrapper = wrapper;
        final List<WorkInfo> workList = wrapper.getRecommendUser().getWorkList();
        if (wrapper.isShowTitle()) {
            leftIv.setVisibility(View.VISIBLE);
            rightIv.setVisibility(View.VISIBLE);
            recommendDesTv.setVisibility(View.VISIBLE);
            // The title row is shown only on cards whose wrapper asks for it. Its show report is
            // sent every time such a card is bound.
            recommendDesTv.setText(wrapper.getTitle());
            //修改topMargin
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) userHeadIv.getLayoutParams();
            // Avatar top margin is 30dp when the title row is visible and 35dp when it is hidden;
            // left stays 15dp.
            params.setMargins(UiUtils.dpToPx(15), UiUtils.dpToPx(30), 0, 0);
            //曝光打点
            ActionNodeReport.reportShow("首页tab_关注tab", "值得关注的猫友");
        } else {
            leftIv.setVisibility(View.GONE);
            rightIv.setVisibility(View.GONE);
            recommendDesTv.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) userHeadIv.getLayoutParams();
            params.setMargins(UiUtils.dpToPx(15), UiUtils.dpToPx(35), 0, 0);
        }
        nameTv.setText(userBase.getNickname());
        reasonTv.setText(wrapper.getRecommendUser().getReason());
        // Slot 1 needs at least one work and slot 2 at least two. With a single work, slot 1 shows
        // it and slot 2 is cleared to the grey placeholder.
        if (wrapper.getRecommendUser().getWorkList().size() > 0) {
            ImageManager.loadRoundedPlaceholder(coverIv1.getContext(), workList.get(0).getMiddleCover(), coverIv1, UiUtils.dpToPx(8), ImageManager.ImageType.ORIGINAL, R.drawable.claw_bg_corner8_default_gray);
            coverIv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击事件打点
                    ActionNodeReport.reportClick(pname, "作品", MapUtil.toMultiMap(MapUtil.KV.of("puserid", userBase.getUserid()), MapUtil.KV.of("line", wrapper.getPosition()), MapUtil.KV.of("workid", workList.get(0).getWorkid()), MapUtil.KV.of("reason_type", wrapper.getRecommendUser().getReason())));
                    // Opens the work through an in-app scheme route carrying the work id and this
                    // card's page name as click source.
                    ARouter.getInstance().build(Uri.parse("claw://playuserwork?workid=" + workList.get(0).getWorkid() + "&clksrc=" + pname)).navigation();
                }
            });
            songNameTv1.setText(workList.get(0).getSong().getName());
            listenTv1.setText(com.obtara.common.sdk.utils.DeviceUtils2.formatCount(workList.get(0).getPlayNum()));
        } else {
            // Clears the image, listener and texts so no content or tap action from a previously
            // bound card stays in the empty slot.
            coverIv1.setImageResource(R.drawable.claw_bg_corner8_default_gray);
            coverIv1.setOnClickListener(null);
            songNameTv1.setText("");
            listenTv1.setText("");
        }
        if (wrapper.getRecommendUser().getWorkList().size() > 1) {
            ImageManager.loadRoundedPlaceholder(coverIv2.getContext(), workList.get(1).getMiddleCover(), coverIv2, UiUtils.dpToPx(8), ImageManager.ImageType.ORIGINAL, R.drawable.claw_bg_corner8_default_gray);
            coverIv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击事件打点
                    ActionNodeReport.reportClick(pname, "作品", MapUtil.toMultiMap(MapUtil.KV.of("puserid", userBase.getUserid()), MapUtil.KV.of("line", wrapper.getPosition()), MapUtil.KV.of("workid", workList.get(1).getWorkid()), MapUtil.KV.of("reason_type", wrapper.getRecommendUser().getReason())));
                    ARouter.getInstance().build(Uri.parse("claw://playuserwork?workid=" + workList.get(1).getWorkid() + "&clksrc=" + pname)).navigation();

                }
            });
            songNameTv2.setText(workList.get(1).getSong().getName());
            listenTv2.setText(com.obtara.common.sdk.utils.DeviceUtils2.formatCount(workList.get(1).getPlayNum()));
        } else {
            coverIv2.setImageResource(R.drawable.claw_bg_corner8_default_gray);
            coverIv2.setOnClickListener(null);
            songNameTv2.setText("");
            listenTv2.setText("");
        }
        //加载头像
        ImageManager.loadImage(userHeadIv.getContext(), userBase.getHeadphoto(), userHeadIv, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
        userHeadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件打点
                ActionNodeReport.reportClick(pname, "头像", MapUtil.toMultiMap(MapUtil.KV.of("puserid", userBase.getUserid()), MapUtil.KV.of("line", wrapper.getPosition()), MapUtil.KV.of("reason_type", wrapper.getRecommendUser().getReason())));
                Bundle bundle = new Bundle();
                bundle.putString("key_user_id", userBase.getUserid());
                PersonalMainFragment.showPersonalPage(itemView.getContext(), bundle, pname + "_头像");
            }
        });
        // Follow state is read fresh from FollowManager on each bind, so a follow made elsewhere
        // shows here once the card is rebound.
        updateFellow();
        if (presenter instanceof FellowFeedPresenter) {
            FellowFeedPresenter fellowFeedPresenter = (FellowFeedPresenter) presenter;
            // Reports only when this position is at or past the furthest reported one. For
            // example, with recommendPosition at 3, binding position 5 reports and stores 5. A
            // later rebind of 4 does not report, but rebinding 5 reports again because the test
            // uses "<=".
            if (fellowFeedPresenter.recommendPosition <= getLayoutPosition()) {
                ActionNodeReport.reportShow(pname, "卡片", MapUtil.toMultiMap(MapUtil.KV.of("puserid", userBase.getUserid()), MapUtil.KV.of("line", wrapper.getPosition()), MapUtil.KV.of("reason_type", wrapper.getRecommendUser().getReason())));
                fellowFeedPresenter.recommendPosition = getLayoutPosition();
            }
        }
    }


    /**
     * Sets the follow button from the current follow state; called from bindData and usable later
     * to refresh the button alone.
     */
    public void updateFellow() {
        if (!FollowManager.getInstance().isFollowing(userBase.getUserid())) {
            // Label carries a leading plus icon sized to 90% of the text size, so it scales with
            // the font.
            fellowTv.setText(com.obtara.common.sdk.utils.DeviceUtils2.buildNamedImageText("关注", R.drawable.icon_add_white, (int) (fellowTv.getTextSize() * 0.9)));
            fellowTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click only starts the follow request. The button text, background and
                    // clickable state change in onNext on success, and a failure leaves the button
                    // as it was.
                    FollowManager.getInstance().follow(userBase.getUserid()).subscribe(new ErrorToastSubscriber<Object>() {
                        @Override
                        public void onNext(Object result) {
                            super.onNext(result);
                            // The follow click is reported only after the request succeeds, using
                            // the wrapper stored on the holder.
                            ActionNodeReport.reportClick(pname, "关注", MapUtil.toMultiMap(MapUtil.KV.of("puserid", userBase.getUserid()), MapUtil.KV.of("line", recommendUserWrapper.getPosition()), MapUtil.KV.of("reason_type", recommendUserWrapper.getRecommendUser().getReason())));
                            fellowTv.setText("已关注");
                            fellowTv.setBackgroundResource(R.drawable.claw_bgcccccc_corner20);
                            fellowTv.setClickable(false);
                        }
                    });
                }
            });
            // A followed card shown earlier in this holder had clickable set to false. Setting a
            // new click listener makes the view clickable again, so a recycled button works.
            fellowTv.setBackgroundResource(R.drawable.bg_bgblack_corner20);

        } else {
            fellowTv.setText("已关注");
            fellowTv.setBackgroundResource(R.drawable.claw_bgcccccc_corner20);
            // Clickable is cleared without removing an old listener, so taps on a followed card do
            // nothing.
            fellowTv.setClickable(false);
        }
    }
}
