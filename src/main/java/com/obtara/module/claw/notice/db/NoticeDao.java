/*
 * Wraps an OrmLite DAO for Notice rows, obtained from a shared open helper, and exposes RxJava
 * save and paged-query calls so callers get results as Observables.
 */
package com.obtara.module.claw.notice.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.LazyValueOnSubscribe;
import com.obtara.module.claw.notice.Notice;

import java.util.List;

import rx.Observable;

public final class NoticeDao  {

    private RuntimeExceptionDao<Notice, Integer> dao;

    private NoticeDao(RuntimeExceptionDao<Notice, Integer> dao) {
        this.dao = dao;

    }

    public static NoticeDao create() {
        RuntimeExceptionDao dao = NoticeOrmLiteSqliteOpenHelper.getInstance(ArmsUtils.getContext()).getDao(Notice.class);
        return new NoticeDao(dao);
    }


    public Observable<Integer> saveAll(List<Notice> notices) {
        // Emits the row count returned by OrmLite's batch create, and the insert runs only when
        // the Observable is subscribed.
        return Observable.just((Object) notices).map(notice -> dao.create(notices));
    }

    public Observable<List<Notice>> queryBefore(long timestamp, long limit) {
        // Returns at most limit notices with addTimeStamp strictly below timestamp, newest first.
        // For example, timestamp 1000 and limit 20 yields the 20 latest notices before 1000, which
        // suits paging backwards.
        return Observable.create(new LazyValueOnSubscribe<List<Notice>>(() ->
                dao.queryBuilder().orderBy("addTimeStamp", false)//默认升序，需要降序
                        .limit(limit).where().lt("addTimeStamp", timestamp).query()));
    }

}
