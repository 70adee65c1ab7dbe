/*
 * Binds a FeedWorkInfo to a work card, keeps the bean and its WorkInfo as the state that every
 * listener and the player methods read, and sends taps to profile, follow, like, comments or the
 * play page. bindData clears workInfo first, so a card bound with no work ignores taps and
 * playback. As a FeedPlayer it marks the bean's play state and asks the shared FeedVideoPlayer to
 * prepare the work's media, and getVideoContainer hands out the frame the video goes in. Like and
 * follow requests change the card only after the server answers.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.play.FeedPlayer;
import com.obtara.module.claw.audiofeed.play.FeedVideoPlayer;
import com.obtara.module.claw.common.comment.CommentDialogLauncher;
import com.obtara.module.claw.common.like.WorkLikeStore;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;

/**
 * Feed card of one work (layout claw_home_feed_item_fellow): author, follow button, song, cover,
 * like and comment counts. The card opens the work's play page; the rank badge (rankFl, numIcon,
 * numTv) stays hidden unless a ranking subclass shows it. The feed player plays its work in videoContainerFl.
 */
public class WorkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, FeedPlayer {
    protected final ImageView userHead;
    protected final TextView nameTv;
    protected final TextView timeTv;
    protected final View fellowLl;
    protected final TextView songNameTv;
    protected final TextView desTv;
    protected final ImageView coverIv;
    protected final TextView zanTv;
    protected final TextView commentSumTv;
    protected final View rankFl;
    protected final ImageView numIcon;
    protected final TextView numTv;
    protected final FrameLayout videoContainer;

    protected FeedWorkInfo feedWorkInfo;
    protected WorkInfo workInfo;
    protected BaseRecyclerAdapter adapter;
    /**
     * Lets a list hide the follow button; a change shows on the next bind or updateFellow call.
     */
    private boolean showFellowBtn = true;

