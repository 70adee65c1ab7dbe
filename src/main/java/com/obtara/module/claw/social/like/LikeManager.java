/*
 * Tracks which works the user has liked as a set of work ids loaded from a local table, and keeps
 * that set and the table in step with the like and cancel-like requests. load fills the set once.
 * likeWork and cancelLike return LikeApi observables whose successful responses call saveLike or
 * deleteLike, which change memory first and then the table. Each save and delete fetches the DAO
 * afresh from UserDataOpenHelper, so unlike ClawCacheSync there is no load-before-write order to
 * respect. isWorkLiked answers from memory only.
 */
package com.obtara.module.claw.social.like;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.core.component.db.UserDataOpenHelper;
import com.obtara.module.core.component.db.WorkLike;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;

public class LikeManager {
    /**
     * Eager singleton holding the only liked-work set.
     */
    private static LikeManager instance = new LikeManager();
    public static ChangeQuickRedirect changeQuickRedirect;
    private Set<String> likedWorkIds = new HashSet<>();

    private LikeManager() {
    }

    public static LikeManager getInstance() {
        return instance;
    }

    public void load() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11882, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Skips the query once the set holds any id. An empty table leaves the set empty, so each
        // later load queries again, and after clear the next load repopulates from the table.
        if (CommonUtils.isNotEmpty(likedWorkIds)) {
            return;
        }
        List<WorkLike> workLikes = UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getWorkLikeDao().queryForAll();
        if (CommonUtils.isNotEmpty(workLikes)) {
            for (WorkLike worklike : workLikes) {
                // Ids from the rows go into the set, where repeated ids collapse to one.
                likedWorkIds.add(worklike.getWorkid());
            }
        }
    }

    public void addLikedWork(String workId) {
        if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 11888, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!likedWorkIds.contains(workId)) {
            likedWorkIds.add(workId);
        }
    }

    public void removeLikedWork(String workId) {
        if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 11889, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (likedWorkIds.contains(workId)) {
            likedWorkIds.remove(workId);
        }
    }

    /**
     * Clears memory only; table rows remain and come back on the next load.
     */
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11883, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (likedWorkIds != null) {
            likedWorkIds.clear();
        }
    }

    public boolean isWorkLiked(String workId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 11881, new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reads under the set's monitor; an id that was never added gives false.
        synchronized (likedWorkIds) {
            return likedWorkIds != null && likedWorkIds.contains(workId);
        }
    }

    public Observable<Object> cancelLike(final String workId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 11884, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<Object>) result.result;
        }
        // Nothing is sent until subscription, and each emitted response deletes the like locally
        // before the subscriber sees it.
        return LikeApi.cancelLikeWork(workId).doOnNext(new Action1<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void call(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11892, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                deleteLike(workId);
            }
        }).doOnError(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onError(Throwable e) {
            }
            @Override
            public void call(Object throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 11891, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onError((Throwable) throwable);
            }
        });
    }

    /**
     * Removes the id from memory, then deletes the table row matching a WorkLike built from the
     * id; if the work was not liked, neither step changes anything.
     */
    public void deleteLike(String workId) {
        if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 11885, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        removeLikedWork(workId);
        UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getWorkLikeDao().delete(new WorkLike(workId));
    }

    public Observable<Object> likeWork(final String workId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 11886, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<Object>) result.result;
        }
        // Success calls saveLike. No error action is attached, so errors propagate with nothing
        // recorded.
        return LikeApi.likeWork(workId).doOnNext(new Action1<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void call(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11893, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                saveLike(workId);
            }
        });
    }

    /**
     * Memory first, then createOrUpdate, which updates an existing row for this work instead of
     * inserting another.
     */
    public void saveLike(String workId) {
        if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 11887, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        addLikedWork(workId);
        UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getWorkLikeDao().createOrUpdate(new WorkLike(workId));
    }
}
