/*
 * Binds one comment row and wires its taps to the CommentPresenter taken from the adapter.
 * bindData stores the comment and presenter that every listener later reads, then fills the head,
 * text, author badge, like state and a fresh reply list. Likes, reply paging and deletion all run
 * as Rx requests collected in one CompositeSubscription, which is cleared when the host lifecycle
 * reports ON_DESTROY. Like counts and the reply list live on the CommentWrapper, so a rebind of
 * the same wrapper shows the changed state.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.view.MyLinkTextView;
import com.obtara.common.res.widget.ActionSheet;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.adapter.CommentReplyAdapter;
import com.obtara.module.claw.audiofeed.bean.CommentWrapper;
import com.obtara.module.claw.audiofeed.fragment.CommentFragment;
import com.obtara.module.claw.audiofeed.presenter.CommentPresenter;
import com.obtara.module.claw.common.like.CommentLikeStore;
import com.obtara.module.claw.personal.fragment.PersonalMainFragment;
import com.obtara.module.claw.report.ui.ReportDialogHelper;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import rx.subscriptions.CompositeSubscription;

/**
 * A top-level comment of a work (layout claw_home_comment_item_detail): author, time, text, like,
 * the author badge, and its replies (applyRv) with a "more replies" line (expandTv). Tapping the
 * text replies to the comment, a long press offers delete (own comment or own work) and report.
 */
