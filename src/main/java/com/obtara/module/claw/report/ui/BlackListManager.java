/*
 * Tracks blocked users as an in-memory set of ids backed by a local database table. blockUser and
 * unblockUser call the server, and when that call emits, the same id is added to or removed from
 * both the set and the table. loadBlackList fills the set from the table and must run before
 * isBlocked can answer for users blocked in earlier sessions.
 */
package com.obtara.module.claw.report.ui;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.db.UserBlackList;
import com.obtara.module.core.component.db.UserDataOpenHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;

/**
 * 黑名单管理器
 */

public class BlackListManager {

    /**
     * Ids of blocked users; isBlocked reads only this set and never the database.
     */
    private Set<String> blackUserIds;

    //单例模式
    private static BlackListManager instance = new BlackListManager();

    private BlackListManager() {
        blackUserIds = new HashSet<>();
    }

    public static BlackListManager getInstance() {
        return instance;
    }

    private void addToCache(String userId) {
        if (!blackUserIds.contains(userId)) {
            blackUserIds.add(userId);
        }
    }

    private void removeFromCache(String userId) {
        if (blackUserIds.contains(userId)) {
            blackUserIds.remove(userId);
        }
    }

    public void clearCache() {
        if (blackUserIds != null) blackUserIds.clear();
    }

    public void loadBlackList() {
        // Returns early as soon as the set has any entries, so once something is cached the table
        // is not read again; clearCache empties the set, and the next call then reloads from the
        // table.
        if (ValidationUtils.isNotEmptyCollection(blackUserIds)) return;
        List<UserBlackList> blackList = UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getBlackListDao().queryForAll();
        if (ValidationUtils.isNotEmptyCollection(blackList)) {
            for (UserBlackList user : blackList) {
                blackUserIds.add(user.getUserid());
            }
        }
    }

    public Observable<Integer> unblockUser(final String userId) {
        return ServiceLocator.getInstance().getService(UserApi.class).unblockUser(userId)
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Runs only after the returned Observable is subscribed and the server
                        // call emits a value; if the call fails, the id stays in both the cache
                        // and the table.
                        removeFromDb(userId);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    public void removeFromDb(String userId) {
        removeFromCache(userId);
        // The delete receives a new UserBlackList built from the id alone, not a row that was read
        // back from the table.
        UserBlackList user = new UserBlackList(userId);
        UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getBlackListDao().delete(user);
    }

    public boolean isBlocked(String userId) {
        return this.blackUserIds.contains(userId);
    }

    public Observable<Integer> blockUser(final String userId) {
        return ServiceLocator.getInstance().getService(UserApi.class).blockUser(userId).doOnNext(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // The cache and the table change only when the server call emits, so nothing is
                // stored locally unless a caller subscribes to the result.
                addToDb(userId);
            }
        });
    }

    public void addToDb(String userId) {
        addToCache(userId);
        UserBlackList user = new UserBlackList(userId);
        UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getBlackListDao().createOrUpdate(user);
    }


}
