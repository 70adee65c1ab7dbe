/*
 * Shows one second-level reply under a comment and handles taps on it. bindData reads the Reply
 * from the adapter at this holder's position. It fills in the time, content, author badge and like
 * state, and ties the holder's subscriptions to the host lifecycle so they are cleared on
 * ON_DESTROY. Like taps go through LikeClickListener, which calls back into initLike once a
 * request succeeds. A tap on the row opens the reply input, a tap on the avatar or name opens the
 * sender's page, and a long press offers delete or report depending on who is signed in. bindData
 * must run before any handler, since every handler reads reply, commentPresenter or
 * commentReplyAdapter.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.MapUtil;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.widget.ActionSheet;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.claw.bean.Reply;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.common.like.CommentLikeStore;
import com.obtara.module.claw.audiofeed.adapter.CommentReplyAdapter;
import com.obtara.module.claw.audiofeed.play.FeedVideoPlayer;
import com.obtara.module.claw.audiofeed.presenter.CommentPresenter;
import com.obtara.module.claw.audiofeed.utils.CachedStrings;
import com.obtara.module.claw.report.ui.ReportDialogHelper;
import com.obtara.module.claw.personal.fragment.PersonalMainFragment;

import rx.Subscription;

/**
 * desc:二级评论
 */

public class CommentReplyHolder extends CommentHolder {

    /**
     * Set in bindData. It is package-private so LikeClickListener can read it, and its
     * commentWrapper supplies the parent comment's work id and comment id to the like, report and
     * input-dialog calls.
     */
    CommentReplyAdapter commentReplyAdapter;

    /**
     * The reply from the last bindData call. Every click, long-click and dialog handler reads it,
     * so none of them may run before the first bind.
     */
    private Reply reply;

    /**
     * Row container. It gets both listeners, so a tap opens the reply input and a long press opens
     * the delete/report menu.
     */
    private View commonLl;


    /**
     * The holder itself is the listener, and onClick and onLongClick dispatch on the view id.
     */
    public CommentReplyHolder(@NonNull View itemView) {
        super(itemView);
        commonLl = itemView.findViewById(R.id.commonLl);
        commonLl.setOnClickListener(this);
        commonLl.setOnLongClickListener(this);
    }

