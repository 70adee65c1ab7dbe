package com.obtara.module.im.message.controller;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.message.db.UserMessageOpenHelper;
import com.obtara.module.im.message.models.UserBaseInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.schedulers.Schedulers;

/**
 * Name and head photo of the people in the chats: kept in memory and in the user_base_info table
 * of message.db, fetched from the server on a miss.
 */
public class UserInfoCache {
    private static UserInfoCache instance;
    private final Map<String, UserBaseInfo> users = new ConcurrentHashMap<>();

    public interface UserInfoCallback {
        void onUserBaseLoaded(UserBase userBase);
    }

    public interface Callback {
        void onUserInfo(UserBase user);
    }

    public static synchronized UserInfoCache getInstance() {
        if (instance == null) {
            instance = new UserInfoCache();
        }
        return instance;
    }

    /** Forgets the cached users (the next user's database is another one). */
    public synchronized void clearInstance() {
        instance = null;
    }

    public void clearKnownIds() {
        users.clear();
    }

    public boolean isUserCached(String userId) {
        return queryUserInfo(userId) != null;
    }

    public boolean isCached(String userId) {
        return isUserCached(userId);
    }

    /** From memory, else from the table; null when unknown. */
    public UserBaseInfo queryUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserBaseInfo info = users.get(userId);
        if (info == null) {
            List<UserBaseInfo> rows = UserMessageOpenHelper.getInstance(ArmsUtils.getContext()).getUserBaseInfoDao().queryForEq("userid", userId);
            if (!rows.isEmpty()) {
                info = rows.get(0);
                users.put(userId, info);
            }
        }
        return info;
    }

    public UserBaseInfo findUserInfo(String userId) {
        return queryUserInfo(userId);
    }

    public void insertUserBase(UserBase user) {
        saveUserBase(user);
    }

    public void updateUserInfo(UserBase user) {
        saveUserBase(user);
    }

    /** Stores (or replaces) the user in memory and in the table. */
    public void saveUserBase(UserBase user) {
        if (user == null || user.getUserid() == null) {
            return;
        }
        UserBaseInfo info = new UserBaseInfo(String.valueOf(user.getUserid()), user.getNickname(), user.getHeadphoto());
        users.put(info.getUserid(), info);
        UserMessageOpenHelper.getInstance(ArmsUtils.getContext()).getUserBaseInfoDao().createOrUpdate(info);
    }

    /** Fetches the user from the server, stores it and hands it to the callback (may be null). */
    public void loadUserInfo(String userId, UserInfoCallback callback) {
        ServiceLocator.getInstance().getService(ImApi.class).getUserInfo(userId)
                .subscribeOn(Schedulers.io())
                .subscribe(user -> {
                    saveUserBase(user);
                    if (callback != null) {
                        callback.onUserBaseLoaded(user);
                    }
                }, Throwable::printStackTrace);
    }

    public void requestUserInfo(String userId, Callback callback) {
        loadUserInfo(userId, callback == null ? null : callback::onUserInfo);
    }

    public void fetchUserInfo(String userId, Callback callback) {
        requestUserInfo(userId, callback);
    }
}