public class CommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    protected final ImageView avatorIv;
    protected final TextView nameTv;
    protected final TextView timeTv;
    protected final MyLinkTextView contentTv;
    protected final TextView authorTv;
    protected final TextView likeTv;
    protected final TextView expandTv;
    protected final RecyclerView applyRv;
    /**
     * Shared by the like, expand and delete requests, so a single clear cancels whichever are
     * still running.
     */
    protected final CompositeSubscription mSubscriptions = new CompositeSubscription();
    protected CommentPresenter commentPresenter;
    protected CommentWrapper commentWrapper;

    public CommentHolder(@NonNull View itemView) {
        super(itemView);
        avatorIv = itemView.findViewById(R.id.avatorIv);
        nameTv = itemView.findViewById(R.id.nameTv);
        timeTv = itemView.findViewById(R.id.timeTv);
        contentTv = itemView.findViewById(R.id.contentTv);
        authorTv = itemView.findViewById(R.id.authorTv);
        likeTv = itemView.findViewById(R.id.likeTv);
        expandTv = itemView.findViewById(R.id.expandTv);
        applyRv = itemView.findViewById(R.id.applyRv);
        avatorIv.setOnClickListener(this);
        nameTv.setOnClickListener(this);
        contentTv.setOnClickListener(this);
        contentTv.setOnLongClickListener(this);
    }

    public static CommentHolder create(ViewGroup parent) {
        return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_home_comment_item_detail, parent, false));
    }

    /**
     * Fills the head of a comment or reply row: avatar and nickname.
     */
    protected void initCommonView(UserBase user) {
        if (user == null) {
            return;
        }
        ImageManager.loadCircleImage(itemView.getContext(), user.getHeadphoto(), avatorIv, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
        nameTv.setText(user.getNickname());
    }

    public void bindData(CommentWrapper comment, BaseRecyclerAdapter adapter, AndroidLifecycle androidLifecycle) {
        commentWrapper = comment;
        // The adapter's presenter must be a CommentPresenter, otherwise this cast throws.
        commentPresenter = (CommentPresenter) adapter.mPresenter;
        // Pending requests are dropped when the host is destroyed, so their callbacks don't touch
        // the dead views.
        androidLifecycle.lifecycle().filter(event -> event == Lifecycle.Event.ON_DESTROY).subscribe(event -> mSubscriptions.clear());
        initCommonView(comment.getUser());
        timeTv.setText(comment.getFormatTime());
        contentTv.setText(comment.getContent());
        // The author badge shows when the commenter's user id equals the work owner's id from the
        // presenter; a comment without a user gets none.
        boolean byAuthor = comment.getUser() != null && comment.getUser().getUserid().equals(commentPresenter.getWorkUserId());
        authorTv.setVisibility(byAuthor ? View.VISIBLE : View.GONE);
        initLike();
        // Seeds an empty reply list with the hot replies; this mutates the wrapper, so a later
        // rebind finds the list non-empty and does not add them twice.
        if (comment.getReplyList().isEmpty() && comment.getHotReplys() != null) {
            comment.getReplyList().addAll(comment.getHotReplys());
        }
        CommentReplyAdapter replyAdapter = new CommentReplyAdapter(commentPresenter, androidLifecycle);
        replyAdapter.setCommentWrapper(comment);
        // Each bind builds a new reply adapter and tells it this row's current adapter position.
        replyAdapter.setPosition(getAdapterPosition());
        applyRv.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        applyRv.setAdapter(replyAdapter);
        initReplyDes(comment);
    }

    private void initLike() {
        boolean liked = CommentLikeStore.getInstance().isCommentLiked(commentWrapper.getCommentId());
        // A count of zero shows no number at all, only the like icon.
        likeTv.setText(commentWrapper.getLikeNum() == 0 ? "" : UiUtils.formatCount(commentWrapper.getLikeNum()));
        likeTv.setSelected(liked);
        likeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, liked ? R.drawable.claw_comment_like : R.drawable.claw_comment_un_like, 0);
        likeTv.setOnClickListener(v -> {
            // The button stays disabled until the request ends, success or failure, so a double
            // tap cannot send two requests.
            likeTv.setClickable(false);
            // The liked state is read again at tap time, not taken from the bind, so it follows
            // the store's current state.
            final boolean wasLiked = CommentLikeStore.getInstance().isCommentLiked(commentWrapper.getCommentId());
            mSubscriptions.add((wasLiked
                    ? CommentLikeStore.getInstance().unlikeComment(commentWrapper.getWorkId(), commentWrapper.getCommentId())
                    : CommentLikeStore.getInstance().likeComment(commentWrapper.getWorkId(), commentWrapper.getCommentId()))
                    .doAfterTerminate(() -> likeTv.setClickable(true))
                    .subscribe(new ErrorToastSubscriber<String>(true) {
                        @Override
                        public void onNext(String s) {
                            // Example: likeNum 3 and a confirmed unlike give 2; likeNum 0 with a
                            // confirmed unlike stays 0 through the max. initLike then reads the
                            // liked state from the store again and reattaches this listener.
                            commentWrapper.setLikeNum(Math.max(0, commentWrapper.getLikeNum() + (wasLiked ? -1 : 1)));
                            initLike();
                        }
                    }));
        });
    }

    /**
     * The "more replies" line: hidden when every reply shows, otherwise it loads the next page.
     */
    void initReplyDes(CommentWrapper comment) {
        // Example: replyNum 12 with 3 replies loaded gives hidden 9 and the text 展开9条回复.
        int hidden = comment.getReplyNum() - comment.getReplyList().size();
        // Also hidden when the wrapper's reply state says loading has ended, even if the counts
        // still differ.
        if (hidden <= 0 || comment.getReplyState() == CommentWrapper.REPLAY_LOAD_END) {
            expandTv.setVisibility(View.GONE);
            return;
        }
        expandTv.setVisibility(View.VISIBLE);
        expandTv.setText("展开" + hidden + "条回复");
        expandTv.setOnClickListener(v -> {
            expandTv.setClickable(false);
            // Requests the next page from the comment's cursor; the line is disabled first,
            // ExpandEnableAction runs after the request ends either way, and ReplyListSubscriber
            // receives the result, both given this holder.
            mSubscriptions.add(commentPresenter.fetchReplies(comment.getWorkId(), comment.getCommentId(), comment.getCursor())
                    .doAfterTerminate(new ExpandEnableAction(this))
                    .subscribe(new ReplyListSubscriber(this)));
        });
    }

    @Override
    public void onClick(View v) {
        // Avatar and name open the commenter's personal page, tagged with the source label 互动列表头像;
        // the comment must have a user.
        if (v.getId() == R.id.avatorIv || v.getId() == R.id.nameTv) {
            Bundle data = new Bundle();
            data.putString("key_user_id", commentWrapper.getUser().getUserid());
            PersonalMainFragment.showPersonalPage(itemView.getContext(), data, "互动列表头像");
        } else if (v.getId() == R.id.contentTv) {
            // Tapping the text opens the reply input addressed to the commenter, in
            // WORK_COMMENT_REPLY mode with this comment as the target.
            commentPresenter.commentFragment.showIputDialog(true, "回复 " + commentWrapper.getUser().getNickname(),
                    CommentFragment.WORK_COMMENT_REPLY, commentWrapper, commentWrapper.getUser(), null);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        String me = loginService.getUserId();
        final String delete = ResourceUtils.getString3(R.string.claw_work_delete);
        final String report = ResourceUtils.getString3(R.string.claw_work_jb);
        // Options: own comment gives delete only; someone else's comment on my work gives delete
        // and report; otherwise report only. me must be non-null.
        final boolean mine = me.equals(commentWrapper.getUser().getUserid());
        final String[] labels = mine ? new String[]{delete}
                : me.equals(commentPresenter.getWorkUserId()) ? new String[]{delete, report} : new String[]{report};
        DialogHelper.showListDialog(itemView.getContext(), labels, new ActionSheet.ActionSheetAdapter() {
            @Override
            public void onItemClick(ActionSheet actionSheet, int which) {
                // The choice is matched by label text rather than index, because the same index
                // means different actions in the three arrays.
                if (delete.equals(labels[which])) {
                    // Deletion waits for the confirm dialog; its result goes to
                    // DeleteCommentSubscriber and is tracked in mSubscriptions, while cancel just
                    // dismisses.
                    DialogHelper.showConfirmDialog(itemView.getContext(), "", "确定删除这条评论吗？", "删除", "取消",
                            (DialogInterface dialog, int w) -> mSubscriptions.add(commentPresenter.likeComment(commentWrapper.getCommentId(), "")
                                    .subscribe(new DeleteCommentSubscriber(CommentHolder.this, true))),
                            (DialogInterface dialog, int w) -> dialog.dismiss());
                } else {
                    // Reports carry the commenter, the work and the comment ids.
                    ReportDialogHelper.getInstance().showReportDialog(itemView.getContext(), commentWrapper.getUser().getUserid(),
                            commentWrapper.getWorkId(), commentWrapper.getCommentId(), "", 3);
                }
            }
        });
        // Returning true consumes the long press, so the content's click does not also open the
        // reply input.
        return true;
    }
}
