/*
 * Keeps the set of blocked user ids in memory and mirrors it in a local database table.
 * loadFromDatabase fills the set from the table, and isBlocked answers from the set. blockUser and
 * unblockUser call the remote PersonalApi, and each emitted response goes through saveBlackUser or
 * deleteBlackUser to update both the set and the table. All callers share one eagerly created
 * instance and its HashSet. Each method first passes its arguments to PatchProxy, and when the
 * result reports isSupported, that result is returned instead of running the method's own body.
 */
package com.obtara.module.claw.cache;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.claw.personal.api.PersonalApi;
import com.obtara.module.core.component.db.UserBlackList;
import com.obtara.module.core.component.db.UserDataOpenHelper;
import com.obtara.module.core.volley.locator.ServiceLocator;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;

/**
 * 黑名单管理：从数据库加载黑名单，拉黑、解除拉黑成功后同步更新内存与数据库中的黑名单
 */
public class BlackListManager {
    /**
     * Passed to every PatchProxy.proxy call in this class; the proxy result's isSupported flag
     * decides whether a method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //黑名单单例
    private static BlackListManager instance = new BlackListManager();
    //黑名单用户id集合
    private Set<String> blackUserIds = new HashSet<>();

    /**
     * Returns the instance built when the class loads, so every caller reads and changes the same
     * set.
     */
    public static BlackListManager getInstance() {
        return instance;
    }

    private BlackListManager() {
    }

    /**
     * The contains check only skips a redundant add, because HashSet.add already ignores a
     * duplicate.
     */
    private void addToSet(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 14082, new Class[]{String.class}, Void.TYPE).isSupported) {
            if (!blackUserIds.contains(userId)) {
                blackUserIds.add(userId);
            }
        }
    }

    /**
     * HashSet.remove already does nothing for an absent id, so the contains check only saves a
     * call.
     */
    private void removeFromSet(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 14083, new Class[]{String.class}, Void.TYPE).isSupported) {
            if (blackUserIds.contains(userId)) {
                blackUserIds.remove(userId);
            }
        }
    }

    /**
     * Empties only the in-memory set and leaves the table rows in place, so a later
     * loadFromDatabase fills the set again from them.
     */
    public void clearAll() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14076, new Class[0], Void.TYPE).isSupported) {
            if (blackUserIds != null) {
                blackUserIds.clear();
            }
        }
    }

    /**
     * Reads the table only while the set is empty. Once any id is cached, another call does
     * nothing, so rows written to the table by anything other than saveBlackUser are not seen
     * until clearAll empties the set.
     */
    public void loadFromDatabase() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14075, new Class[0], Void.TYPE).isSupported) {
            if (!CommonUtils.isNotEmpty(blackUserIds)) {
                List<UserBlackList> data = UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getBlackListDao().queryForAll();
                if (CommonUtils.isNotEmpty(data)) {
                    for (UserBlackList blockUser : data) {
                        // User ids repeated across rows end up as a single set entry.
                        blackUserIds.add(blockUser.getUserid());
                    }
                }
            }
        }
    }

    /**
     * Returns the server call with a side effect attached: each emitted value removes the user
     * from the set and the table. Nothing runs until the caller subscribes, and if the call fails
     * before emitting, the local state stays as it was.
     */
    public rx.Observable<Integer> unblockUser(final String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 14078, new Class[]{String.class}, rx.Observable.class);
        return result.isSupported ? (rx.Observable) result.result : ServiceLocator.getInstance().getService(PersonalApi.class).unblockUser(userId).doOnNext(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // The Integer is never inspected, so any emitted item counts as success.
            public void onSuccess(Integer integer) {
                if (!PatchProxy.proxy(new Object[]{integer}, this, changeQuickRedirect, false, 14085, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    BlackListManager.this.deleteBlackUser(userId);
                }
            }

            // Entry point for the untyped Action1; casts the value to Integer and forwards it to
            // onSuccess.
            @Override
            public void call(Object value) {
                if (!PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 14086, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    this.onSuccess((Integer) value);
                }
            }
        }).doOnError(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onError(Throwable throwable) {
            }

            // doOnError does not consume the error, so the subscriber still receives it, and local
            // state is not touched.
            @Override
            public void call(Object value) {
                if (!PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 14084, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    this.onError((Throwable) value);
                }
            }
        });
    }

    /**
     * Removes the id from the set first, then deletes the table row matching a UserBlackList built
     * from the id alone. Both steps run on the calling thread.
     */
    public void deleteBlackUser(String uid) {
        if (!PatchProxy.proxy(new Object[]{uid}, this, changeQuickRedirect, false, 14079, new Class[]{String.class}, Void.TYPE).isSupported) {
            removeFromSet(uid);
            UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getBlackListDao().delete(new UserBlackList(uid));
        }
    }

    /**
     * Answers only from memory, so it returns false for every id until loadFromDatabase or
     * saveBlackUser has put ids into the set.
     */
    public boolean isBlocked(String uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uid}, this, changeQuickRedirect, false, 14077, new Class[]{String.class}, Boolean.TYPE);
        return result.isSupported ? (Boolean) result.result : blackUserIds.contains(uid);
    }

    /**
     * Works like unblockUser but has no doOnError step. On each emitted value, saveBlackUser
     * stores the id in the set and the table.
     */
    public rx.Observable<Integer> blockUser(final String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 14080, new Class[]{String.class}, rx.Observable.class);
        return result.isSupported ? (rx.Observable) result.result : ServiceLocator.getInstance().getService(PersonalApi.class).blockUser(userId).doOnNext(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Integer integer) {
                if (!PatchProxy.proxy(new Object[]{integer}, this, changeQuickRedirect, false, 14087, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    BlackListManager.this.saveBlackUser(userId);
                }
            }

            @Override
            public void call(Object value) {
                if (!PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 14088, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    this.onSuccess((Integer) value);
                }
            }
        });
    }

    /**
     * Updates the set first, then writes the row with createOrUpdate rather than a plain insert.
     */
    public void saveBlackUser(String uid) {
        if (!PatchProxy.proxy(new Object[]{uid}, this, changeQuickRedirect, false, 14081, new Class[]{String.class}, Void.TYPE).isSupported) {
            addToSet(uid);
            UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getBlackListDao().createOrUpdate(new UserBlackList(uid));
        }
    }
}
