/*
 * Keeps the sets of comment and reply ids the user has liked, both in memory and in two database
 * tables. loadFromDatabase fills the in-memory sets and assigns the two DAOs. The like and unlike
 * calls send the request through LikeApi and, on each emitted response, update the set and the
 * table together via the save and delete methods. Lookups read only the in-memory sets.
 */
package com.obtara.module.claw.common.like;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.component.db.CommentList;
import com.obtara.module.core.component.db.ReplyList;
import com.obtara.module.core.component.db.UserDataOpenHelper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;

public class CommentLikeStore {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same sets.
     */
    private static CommentLikeStore instance = new CommentLikeStore();
    /**
     * Assigned only inside loadFromDatabase; saveCommentLike and deleteCommentLike dereference it,
     * so they need that load to have run first.
     */
    private RuntimeExceptionDao commentDao;
    /**
     * Same rule as commentDao, for the reply methods.
     */
    private RuntimeExceptionDao replyDao;
    private Set<String> commentIds;
    private Set<String> replyIds;

    public static CommentLikeStore getInstance() {
        return instance;
    }

    private CommentLikeStore() {
        this.commentIds = new HashSet<>();
        this.replyIds = new HashSet<>();
    }

    /**
     * Empties only the in-memory sets; database rows stay, so a later loadFromDatabase sees empty
     * sets and reads them back.
     */
    public void clearCache() {
        if (this.commentIds != null) {
            this.commentIds.clear();
        }
        if (this.replyIds != null) {
            this.replyIds.clear();
        }
    }

    public boolean isCommentLiked(String commentid) {
        // Answers from memory only, so it returns false for any id that was neither loaded nor
        // added.
        synchronized (this.commentIds) {
            return this.commentIds != null && this.commentIds.contains(commentid);
        }
    }

    public boolean isReplyLiked(String replyid) {
        synchronized (this.replyIds) {
            return this.replyIds != null && this.replyIds.contains(replyid);
        }
    }


    public Observable<String> likeComment(final String workId, final String commentId) {
        // doOnNext fires only when the request emits a value, so a failed request leaves both the
        // set and the table untouched.
        return LikeApi.likeComment(workId, commentId).doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
                CommentLikeStore.this.saveCommentLike(commentId);
            }
        });
    }

    public Observable<String> likeReply(final String workId, final String commentId, final String replyId) {
        return LikeApi.likeReplyComment(workId, commentId, replyId).doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
                CommentLikeStore.this.saveReplyLike(replyId);
            }
        });
    }

    public void saveCommentLike(String commentId) {
        this.addCommentId(commentId);
        CommentList dbMode = new CommentList(commentId);
        // createOrUpdate writes the row whether or not a matching one already exists, so liking
        // the same comment twice does not fail.
        this.commentDao.createOrUpdate(dbMode);
    }

    public void saveReplyLike(String replyId) {
        this.addReplyId(replyId);
        ReplyList dbMode = new ReplyList(replyId);
        this.replyDao.createOrUpdate(dbMode);
    }

    public Observable<String> unlikeComment(final String workId, final String commentId) {
        return LikeApi.unlikeComment(workId, commentId).doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
                CommentLikeStore.this.deleteCommentLike(commentId);
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // errors are ignored
            }
        });
    }

    public Observable<String> unlikeReply(final String workId, final String commentId, final String replyId) {
        return LikeApi.unlikeReplyComment(workId, commentId, replyId).doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
                CommentLikeStore.this.deleteReplyLike(replyId);
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // errors are ignored
            }
        });
    }

    public void deleteCommentLike(String commentId) {
        this.removeCommentId(commentId);
        CommentList dbMode = new CommentList(commentId);
        this.commentDao.delete(dbMode);
    }

    public void deleteReplyLike(String replyid) {
        this.removeReplyId(replyid);
        ReplyList dbMode = new ReplyList(replyid);
        this.replyDao.delete(dbMode);
    }

    /**
     * Adding an id that is already present leaves the set unchanged.
     */
    public void addCommentId(String commentId) {
        if (!this.commentIds.contains(commentId)) {
            this.commentIds.add(commentId);
        }
    }

    public void removeCommentId(String commentId) {
        if (this.commentIds.contains(commentId)) {
            this.commentIds.remove(commentId);
        }
    }

    public void removeReplyId(String replyId) {
        if (this.replyIds.contains(replyId)) {
            this.replyIds.remove(replyId);
        }
    }

    public void addReplyId(String replyId) {
        if (!this.replyIds.contains(replyId)) {
            this.replyIds.add(replyId);
        }
    }

    public void loadFromDatabase() {
        // Each table is read only when its set is empty: a second call after likes were added does
        // not reload, while a call after clearCache reads the rows back.
        if (ValidationUtils.isEmptyCollection(this.commentIds)) {
            this.commentDao = UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getCommentListDao();
            List list = this.commentDao.queryForAll();
            if (ValidationUtils.isNotEmptyCollection(list)) {
                Iterator commentIterator = list.iterator();

                while (commentIterator.hasNext()) {
                    CommentList report = (CommentList) commentIterator.next();
                    // For example, three stored rows put three ids into commentIds, and rows
                    // sharing an id collapse to one entry.
                    this.commentIds.add(report.getCommentid());
                }
            }
        }

        if (ValidationUtils.isEmptyCollection(this.replyIds)) {
            this.replyDao = UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getReplyListDao();
            List list = this.replyDao.queryForAll();
            if (ValidationUtils.isNotEmptyCollection(list)) {
                Iterator replyIterator = list.iterator();

                while (replyIterator.hasNext()) {
                    ReplyList report = (ReplyList) replyIterator.next();
                    this.replyIds.add(report.getReplyid());
                }
            }
        }
    }
}
