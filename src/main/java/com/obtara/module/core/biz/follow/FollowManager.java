/*
 * Keeps an in-memory set of followed user ids in step with a local follow table and with follow
 * and unfollow requests sent through RoomFollowApi. The network methods follow, followInRoom,
 * unfollow and unfollowRequest update local state only after the server response arrives, inside
 * flatMap, and pass the response on unchanged. markFollowed and removeFollowLocal update the sets,
 * post a ChatUserEvent on the event bus and write the database. followLocally and unfollowLocally
 * post no event and run their check and write on an io thread. pendingSet records ids followed
 * this session, and loadFollows uses it to decide whether stored follows still need reading.
 */
package com.obtara.module.core.biz.follow;

import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.core.model.ChatUserEvent;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.db.UserDataOpenHelper;
import com.obtara.module.core.component.db.UserFollow;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

public class FollowManager {
    /**
     * Created when the class loads, so the null check in getInstance does not normally build a
     * second instance.
     */
    private static FollowManager instance = new FollowManager();

    public static FollowManager getInstance() {
        if (instance == null) instance = new FollowManager();
        return instance;
    }

    /**
     * Ids followed through markFollowed. removeFollowLocal and clearAll drop them, and loadFollows
     * compares this set with followSet.
     */
    private final Set<String> pendingSet = new HashSet<>();

    private final Set<String> followedSetLocal = new HashSet<>();

    /**
     * The set that isFollowing and hasFollowed read. markFollowedLocal and loadFollows fill it,
     * and removeFollowLocal, clearFollowedLocal and clearAll empty it.
     */
    private final Set<String> followSet = new HashSet<>();

    /**
     * Touches only memory: no event is posted and the database is not written.
     */
    public void markFollowedLocal(String uid) {
        followSet.add(uid);
    }

    /**
     * The local removal runs only when cancelFollow emits, so a request that errors leaves the id
     * in followSet.
     */
    public Observable<Object> unfollow(String uid) {
        return ServiceLocator.getInstance()
                .getService(RoomFollowApi.class)
                .cancelFollow(uid)
                .flatMap(new Func1<Object, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Object o) {
                        removeFollowLocal(uid);
                        return Observable.just(o);
                    }
                });
    }

    /**
     * Removes the id from both sets before posting TYPE_UNFOLLOW, so a listener that calls
     * isFollowing already sees false. The database delete runs on the calling thread.
     */
    public void removeFollowLocal(String uid) {
        pendingSet.remove(uid);
        followSet.remove(uid);
        EventBusManager.getInstance().post(new ChatUserEvent(uid, ChatUserEvent.TYPE_UNFOLLOW));
        UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getUserFollowDao().delete(new UserFollow(uid));
    }

    /**
     * Adding to pendingSet as well keeps loadFollows working. If followSet is empty and
     * markFollowed("a") runs, both sets hold {a}, containsAll is true and the table is read. After
     * markFollowedLocal("a") alone, pendingSet is empty and loadFollows returns early.
     */
    public void markFollowed(String uid) {
        addPending(uid);
        markFollowedLocal(uid);
        EventBusManager.getInstance().post(new ChatUserEvent(uid, ChatUserEvent.TYPE_FOLLOW));
        UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getUserFollowDao().createOrUpdate(new UserFollow(uid));
    }

    /**
     * Same pattern as followInRoom but through the plain follow endpoint. It returns a raw
     * Observable, so callers receive untyped items.
     */
    public  Observable follow(String uid) {
        return ServiceLocator.getInstance()
                .getService(RoomFollowApi.class)
                .follow(uid)
                .flatMap(new Func1<Object, Observable<?>>() {
                    @Override
                    public Observable<?> call(Object o) {
                        markFollowed(uid);
                        return Observable.just(o);
                    }
                });
    }

    /**
     * Reads memory only, so it is false for stored follows until loadFollows has added them.
     */
    public boolean isFollowing(String userId) {
        return followSet.contains(userId);
    }

    /**
     * Unlike removeFollowLocal, it leaves pendingSet, the event bus and the database untouched.
     */
    public void clearFollowedLocal(String uid) {
        followSet.remove(uid);
    }

    /**
     * The check and delete run on an io thread after this method returns. The row is deleted only
     * when the id was in followSet, and errors go to ToastErrorObserver.
     */
    public void unfollowLocally(String uid) {
        io.reactivex.Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                if (followSet.contains(uid)) {
                    clearFollowedLocal(uid);
                    UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getUserFollowDao().delete(new UserFollow(uid));
                }
                // Emits a placeholder whether or not anything changed, so the observer sees one
                // item and then completion.
                emitter.onNext("1");
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new ToastErrorObserver());
    }

    /**
     * Mirrors unfollowLocally: only an id missing from followSet is added and upserted. Otherwise
     * nothing is written.
     */
    public void followLocally(String uid) {
        io.reactivex.Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                if (!followSet.contains(uid)) {
                    markFollowedLocal(uid);
                    UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getUserFollowDao().createOrUpdate(new UserFollow(uid));
                }
                emitter.onNext("1");
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new ToastErrorObserver());
    }

    /**
     * Empties memory only. The table rows remain, and with both sets empty the next loadFollows
     * reads them again.
     */
    public void clearAll() {
        followedSetLocal.clear();
        pendingSet.clear();
        followSet.clear();
    }

    /**
     * Counts ids from every source, including ones loaded from the table.
     */
    public boolean hasFollowed() {
        return followSet.size() > 0;
    }

    public void loadFollows() {
        // Loads while the set holds only uids followed through markFollowed, so the database is
        // read once until clearAll empties it. With no stored follows it is read again on every call.
        if (!pendingSet.containsAll(followSet)) {
            return;
        }
        // Stored ids are added on top of what followSet already holds. When the query returns no
        // rows, the set stays as it was.
        List<UserFollow> follows = UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getUserFollowDao().queryForAll();
        if (ValidationUtils.isNotEmptyCollection(follows)) {
            for (UserFollow follow : follows) {
                followSet.add(follow.getUserid());
            }
        }
    }

    /**
     * Same request and the same local removal as unfollow.
     */
    public Observable<Object> unfollowRequest(String uid) {
        return ServiceLocator.getInstance()
                .getService(RoomFollowApi.class)
                .cancelFollow(uid)
                .flatMap(new Func1<Object, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Object o) {
                        removeFollowLocal(uid);
                        return Observable.just(o);
                    }
                });
    }

    /**
     * Adding an id that is already present changes nothing.
     */
    public void addPending(String uid) {
        if (!pendingSet.contains(uid)) {
            pendingSet.add(uid);
        }
    }

    /**
     * Sends sessionId, targetId and the extra params in one request. When the server responds, it
     * runs the same markFollowed path as follow does, for targetId.
     */
    public Observable<Object> followInRoom(int sessionId, String targetId, Map<String,String> params) {
        return ServiceLocator.getInstance()
                .getService(RoomFollowApi.class)
                .followUserInRoom(sessionId,targetId,params)
                .flatMap(o->{
                    markFollowed(targetId);
                    return Observable.just(o);
                });
    }

    /**
     * True only for source types 1 and 3. Every other value, including 0, gives false.
     */
    public boolean isRoomType(int sourceType) {
        return sourceType == 3 || sourceType == 1;
    }
}
