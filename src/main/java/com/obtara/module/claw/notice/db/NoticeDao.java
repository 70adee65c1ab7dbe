package com.obtara.module.claw.notice.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.LazyValueOnSubscribe;
import com.obtara.module.claw.notice.Notice;

import java.util.List;

import rx.d_2;

public final class NoticeDao  {

    private RuntimeExceptionDao<Notice, Integer> dao;

    private NoticeDao(RuntimeExceptionDao<Notice, Integer> dao) {
        this.dao = dao;

    }

    public static NoticeDao create() {
        RuntimeExceptionDao dao = NoticeOrmLiteSqliteOpenHelper.getInstance(ArmsUtils.getContext()).getDao(Notice.class);
        return new NoticeDao(dao);
    }


    public d_2<Integer> saveAll(List<Notice> notices) {
        return d_2.a((Object) notices).d(notice -> dao.create(notices));
    }

    public d_2<List<Notice>> queryBefore(long timestamp, long limit) {
        return d_2.a(new LazyValueOnSubscribe<List<Notice>>(() ->
                dao.queryBuilder().orderBy("addTimeStamp", false)//默认升序，需要降序
                        .limit(limit).where().lt("addTimeStamp", timestamp).query()));
    }

}
