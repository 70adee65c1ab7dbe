/*
 * Tracks which works the user has liked, mirroring an in-memory id set against a work-like table.
 * likeWork and cancelWorkLike call LikeApi and, on each emitted response, update the set and the
 * table together. isWorkLiked reads only the set, which loadFromDatabase fills. Unlike the comment
 * store, it fetches the DAO from UserDataOpenHelper on every write, so saves and deletes do not
 * depend on a prior load.
 */
package com.obtara.module.claw.common.like;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.component.db.UserDataOpenHelper;
import com.obtara.module.core.component.db.WorkLike;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;

public class WorkLikeStore {
    private static WorkLikeStore instance = new WorkLikeStore();
    private Set<String> workIds;

    public static WorkLikeStore getInstance() {
        return instance;
    }

    private WorkLikeStore() {
        this.workIds = new HashSet<>();
    }

    /**
     * Clears memory only; stored rows remain for the next loadFromDatabase.
     */
    public void clearCache() {
        if (this.workIds != null) {
            this.workIds.clear();
        }
    }

    public boolean isWorkLiked(String workid) {
        synchronized (this.workIds) {
            return this.workIds != null && this.workIds.contains(workid);
        }
    }

    public Observable<Object> likeWork(final String workId) {
        // Saving happens in doOnNext, so nothing is recorded unless the request emits a response.
        return LikeApi.likeWork(workId).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object s) {
                WorkLikeStore.this.saveWorkLike(workId);
            }
        });
    }

    public void saveWorkLike(String workid) {
        this.addWorkId(workid);
        WorkLike dbMode = new WorkLike(workid);
        UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getWorkLikeDao().createOrUpdate(dbMode);
    }

    public Observable<Object> cancelWorkLike(final String workId) {
        return LikeApi.cancelWorkLike(workId).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object s) {
                WorkLikeStore.this.deleteWorkLike(workId);
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // errors are ignored
            }
        });
    }

    public void deleteWorkLike(String workid) {
        this.removeWorkId(workid);
        WorkLike dbMode = new WorkLike(workid);
        UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getWorkLikeDao().delete(dbMode);
    }

    public void removeWorkId(String workId) {
        if (this.workIds.contains(workId)) {
            this.workIds.remove(workId);
        }
    }

    public void addWorkId(String workId) {
        if (!this.workIds.contains(workId)) {
            this.workIds.add(workId);
        }
    }

    public void loadFromDatabase() {
        // A non-empty set is taken as already loaded, so after likes are added no reload happens
        // until clearCache empties it.
        if (ValidationUtils.isNotEmptyCollection(this.workIds)) {
            return;
        }

        List list = UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getWorkLikeDao().queryForAll();
        Iterator iterator;
        WorkLike report;
        if (ValidationUtils.isNotEmptyCollection(list)) {
            // The add sits in the for-update clause, so it runs after each next() assignment; an
            // empty list skips the loop entirely.
            for (iterator = list.iterator(); iterator.hasNext(); this.workIds.add(report.getWorkid())) {
                report = (WorkLike) iterator.next();
            }
        }
    }
}
