/*
 * Drives a paged comment list for one work, fed by WorkApi. createSubscription loads the hot
 * comments first, then fetchPage pulls ordinary pages, using the cursor that the previous response
 * stored. Adapter positions run through the base class's dataList first and then through items.
 * Posting a comment or reply calls WorkApi; on success the presenter builds the entry locally,
 * bumps the count on the shared WorkInfo, tells the fragment and reports a click event with
 * mention parameters. Asynchronous callbacks that call into the fragment first check that it is
 * still attached.
 */
package com.obtara.module.claw.audiofeed.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.error.NetworkError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.VolleyError;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.mention.MentionUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.Comment;
import com.obtara.common.service.claw.bean.Reply;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.audiofeed.bean.CommentListWrappter;
import com.obtara.module.claw.audiofeed.bean.CommentWrapper;
import com.obtara.module.claw.audiofeed.bean.ReplyListWrapper;
import com.obtara.module.claw.audiofeed.fragment.CommentFragment;
import com.obtara.module.claw.found.util.CommentNodeReport;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.widget.progress.Rx1LoadingTransformers;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;

public class CommentPresenter extends BasePageListPresenter<CommentWrapper> {

    /**
     * Read from the bundle under "work_info_key". When it is null, workId and workUserId stay null
     * and every comment-count update is skipped.
     */
    public final WorkInfo workInfo;
    public CommentFragment commentFragment;
    private String workId;
    private String workUserId;
    /**
     * Paging cursor from the last getComments response. An empty value means the next request
     * starts at the first page and also carries bundleWorkId.
     */
    private String cursor = "";
    /**
     * Read from "work_id_key". fetchPage passes it as the commentId argument of fetchComments, but
     * only while the cursor is empty.
     */
    private String bundleWorkId = "";

    public CommentPresenter(Bundle bundle, CommentFragment fragment) {
        workInfo = (WorkInfo) bundle.getSerializable("work_info_key");
        if(workInfo != null){
            workId = workInfo.getWorkid();
            workInfo.getHotComments();
            // Requires getUser() to be non-null whenever workInfo is present.
            workUserId = workInfo.getUser().getUserid();
        }
        bundleWorkId = bundle.getString("work_id_key");
        commentFragment = fragment;
    }

    public String getWorkUserId() {
        return workUserId;
    }

    public void notifyCommentNumChanged() {
        commentFragment.refreshCommentNum();
    }

    /**
     * Positions below the dataList size index into dataList; higher ones index into items, shifted
     * by that size. For example, with 2 entries in dataList, position 5 removes items[3]. The view
     * then receives the same adapter position together with the current ended flag.
     */
    public void removeCommentAt(int adapterPosition) {
        int size = ValidationUtils.getSize(dataList);
        if ((adapterPosition) < size) {
            dataList.remove(adapterPosition);
        } else {
            items.remove(adapterPosition - size);
        }
        view.onItemRemoved(isEnded(), adapterPosition);
    }

    public void notifyItemChangedAt(int position) {
        view.onItemRangeChanged(position, 1);
    }

    @Override
    public int getBaseItemCount() {
        return super.getItemCount();
    }

    /**
     * Returns the request without subscribing. The caller subscribes and owns the resulting
     * subscription.
     */
    public Observable<ReplyListWrapper> fetchReplies(String workId, String commentId, String cursor) {
        return WorkApi.getCommentReplies(workId, commentId, cursor);
    }

