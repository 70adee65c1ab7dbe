/*
 * Keeps in-memory sets of liked comment ids and liked reply ids, mirrored from two local database
 * tables, and updates both after the like endpoints succeed. load fills each set from its table
 * and assigns that table's DAO. The like and unlike methods wrap LikeApi observables so that a
 * successful response adds or removes the id in memory and in the table, while the isCached
 * methods answer from memory only. Because the DAOs are assigned only in load, load has to run
 * before any save or delete call. clear empties the sets but leaves the database rows, so the next
 * load restores them.
 */
package com.obtara.module.claw.social.like;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.core.component.db.CommentList;
import com.obtara.module.core.component.db.ReplyList;
import com.obtara.module.core.component.db.UserDataOpenHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;

public class ClawCacheSync {
    /**
     * Eager singleton: one shared instance holds both sets for the whole process.
     */
    private static ClawCacheSync instance = new ClawCacheSync();
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Ids of comments whose like is recorded locally; isCommentCached reads it under this set's
     * own monitor.
     */
    private Set<String> commentIds = new HashSet<>();
    private Set<String> replyIds = new HashSet<>();
    /**
     * Null until load runs; saveComment and deleteComment dereference it.
     */
    private RuntimeExceptionDao commentListDao;
    private RuntimeExceptionDao replyListDao;

    private ClawCacheSync() {
    }

    public static ClawCacheSync getInstance() {
        return instance;
    }

