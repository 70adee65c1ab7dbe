/*
 * Exposes Notice storage as Rx Observables over the current user's cached DAO. create wires in the
 * DAO, queryBefore reads one page of older notices and saveAll inserts a batch.
 */
package com.obtara.module.claw.notice.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.Where;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.CallableOnSubscribe;
import com.obtara.module.claw.notice.Notice;

import java.util.List;
import com.obtara.common.sdk.utils.CallableOnSubscribe.ThrowingCallable;

import rx.Observable;

public final class NoticeRepository {
    private RuntimeExceptionDao<Notice, Integer> dao;

    private NoticeRepository(RuntimeExceptionDao<Notice, Integer> dao) {
        this.dao = dao;
    }

    public static NoticeRepository create() {
        // Each call makes a new repository, but the helper and DAO underneath are shared per user
        // database.
        RuntimeExceptionDao<Notice, Integer> dao = NoticeOrmLiteSqliteOpenHelper
                .getInstance(ArmsUtils.getContext()).getCachedDao(Notice.class);
        return new NoticeRepository(dao);
    }


    public Observable<List<Notice>> queryBefore(long timeStamp, long count, String... msgTypes) {
        // Newest first, strictly older than timeStamp, at most count rows, of the given message
        // types (all when none); pass the oldest addTimeStamp loaded to get the next page.
        ThrowingCallable<List<Notice>> callable = () -> {
            // Example: stored stamps 90, 95, 99 and 100, with timeStamp 100 and count 2, give 99
            // then 95.
            Where<Notice, Integer> where = dao.queryBuilder().orderBy("addTimeStamp", false)
                    .limit(count)
                    .where()
                    .lt("addTimeStamp", timeStamp);
            // The Object[] cast passes the strings as the varargs array itself rather than as one
            // single element.
            return (msgTypes.length == 0 ? where : where.and().in("msgType", (Object[]) msgTypes)).query();
        };
        // The query lives in the callable and is handed to CallableOnSubscribe rather than run
        // here.
        return Observable.create(new CallableOnSubscribe<>(callable));
    }

    public Observable<Integer> saveAll(List<Notice> notices) {
        // Emits the row count that dao.create returns. The map ignores its argument and inserts
        // the captured list, and this only happens once something subscribes.
        return Observable.just(notices)
                .map(notices1 -> dao.create(notices));
    }
}