    public void postComment(final String content) {
        // The subscription is added to the presenter's subscriptions, and a loading indicator is
        // shown while the post runs.
        subscriptions.add(WorkApi.postWorkComment(workId, content)
                .compose(Rx1LoadingTransformers.withLoading(commentFragment.getContext(), ""))
                .subscribe(new ErrorToastSubscriber<String>(true) {
                    @Override
                    public void onNext(String commentId) {
                        // The server returns the new comment id. If the fragment is detached,
                        // nothing is built and the count is not changed.
                        if (commentFragment == null || !commentFragment.isAdded()) return;
                        CommentWrapper commentWrapper = new CommentWrapper();
                        commentWrapper.setCommentId(commentId);
                        commentWrapper.setContent(content);
                        commentWrapper.setWorkId(workId);
                        commentWrapper.setFormatTime("刚刚");
                        // The current user is looked up through ARouter. If the login service is
                        // missing, the comment has no user.
                        LoginService loginService = (LoginService) ARouter.getInstance().build(
                                "/login/service/LoginService")
                                .navigation();
                        if (loginService != null) {
                            commentWrapper.setUser(loginService.getLoginResult().getUser());
                        }
                        // Inserting at 0 puts the user's own comment at the top of the list.
                        CommentPresenter.this.addItem(0, commentWrapper);
                        if (workInfo != null) {
                            workInfo.setCommentNum(workInfo.getCommentNum() + 1);
                        }
                        commentFragment.inputCommentSuccess(commentWrapper);
                        // clksrc and page_type come from the CommentNodeReport singleton.
                        // appendMentionParams then adds parameters derived from the posted text
                        // before the click is reported.
                        HashMap map = new HashMap<String, Object>() {
                            {
                                put("clksrc", CommentNodeReport.Companion.getInstance().getCommentId());
                                put("page_type", CommentNodeReport.Companion.getInstance().getContent());
                                put("workid", workId);
                            }
                        };
                        MentionUtils.appendMentionParams(map, content);
                        ActionNodeReport.reportClick("评论列表", "发布评论", map);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and no-connection failures show their own snackbar; all other
                        // errors fall through to the base subscriber's handling. The fragment's
                        // inputError runs in both cases.
                        if (e instanceof NetworkError || e instanceof NoConnectionError) {
                            SnackbarUtils.showMessage(ArmsUtils.getContext(), "网络错误，发布失败");
                        } else {
                            super.onError(e);
                        }
                        if (commentFragment == null || !commentFragment.isAdded()) return;
                        commentFragment.inputError();
                    }
                }));
    }