    public void load() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11855, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Re-queries when the DAO has not been set or the set is empty. For example, after clear
        // the DAO is kept but the set is empty, so the table is read again; an empty table means
        // every load repeats the query.
        if (commentListDao == null || commentIds.isEmpty()) {
            commentListDao = UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getCommentListDao();
            // queryForAll reads every row, and the ids are added to the set, which drops
            // duplicates.
            List<CommentList> commentLists = commentListDao.queryForAll();
            if (CommonUtils.isNotEmpty(commentLists)) {
                for (CommentList list : commentLists) {
                    commentIds.add(list.getCommentid());
                }
            }
        }
        // Same rule as the comment half, evaluated independently, so one set can reload while the
        // other stays as it is.
        if (replyListDao == null || replyIds.isEmpty()) {
            replyListDao = UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getReplyListDao();
            List<ReplyList> replyLists = replyListDao.queryForAll();
            if (CommonUtils.isNotEmpty(replyLists)) {
                for (ReplyList list : replyLists) {
                    replyIds.add(list.getReplyid());
                }
            }

        }
    }

    public boolean isCommentCached(String commentId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{commentId}, this, changeQuickRedirect, false, 11856, new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reads under the set's monitor; an id that was never added gives false.
        synchronized (commentIds){
            return commentIds != null && commentIds.contains(commentId);
        }
    }

    public boolean isReplyCached(String replyId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{replyId}, this, changeQuickRedirect, false, 11857, new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        synchronized (replyIds){
            return replyIds != null && replyIds.contains(replyId);
        }
    }

    /**
     * Empties both in-memory sets only; the DAOs and table rows stay, so a later load rebuilds the
     * sets from the database.
     */
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11858, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (commentIds != null) {
            commentIds.clear();
        }

        if (replyIds != null) {
            replyIds.clear();
        }
    }

    /**
     * Returns the request observable with side effects attached, so nothing is sent or deleted
     * until something subscribes. Each emitted response removes commentId from the set and the
     * table, and the response text itself is not used.
     */
    public Observable<String> unlikeComment(final String workId, final String commentId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workId, commentId}, this, changeQuickRedirect, false, 11859, new Class[]{String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<String>) result.result;
        }
        // doOnNext runs before the item reaches the subscriber, so the subscriber already sees a
        // cache without this comment.
        return LikeApi.unlikeComment(workId, commentId).doOnNext(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onSuccess(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11872, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                deleteComment(commentId);
            }
            @Override
            public void call(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11873, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The raw Action1 receives Object, so the item is cast to String before onSuccess,
                // which ignores its value.
                onSuccess((String) data);
            }
        }).doOnError(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onError(Throwable e) {
            }
            @Override
            public void call(Object throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 11871, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onError((Throwable) throwable);
            }
        });
    }

    /**
     * Mirror of unlikeComment: each successful response records commentId through saveComment. No
     * error action is attached, so failures pass straight through and the cache is untouched.
     */
    public Observable<String> likeComment(final String workId, final String commentId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workId, commentId}, this, changeQuickRedirect, false, 11861, new Class[]{String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<String>) result.result;
        }
        return LikeApi.likeComment(workId, commentId).doOnNext(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onSuccess(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11874, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                saveComment(commentId);
            }
            @Override
            public void call(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11875, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSuccess((String) data);
            }
        });
    }

    /**
     * Updates memory before the table; createOrUpdate writes the row whether or not it already
     * exists.
     */
    public void saveComment(String commentId) {
        if (PatchProxy.proxy(new Object[]{commentId}, this, changeQuickRedirect, false, 11862, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        addCachedComment(commentId);
        commentListDao.createOrUpdate(new CommentList(commentId));
    }

    public void addCachedComment(String commentId) {
        if (PatchProxy.proxy(new Object[]{commentId}, this, changeQuickRedirect, false, 11867, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A repeated id leaves the set unchanged, so liking the same comment twice keeps one
        // entry.
        if (!commentIds.contains(commentId)) {
            commentIds.add(commentId);
        }
    }

    /**
     * Same shape as unlikeComment, but for replies: workId and commentId only go into the request,
     * while replyId is what gets removed from the reply set and table on success.
     */
    public Observable<String> unlikeReply(final String workId, final String commentId, final String replyId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workId, commentId, replyId}, this, changeQuickRedirect, false, 11863, new Class[]{String.class, String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<String>) result.result;
        }
        return LikeApi.unlikeReply(workId, commentId, replyId).doOnNext(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onSuccess(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11877, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                deleteReply(replyId);
            }
            @Override
            public void call(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11878, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSuccess((String) data);
            }
        }).doOnError(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onError(Throwable e) {
            }
            @Override
            public void call(Object throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 11876, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Casts to Throwable for the empty onError, so errors flow on to the subscriber
                // unchanged.
                onError((Throwable)throwable);
            }
        });
    }

    /**
     * Each successful response saves replyId through saveReply; no error action is attached.
     */
    public Observable<String> likeReply(final String workId, final String commentId, final String replyId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workId, commentId, replyId}, this, changeQuickRedirect, false, 11865, new Class[]{String.class, String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<String>) result.result;
        }
        return LikeApi.likeReply(workId, commentId, replyId).doOnNext(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onSuccess(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11879, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                saveReply(replyId);
            }
            @Override
            public void call(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11880, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSuccess((String) data);
            }
        });
    }

    /**
     * replyListDao is assigned in load, so load must have run before this. Memory is updated
     * first, then the row is created or updated.
     */
    public void saveReply(String replyId) {
        if (PatchProxy.proxy(new Object[]{replyId}, this, changeQuickRedirect, false, 11866, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        addCachedReply(replyId);
        replyListDao.createOrUpdate(new ReplyList(replyId));
    }

    public void addCachedReply(String replyId) {
        if (PatchProxy.proxy(new Object[]{replyId}, this, changeQuickRedirect, false, 11869, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!replyIds.contains(replyId)) {
            replyIds.add(replyId);
        }
    }

    /**
     * Removing an id that is not present changes nothing.
     */
    public void removeCachedComment(String commentId) {
        if (PatchProxy.proxy(new Object[]{commentId}, this, changeQuickRedirect, false, 11868, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (commentIds.contains(commentId)) {
            commentIds.remove(commentId);
        }
    }

    public void removeCachedReply(String replyId) {
        if (PatchProxy.proxy(new Object[]{replyId}, this, changeQuickRedirect, false, 11870, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (replyIds.contains(replyId)) {
            replyIds.remove(replyId);
        }
    }

    /**
     * Removes the id from memory first, then deletes the row matching a new CommentList built from
     * the id; this needs load to have set commentListDao.
     */
    public void deleteComment(String commentId) {
        if (PatchProxy.proxy(new Object[]{commentId}, this, changeQuickRedirect, false, 11860, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        removeCachedComment(commentId);
        commentListDao.delete(new CommentList(commentId));
    }

    /**
     * Reply counterpart of deleteComment, with the same load precondition for replyListDao.
     */
    public void deleteReply(String replyId) {
        if (PatchProxy.proxy(new Object[]{replyId}, this, changeQuickRedirect, false, 11864, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        removeCachedReply(replyId);
        replyListDao.delete(new ReplyList(replyId));
    }

}