    public static CommentReplyHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_home_comment_reply_item_detail, parent, false);
        return new CommentReplyHolder(itemView);
    }

    /**
     * A new listener is installed on every initLike call, so it always captures the reply now
     * shown rather than one from an earlier binding of this recycled view.
     */
    private void initLikeListener(Reply reply) {
        likeTv.setOnClickListener(new LikeClickListener(this, reply));

    }

    /**
     * On confirm, this passes the reply's comment id and reply id to commentPresenter.likeComment
     * and hands the result to a ReplyDeleteSubscriber. The subscription joins mSubscriptions so it
     * is dropped on ON_DESTROY. Cancel only dismisses the dialog.
     */
    private void showDeleteDialog() {
        DialogHelper.showConfirmDialog(itemView.getContext(), "", "确定删除这条评论吗？", "删除", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Subscription s = commentPresenter.likeComment(reply.getCommentId(), reply.getReplyId())
                        .subscribe(new ReplyDeleteSubscriber(CommentReplyHolder.this, true));
                mSubscriptions.add(s);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Must run while the holder has a valid adapter position, because the reply is looked up with
     * getAdapterPosition() rather than passed in.
     */
    public void bindData(CommentPresenter commentPresenter, CommentReplyAdapter commentReplyAdapter, AndroidLifecycle androidLifecycle) {
        this.commentReplyAdapter = commentReplyAdapter;
        // The lifecycle stream is bound until ON_DESTROY, which completes it. onComplete then
        // clears every pending request of this holder, including like and delete calls.
        androidLifecycle.lifecycle().compose(androidLifecycle.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new ToastErrorObserver<Lifecycle.Event>() {
            @Override
            public void onComplete() {
                super.onComplete();
                mSubscriptions.clear();
            }
        });
        this.reply = commentReplyAdapter.getItemAt(getAdapterPosition());
        this.commentPresenter = commentPresenter;

        initCommonView(reply.getFromUser());

        //绑定时间
        timeTv.setText(reply.getFormatTime());

        //绑定评论内容
        if (reply.getToUser() == null) {
            contentTv.setText(reply.getContent());
        } else {

            // A reply aimed at another user is shown as "nickname : content". For example,
            // nickname Amy and content hi give "Amy : hi", and the leading empty append adds
            // nothing.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("").append(reply.getToUser().getNickname());
            builder.append(" : ").append(reply.getContent());

            // The gray span is added only when the target nickname is non-empty.
            if (!TextUtils.isEmpty(reply.getToUser().getNickname())) {
                builder.setSpan(
                        new ForegroundColorSpan(ResourceUtils.getColor(R.color.public_base_txt_gray355)),
                        3, 3 + reply.getToUser().getNickname().length(),
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            contentTv.setText(builder);

        }
        // These are reset on every bind, so a recycled view keeps no @-name data from its previous
        // reply.
        contentTv.setAtPname("");
        contentTv.setAtBname("");
        contentTv.setMap(MapUtil.toMultiMap());


        // The author badge shows only when the sender is the work's owner. A reply with no sender
        // hides it.
        if (reply.getFromUser() != null && reply.getFromUser().getUserid().equals(commentPresenter.getWorkUserId())) {
            authorTv.setVisibility(View.VISIBLE);
        } else {
            authorTv.setVisibility(View.GONE);
        }


        initLike(reply);

        // Replies use a 24dp avatar, and the size is written into the view's existing layout
        // params.
        avatorIv.getLayoutParams().width = UiUtils.dpToPx(24);
        avatorIv.getLayoutParams().height = UiUtils.dpToPx(24);

    }

    /**
     * Called from bindData and again by LikeSubscriber and UnlikeSubscriber after a request
     * succeeds. A count of 0 shows no text rather than "0", and any other count goes through
     * UiUtils.formatCount. Color and icon follow CommentLikeStore, not a field on Reply.
     */
    public void initLike(Reply reply) {
        if (reply.getLikeNum() == 0) {
            likeTv.setText("");
        } else {
            likeTv.setText(UiUtils.formatCount(reply.getLikeNum()));
        }

        if (!CommentLikeStore.getInstance().isReplyLiked(reply.getReplyId())) {
            likeTv.setTextColor(ResourceUtils.getResources3().getColor(R.color.public_base_color_4_dark));
            Drawable drawable = ResourceUtils.getResources3().getDrawable(R.drawable.claw_comment_un_like);
            if (drawable != null) {
                // setCompoundDrawables needs explicit bounds, so the drawable's minimum size is
                // used.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                likeTv.setCompoundDrawables(null, null, drawable, null);
                likeTv.setSelected(true);
            }
        } else {
            likeTv.setTextColor(ResourceUtils.getResources3().getColor(R.color.claw_FF1C76));
            Drawable drawable = ResourceUtils.getResources3().getDrawable(R.drawable.claw_comment_like);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                likeTv.setCompoundDrawables(null, null, drawable, null);
                likeTv.setSelected(false);
            }
        }
        initLikeListener(reply);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.avatorIv || v.getId() == R.id.nameTv) {
            Bundle data = new Bundle();
            data.putString("key_user_id", reply.getFromUser().getUserid());
            // The page source label is built from the player's source when the secondary cached
            // value is empty, and from the primary value otherwise. The same fixed suffix is added
            // in both cases.
            if ("".equals(CachedStrings.getInstance().getSecondaryValue())) {
                PersonalMainFragment.showPersonalPage(itemView.getContext(), data, "" + FeedVideoPlayer.getInstance().getSource() + "_\u4e92\u52a8\u5217\u8868\u5934\u50cf");

            } else {
                PersonalMainFragment.showPersonalPage(itemView.getContext(), data, CachedStrings.getInstance().getPrimaryValue() + "_\u4e92\u52a8\u5217\u8868\u5934\u50cf");
            }

        } else if (v.getId() == R.id.commonLl || v.getId() == R.id.contentTv) {
            // Concatenating with "" turns a null nickname into the text "null" instead of
            // throwing.
            String nickName = "" + reply.getFromUser().getNickname();
            // Opens the input dialog in mode 3 to answer this reply's sender, passing the parent
            // comment wrapper and the reply id.
            commentPresenter.commentFragment.showIputDialog(true, nickName, 3,
                    commentReplyAdapter.commentWrapper, reply.getFromUser(), reply.getReplyId());
        }
    }


    @Override
    public boolean onLongClick(View v) {

        // The signed-in user comes from the LoginService found by its ARouter path.
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

        String[] labels;
        // There are three cases. If the signed-in user wrote this reply, it goes straight to the
        // delete confirmation. If that user owns the work, a sheet offers delete and report.
        // Anyone else gets a sheet with report only.
        if (loginService.getUserId().equals(reply.getFromUser().getUserid())) {
            showDeleteDialog();

        } else if (loginService.getUserId().equals(commentPresenter.getWorkUserId())) {
            //删除评论，举报评论
            labels = new String[]{ResourceUtils.getString3(R.string.claw_work_delete), ResourceUtils.getString3(R.string.claw_work_jb)};
            DialogHelper.showListDialog(itemView.getContext(), labels, new ActionSheet.ActionSheetAdapter() {
                @Override
                public void onItemClick(ActionSheet actionSheet, int which) {
                    // The tapped label is matched by its text against the string resources, not by
                    // index, so the order of the labels can change freely.
                    String label = labels[which];
                    if (ValidationUtils.isEqual(label, ResourceUtils.getString3(R.string.claw_work_delete))) {
                        showDeleteDialog();

                    } else if (ValidationUtils.isEqual(label, ResourceUtils.getString3(R.string.claw_work_jb))) {
                        // Passes the sender id, the work id, the parent comment id and the reply
                        // id, with type 4.
                        ReportDialogHelper.getInstance().showReportDialog(itemView.getContext(),
                                reply.getFromUser().getUserid(),
                                commentReplyAdapter.commentWrapper.getWorkId(),
                                commentReplyAdapter.commentWrapper.getCommentId(),
                                reply.getReplyId(), 4);

                    }
                }
            });

        } else {
            //举报评论
            labels = new String[]{ResourceUtils.getString3(R.string.claw_work_jb)};
            DialogHelper.showListDialog(itemView.getContext(), labels, new ActionSheet.ActionSheetAdapter() {
                @Override
                public void onItemClick(ActionSheet actionSheet, int which) {
                    String label = labels[which];

                    if (ValidationUtils.isEqual(label, ResourceUtils.getString3(R.string.claw_work_jb))) {
                        ReportDialogHelper.getInstance().showReportDialog(itemView.getContext(),
                                reply.getFromUser().getUserid(),
                                commentReplyAdapter.commentWrapper.getWorkId(),
                                commentReplyAdapter.commentWrapper.getCommentId(),
                                reply.getReplyId(), 4);


                    }
                }
            });
        }

        // Returning false leaves the long press unconsumed.
        return false;
    }

}