    @Nullable
    @Override
    protected Subscription createSubscription(Subscriber<List<CommentWrapper>> subscriber) {
        // The first load emits the hot comments into the paging subscriber. Once that stream
        // completes, the fragment scrolls to the top.
        return fetchHotComments(workId)
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        if (commentFragment == null || !commentFragment.isAdded()) return;
                        commentFragment.scrollTop();
                    }
                })
                .subscribe(subscriber);
    }

    @Override
    protected Subscription fetchPage(final int offset, final int limit, Subscriber subscriber) {
        // The third argument is non-empty only when the cursor is empty. So the target comment is
        // requested once, and later pages go by cursor alone. A request for the initial offset
        // starts over from the first page.
        if (offset == initialOffset()) {
            cursor = "";
        }
        // Trace: the first call at initialOffset sends cursor "" with bundleWorkId. If the
        // response stores cursor "c1", the next call sends "c1" with an empty comment id.
        return fetchComments(workId, cursor, TextUtils.isEmpty(cursor) ? bundleWorkId : "")
                .subscribe(subscriber);
    }

    public Observable<List<CommentWrapper>> fetchHotComments(String workId) {
        return WorkApi.getHotComments(workId)
                .map(new Func1<CommentListWrappter, List<CommentWrapper>>() {
                    @Override
                    public List<CommentWrapper> call(CommentListWrappter wrappter) {
                        return wrappter.getData();
                    }
                });
    }

    public Observable<List<CommentWrapper>> fetchComments(String workId, String cursor, String commentId) {
        return WorkApi.getComments(workId, cursor, commentId)
                .map(new Func1<CommentListWrappter, List<CommentWrapper>>() {
                    @Override
                    public List<CommentWrapper> call(CommentListWrappter commentListWrappter) {
                        // The mapping step records the cursor and the ended flag as side effects,
                        // so the next fetchPage depends on it having run. ended becomes true only
                        // when has_more is "0".
                        CommentPresenter.this.cursor = commentListWrappter.getCursor();
                        ended = "0".equals(commentListWrappter.getHas_more());
                        if (ValidationUtils.isNotEmptyCollection(commentListWrappter.getData())) {
                            // a null first entry means the requested comment no longer exists
                            if (!TextUtils.isEmpty(commentId) && commentListWrappter.getData().get(0) == null) {
                                // The placeholder is dropped so that only real comments reach the
                                // list, and a snackbar tells the user.
                                commentListWrappter.getData().remove(0);
                                SnackbarUtils.showMessage(ArmsUtils.getContext(), "回应已删除");
                            }
                            return commentListWrappter.getData();
                        }
                        return commentListWrappter.getData();
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Issues WorkApi.deleteWorkComment with workId, str and commentId, and returns it without
     * subscribing. On completion, and only if the fragment is attached, the fragment refreshes its
     * comment count.
     */
    public Observable<Object> likeComment(String str, String commentId) {
        return WorkApi.deleteWorkComment(workId, str, commentId)
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        if (commentFragment == null || !commentFragment.isAdded())
                            return;
                        commentFragment.refreshCommentNum();
                    }
                });
    }

    public void replyToComment(final String replyContent, final CommentWrapper commentWrapper, final UserBase userBase, final String replyId) {
        // A null userBase is sent as an empty target user id. The replyId parameter is passed
        // through unchanged.
        subscriptions.add(WorkApi.postWorkCommentReply(this.workId, replyContent,
                commentWrapper.getCommentId(), userBase == null ? "" : userBase.getUserid(), replyId)
                .compose(Rx1LoadingTransformers.withLoading(commentFragment.getContext(), ""))
                .subscribe(new ErrorToastSubscriber<String>(true) {
                    @Override
                    public void onNext(String replyId) {
                        if (commentFragment == null || !commentFragment.isAdded()) return;
                        Reply reply = new Reply();
                        reply.setCommentId(commentWrapper.getCommentId());
                        reply.setContent(replyContent);
                        reply.setFormatTime("刚刚");
                        reply.setReplyId(replyId);
                        LoginService loginService = (LoginService) ARouter.getInstance().build(
                                "/login/service/LoginService")
                                .navigation();
                        if (loginService != null) {
                            reply.setFromUser(loginService.getLoginResult().getUser());
                        }
                        if (userBase != null) {
                            reply.setToUser(userBase);
                        }
                        // A first reply sets replyState to 1. For example, replyNum 0 becomes
                        // state 1 with replyNum 1, and the reply sits at the head of the reply
                        // list.
                        if (commentWrapper.getReplyNum() == 0) {
                            commentWrapper.setReplyState(1);
                        }
                        commentWrapper.getReplyList().add(0, reply);
                        if (workInfo != null) {
                            // Replies also count toward the work's total comment number, as well
                            // as the wrapper's own reply count.
                            workInfo.setCommentNum(workInfo.getCommentNum() + 1);
                        }
                        commentWrapper.setReplyNum(commentWrapper.getReplyNum() + 1);
                        commentFragment.inputReplySuccess(commentWrapper);
                        HashMap map = new HashMap<String, Object>() {
                            {
                                put("clksrc", CommentNodeReport.Companion.getInstance().getCommentId());
                                put("page_type", CommentNodeReport.Companion.getInstance().getContent());
                                put("workid", workId);
                            }
                        };
                        MentionUtils.appendMentionParams(map, replyContent);
                        ActionNodeReport.reportClick("评论列表", "回复评论", map);
                        // The fragment refreshes its comment number only after the event has been
                        // reported.
                        commentFragment.refreshCommentNum();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof NetworkError || e instanceof NoConnectionError) {
                            SnackbarUtils.showMessage(ArmsUtils.getContext(), "网络错误，发布失败");
                        } else {
                            super.onError(e);
                        }
                        if (commentFragment == null || !commentFragment.isAdded()) return;
                        commentFragment.inputError();
                    }
                }));
    }

    /**
     * Removes the first hot comment on workInfo whose id matches. The loop breaks right after the
     * removal, so iteration does not continue over the changed list.
     */
    public void removeHotComment(CommentWrapper comment) {
        if (workInfo != null
                && ValidationUtils.isNotEmptyCollection(workInfo.getHotComments())
                && comment != null) {
            for (Comment commentWrapper : workInfo.getHotComments()) {
                if (commentWrapper.getCommentId().equals(comment.getCommentId())) {
                    workInfo.getHotComments().remove(commentWrapper);
                    break;
                }
            }
        }
    }

    @Override
    protected Subscriber<List<CommentWrapper>> createSubscriber(final boolean reset, final boolean showErrorToast) {
        // Paging subscriber. A reset restores nextOffset and clears items before appending. Unlike
        // the feed presenter, it does not set ended here, because fetchComments already did.
        return new Subscriber<List<CommentWrapper>>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                e.printStackTrace();
                // Any error marks the load as failed on the view. A toast appears only when the
                // caller asked for one and the error is a VolleyError.
                view.onLoadError();
                if (showErrorToast && (e instanceof VolleyError)) {
                    ((VolleyError) e).toastError();
                }
            }

            public void onNext(List<CommentWrapper> resources) {
                if (reset) {
                    nextOffset = initialOffset();
                    items.clear();
                }

                // The count is taken after any reset clear and before appending, so the inserted
                // range starts at the old end. For example, 20 items plus a page of 10 notifies an
                // insert at 20 with count 10.
                int oldItemCount = getItemCount();

                if (!ValidationUtils.isEmptyCollection(resources)) {
                    items.addAll(resources);
                }

                nextOffset = computeNextOffset(nextOffset, resources);

                if (reset) {
                    view.onDataSetChanged(isEnded());
                } else {
                    int count = (resources == null) ? 0 : resources.size();

                    view.onItemRangeInserted(isEnded(), oldItemCount, count);
                }
                // The base hook receives the full items list and whether this was a reset.
                onPageLoaded(items, reset);
            }
        };
    }
}