    public WorkViewHolder(@NonNull View itemView) {
        super(itemView);
        userHead = itemView.findViewById(R.id.userHead);
        nameTv = itemView.findViewById(R.id.nameTv);
        timeTv = itemView.findViewById(R.id.timeTv);
        fellowLl = itemView.findViewById(R.id.fellowLl);
        songNameTv = itemView.findViewById(R.id.songNameTv);
        desTv = itemView.findViewById(R.id.desTv);
        coverIv = itemView.findViewById(R.id.coverIv);
        zanTv = itemView.findViewById(R.id.zanTv);
        commentSumTv = itemView.findViewById(R.id.commentSumTv);
        rankFl = itemView.findViewById(R.id.rankFl);
        numIcon = itemView.findViewById(R.id.numIcon);
        numTv = itemView.findViewById(R.id.numTv);
        videoContainer = itemView.findViewById(R.id.videoContainerFl);
        userHead.setOnClickListener(this);
        nameTv.setOnClickListener(this);
        fellowLl.setOnClickListener(this);
        zanTv.setOnClickListener(this);
        commentSumTv.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    public static WorkViewHolder create(ViewGroup parent) {
        return new WorkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_home_feed_item_fellow, parent, false));
    }

    public void setShowFellowBtn(boolean showFellowBtn) {
        this.showFellowBtn = showFellowBtn;
    }

    public void bindData(AbsCardBean data, BaseRecyclerAdapter adapter) {
        // The card bean must be a FeedWorkInfo, otherwise the cast throws.
        bindData((FeedWorkInfo) data, adapter);
    }

    public void bindData(FeedWorkInfo data, BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
        this.feedWorkInfo = data;
        // Reset before the null check, so a recycled card never keeps the previous work for its
        // listeners, and the rank badge is hidden for subclasses to reveal.
        workInfo = null;
        rankFl.setVisibility(View.GONE);
        if (data == null || data.getWorkInfo() == null) {
            return;
        }
        workInfo = data.getWorkInfo();
        UserBase user = workInfo.getUser();
        if (user != null) {
            ImageManager.loadCircleImage(itemView.getContext(), user.getHeadphoto(), userHead, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
            nameTv.setText(user.getNickname());
        }
        timeTv.setText(workInfo.getFormatTime());
        songNameTv.setText(workInfo.getSong() == null ? "" : workInfo.getSong().getName());
        desTv.setText(data.getDescription());
        // The description line is hidden when the text is empty or null.
        desTv.setVisibility(TextUtils.isEmpty(desTv.getText()) ? View.GONE : View.VISIBLE);
        // The cover loads at original size, unlike the tiny avatar.
        ImageManager.loadImage(itemView.getContext(), workInfo.getCover(), coverIv, ImageManager.ImageType.ORIGINAL, R.drawable.claw_bg_corner8_default_gray);
        updateFellow();
        updateLikeView();
        updateCommentNum();
    }

    /**
     * The follow button shows when it is allowed on this list, someone is logged in, the author is
     * someone else and not yet followed.
     */
    public void updateFellow() {
        if (workInfo == null || workInfo.getUser() == null) {
            fellowLl.setVisibility(View.GONE);
            return;
        }
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        // With no login service or an empty user id nobody is logged in, and the button stays
        // hidden.
        String me = loginService == null ? null : loginService.getUserId();
        String author = workInfo.getUser().getUserid();
        // Example: logged in as A, author B, B not followed and showFellowBtn true gives VISIBLE;
        // author A, or B already followed, gives GONE.
        boolean show = showFellowBtn && !TextUtils.isEmpty(me) && !me.equals(author) && !FollowManager.getInstance().isFollowing(author);
        fellowLl.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void play() {
        if (workInfo != null) {
            // Does nothing for a card without a work; otherwise the bean is marked as playing and
            // the media handed to the FeedVideoPlayer singleton.
            feedWorkInfo.setPlayState(AbsCardBean.STATE_PLAY);
            FeedVideoPlayer.getInstance().prepareSource(workInfo.getMedia());
        }
    }

    @Override
    public void stop() {
        if (feedWorkInfo != null) {
            // Only the bean's play state changes here; nothing is called on FeedVideoPlayer.
            feedWorkInfo.setPlayState(AbsCardBean.STATE_STOP);
        }
    }

    @Override
    public AbsCardBean getAbsCardBean() {
        return feedWorkInfo;
    }

    @Override
    public FrameLayout getVideoContainer() {
        return videoContainer;
    }

    private void updateLikeView() {
        boolean liked = WorkLikeStore.getInstance().isWorkLiked(workInfo.getWorkid());
        zanTv.setCompoundDrawablesWithIntrinsicBounds(liked ? R.drawable.claw_feed_like : R.drawable.claw_feed_item_fellow_unzan, 0, 0, 0);
        zanTv.setSelected(liked);
        // A count of zero or less shows the word from claw_like instead of a number.
        zanTv.setText(workInfo.getLikeNum() <= 0 ? ResourceUtils.getString3(R.string.claw_like) : UiUtils.formatCount(workInfo.getLikeNum()));
    }

    /**
     * Needs a bound workInfo; it is also passed as the comment dialog's callback and called by
     * NoticePlayViewHolder after its null check.
     */
    protected void updateCommentNum() {
        commentSumTv.setText(workInfo.getCommentNum() <= 0 ? ResourceUtils.getString3(R.string.claw_comment) : UiUtils.formatCount(workInfo.getCommentNum()));
    }

    @Override
    public void onClick(View v) {
        // A card bound without a work ignores every tap.
        if (workInfo == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.userHead || id == R.id.nameTv) {
            // The profile route needs the author, so a work without a user does nothing here.
            if (workInfo.getUser() != null) {
                ARouter.getInstance().build(Uri.parse("claw://personalpage?userid=" + workInfo.getUser().getUserid())).navigation();
            }
        } else if (id == R.id.fellowLl) {
            // The follow target is the work's author; this branch assumes the user is set, as
            // updateFellow only shows the button then.
            final String author = workInfo.getUser().getUserid();
            // On success the button hides at once, without waiting for a rebind to consult
            // FollowManager again.
            FollowManager.getInstance().follow(author).subscribe(new ErrorToastSubscriber<Object>() {
                @Override
                public void onNext(Object o) {
                    SnackbarUtils.showMessage(itemView.getContext(), "关注成功");
                    fellowLl.setVisibility(View.GONE);
                }
            });
        } else if (id == R.id.zanTv) {
            clickLike();
        } else if (id == R.id.commentSumTv) {
            Bundle args = new Bundle();
            // A work with no comments opens the dialog with the input shown automatically.
            if (workInfo.getCommentNum() <= 0) {
                args.putBoolean("dialog_auto_showinput", true);
            }
            CommentDialogLauncher.showCommentDialog(args, workInfo, this::updateCommentNum);
        } else if (v == itemView) {
            // A tap anywhere else on the card opens the work's play page by its id.
            ARouter.getInstance().build(Uri.parse("claw://playuserwork?workid=" + workInfo.getWorkid())).navigation();
        }
    }

    /**
     * Toggles the like; the count changes only once the server confirms, never below zero.
     */
    private void clickLike() {
        final boolean liked = WorkLikeStore.getInstance().isWorkLiked(workInfo.getWorkid());
        // Disabled until the request ends either way, so a second tap cannot send a duplicate
        // request.
        zanTv.setClickable(false);
        (liked ? WorkLikeStore.getInstance().cancelWorkLike(workInfo.getWorkid()) : WorkLikeStore.getInstance().likeWork(workInfo.getWorkid()))
                .doAfterTerminate(() -> zanTv.setClickable(true))
                .subscribe(new ErrorToastSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object o) {
                        // Example: liked with likeNum 1 and a confirmed cancel gives 0, so
                        // updateLikeView switches the label to the claw_like word and the unliked
                        // icon.
                        workInfo.setLikeNum(Math.max(0, workInfo.getLikeNum() + (liked ? -1 : 1)));
                        updateLikeView();
                    }
                });
    }
}
