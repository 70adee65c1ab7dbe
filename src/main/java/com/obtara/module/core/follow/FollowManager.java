/*
 * Keeps the in-memory record of which users are followed and runs follow and unfollow requests
 * through FollowApi, mirroring each successful reply locally. A single shared instance owns three
 * id sets: followedUserIds holds every id treated as followed, sessionUserIds holds ids followed
 * during this run, and pendingUserIds is emptied by clear. A successful follow goes through
 * saveFollow, which marks the session set, adds to the followed set, posts a TYPE_FOLLOW event and
 * writes a UserFollow row. A successful unfollow goes through removeFollowLocal, which reverses
 * each of those steps and posts TYPE_UNFOLLOW. loadFollowed fills the followed set from the
 * database.
 */
package com.obtara.module.core.follow;

import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.status.ServiceEvent;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.core.component.db.UserDataOpenHelper;
import com.obtara.module.core.component.db.UserFollow;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

/**
 * 关注服务,关注/取消关注操作
 */
public class FollowManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly when the class loads; getInstance returns this same object to every caller,
     * so all three sets are shared app-wide.
     */
    private static FollowManager instance = new FollowManager();

    public static FollowManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 15350, new Class[0], FollowManager.class)) {
            return (FollowManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 15350, new Class[0], FollowManager.class);
        }
        if (instance == null) {
            instance = new FollowManager();
        }
        return instance;
    }

    /**
     * Ids followed through saveFollow during this process that have not since been unfollowed;
     * loadFollowed compares this set with followedUserIds to decide whether to query.
     */
    private final Set<String> sessionUserIds = new HashSet<>();
    private final Set<String> pendingUserIds = new HashSet<>();
    /**
     * Every id treated as followed, whether added by saveFollow or addFollowed or read from the
     * database by loadFollowed; isFollowed and hasFollowedUsers read only this set.
     */
    private final Set<String> followedUserIds = new HashSet<>();

    /**
     * Database rows are left in place. Both sets are empty afterwards, and an empty set contains
     * all of another empty set, so the next loadFollowed queries the table again.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15351, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15351, new Class[0], Void.TYPE);
            return;
        }
        pendingUserIds.clear();
        sessionUserIds.clear();
        followedUserIds.clear();
    }

    /**
     * Records an id as followed during this run; calling it twice still leaves a single entry.
     */
    public void markSession(String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 15353, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 15353, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!sessionUserIds.contains(userId)) {
            sessionUserIds.add(userId);
        }
    }

    /**
     * Accepts exactly two codes: 1 and 3 return true, and any other value, such as 0 or 2, returns
     * false.
     */
    public boolean isValidSource(int source) {
        return source == 3 || source == 1;
    }

    /**
     * Sends the follow request, then for each item the request emits, saves the follow locally and
     * re-emits that item unchanged; an error skips saveFollow and passes straight to the
     * subscriber.
     */
    public Observable follow(final String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 15363, new Class[]{String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 15363, new Class[]{String.class}, Observable.class);
        }
        return ServiceLocator.getInstance().getService(FollowApi.class).follow(userId).flatMap(new Func1<Object, Observable<?>>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<?> call(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15374, new Class[]{Object.class}, Object.class)) {
                    return (Observable<?>) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15374, new Class[]{Object.class}, Object.class);
                }
                return onFollowed(data);
            }

            public Observable<?> onFollowed(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15373, new Class[]{Object.class}, Observable.class)) {
                    return (Observable<?>) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15373, new Class[]{Object.class}, Observable.class);
                }
                // Local state changes only here, after the server has answered, so a failed or
                // never-subscribed request leaves the sets and the database untouched.
                saveFollow(userId);
                return Observable.just(data);
            }


        });
    }

    /**
     * Same follow-then-save flow as follow, but through the room endpoint; userId goes to the
     * server as "targetid", alongside sessionId and the extra map.
     */
    public Observable<Object> followWithParams(final int sessionId, final String userId, Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sessionId), userId, map}, this, changeQuickRedirect, false, 15370, new Class[]{Integer.TYPE, String.class, Map.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{new Integer(sessionId), userId, map}, this, changeQuickRedirect, false, 15370, new Class[]{Integer.TYPE, String.class, Map.class}, Observable.class);
        }
        return ServiceLocator.getInstance().getService(FollowApi.class).followUserInRoom(sessionId, userId, map).flatMap(data -> {
            // Inside a lambda, this is the FollowManager instance and changeQuickRedirect is the
            // class's static field, so this guard uses the outer class's hook.
            if (PatchProxy.isSupport(new Object[]{userId, data}, this, changeQuickRedirect, false, 15372, new Class[]{String.class, Object.class}, Observable.class)) {
                return (Observable) PatchProxy.accessDispatch(new Object[]{userId, data}, this, changeQuickRedirect, false, 15372, new Class[]{String.class, Object.class}, Observable.class);
            }
            saveFollow(userId);
            return Observable.just(data);
        });
    }

    /**
     * Sends cancelFollow and, for each emitted item, removes the id locally through
     * removeFollowLocal before re-emitting the item; errors bypass the local removal.
     */
    public Observable<Object> unfollow(final String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 15366, new Class[]{String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 15366, new Class[]{String.class}, Observable.class);
        }
        return ServiceLocator.getInstance().getService(FollowApi.class).cancelFollow(userId).flatMap(new Func1<Object, Observable<?>>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<?> call(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15377, new Class[]{Object.class}, Object.class)) {
                    return (Observable<?>) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15377, new Class[]{Object.class}, Object.class);
                }
                return onUnfollowed(data);
            }

            public Observable<?> onUnfollowed(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15376, new Class[]{Object.class}, Observable.class)) {
                    return (Observable<?>) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15376, new Class[]{Object.class}, Observable.class);
                }
                FollowManager.this.removeFollowLocal(userId);
                return Observable.just(data);
            }

        });
    }

    /**
     * Performs the same request and local removal as unfollow, through its own anonymous Func1
     * with separate PatchProxy guards.
     */
    public Observable<Object> removeFollow(final String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 15371, new Class[]{String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 15371, new Class[]{String.class}, Observable.class);
        }
        return ServiceLocator.getInstance().getService(FollowApi.class).cancelFollow(userId).flatMap(new Func1<Object, Observable<?>>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<?> call(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15380, new Class[]{Object.class}, Object.class)) {
                    return (Observable<?>) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15380, new Class[]{Object.class}, Object.class);
                }
                return onUnfollowed(data);
            }

            public Observable<?> onUnfollowed(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15379, new Class[]{Object.class}, Observable.class)) {
                    return (Observable<?>) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15379, new Class[]{Object.class}, Observable.class);
                }
                FollowManager.this.removeFollowLocal(userId);
                return Observable.just(data);
            }

        });
    }

    /**
     * Both sets are updated before TYPE_FOLLOW is posted, and the UserFollow row is written last.
     */
    public void saveFollow(final String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 15364, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 15364, new Class[]{String.class}, Void.TYPE);
            return;
        }
        markSession(userId);
        addFollowed(userId);
        EventBusManager.getInstance().post(new ServiceEvent(userId, ServiceEvent.TYPE_FOLLOW));
        UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getUserFollowDao().createOrUpdate(new UserFollow(userId));
    }

    /**
     * Reads memory only, so before loadFollowed has run, an id stored in the database but not
     * followed during this run returns false.
     */
    public boolean isFollowed(String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 15357, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 15357, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return followedUserIds.contains(userId);
    }

    public void addFollowed(String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 15358, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 15358, new Class[]{String.class}, Void.TYPE);
            return;
        }
        followedUserIds.add(userId);
    }

    /**
     * Unlike removeFollowLocal, this changes only followedUserIds: no event is posted, the
     * database row stays, and the id remains in sessionUserIds.
     */
    public void removeFollowed(String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 15361, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 15361, new Class[]{String.class}, Void.TYPE);
            return;
        }
        followedUserIds.remove(userId);
    }

    /**
     * Returns false until an id is added by saveFollow or addFollowed, or loaded from the
     * database.
     */
    public boolean hasFollowedUsers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15362, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15362, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return followedUserIds.size() > 0;
    }

    /**
     * Loads from the database only while followedUserIds holds no id beyond those marked in this
     * session. Ids added by saveFollow alone do not skip the load. An empty table leaves the set
     * empty, so the next call queries again.
     */
    public void loadFollowed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15369, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15369, new Class[0], Void.TYPE);
            return;
        }
        // Example: with session {a} and followed {a}, the query runs; once it adds a stored id b,
        // followed becomes {a, b}, which session does not cover, so later calls return early.
        if (!sessionUserIds.containsAll(followedUserIds)) {
            return;
        }
        // Reads the whole table and only adds ids, so entries already in memory are kept and
        // duplicates collapse in the set.
        List<UserFollow> userFollows = UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getUserFollowDao().queryForAll();
        if (CommonUtils.isNotEmpty(userFollows)) {
            for (UserFollow userFollow : userFollows) {
                followedUserIds.add(userFollow.getUserid());
            }
        }
    }

    /**
     * Reverses saveFollow: clears the id from both sets, posts TYPE_UNFOLLOW, then deletes using a
     * new UserFollow built from the id. It runs the same way for an id that was never followed.
     */
    public void removeFollowLocal(String useId) {
        if (PatchProxy.isSupport(new Object[]{useId}, this, changeQuickRedirect, false, 15367, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{useId}, this, changeQuickRedirect, false, 15367, new Class[]{String.class}, Void.TYPE);
            return;
        }
        sessionUserIds.remove(useId);
        followedUserIds.remove(useId);
        EventBusManager.getInstance().post(new ServiceEvent(useId, ServiceEvent.TYPE_UNFOLLOW));
        UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getUserFollowDao().delete(new UserFollow(useId));
    }
}
