/*
 * Keeps a short most-recent-first list of friends as a JSON array of Gson-serialized UserInfo
 * strings under the "FriendListDao" preference key. saveFriend writes on the io scheduler: it puts
 * the given user first, drops any older entry with the same user id and keeps at most ten entries.
 * loadFriends reads the same key when subscribed and emits the decoded list, or null if nothing is
 * stored. The two methods share only that preference string, so its format must stay the same in
 * both. Each method and callback first asks PatchProxy whether a patch takes over, and returns at
 * once when it does.
 */
package friend.cache;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.d.UserPrefs;
import com.obtara.common.sdk.utils.SdkConfig;
import com.obtara.common.sdk.utils.ToastingObserver;
import com.obtara.common.service.claw.bean.UserInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Subscriber;

public class FriendListCache {
    /**
     * Patch hook passed to every PatchProxy.proxy call in this class; the numeric argument in each
     * call tells the patch which method is running.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns before anything is written, because the read-merge-write runs when the Observable is
     * subscribed on Schedulers.io(); the result goes to a ToastingObserver.
     */
    public static void saveFriend(final UserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, null, changeQuickRedirect, true, 28700, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 28702, new Class[]{ObservableEmitter.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The saved friend goes first, followed by the other cached friends, at most 10 entries
                JSONArray array = new JSONArray();
                // Each element is stored as a JSON string, not a nested object, which is why both
                // readers cast peoples.get(i) to String before decoding it with Gson.
                array.put(SdkConfig.getGson().toJson(userInfo));
                // A missing key yields "", so the merge is skipped and only the new friend is
                // stored.
                String dao = UserPrefs.getEditor().getString("FriendListDao", "");
                if (!TextUtils.isEmpty(dao)) {
                    try {
                        JSONArray peoples = new JSONArray(dao);
                        for (int i = 0; i < peoples.length(); i++) {
                            UserInfo tmpUserInfo = (UserInfo) SdkConfig.getGson().fromJson((String) peoples.get(i), UserInfo.class);
                            // Entries are matched by user id, so saving a friend again moves it to
                            // the front. Example: stored [A, B, C] and saving B gives [B, A, C].
                            if (!userInfo.getUserid().equals(tmpUserInfo.getUserid())) {
                                array.put(peoples.get(i));
                                // The check runs only after an entry is added and the new friend
                                // already fills index 0, so at most nine older entries survive.
                                // With twelve stored friends, the result is the new one plus the
                                // first nine others.
                                if (array.length() == 10) {
                                    break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // If the stored text cannot be parsed, the exception is only printed. The
                        // array still holds the new friend and any entries copied before the
                        // failure, and it is written back below.
                        e.printStackTrace();
                    }
                }
                // Runs whether or not the merge succeeded, replacing the whole stored list with
                // the new array.
                UserPrefs.getEditor().putString("FriendListDao", array.toString());
            }
        }).subscribeOn(Schedulers.io()).subscribe(new ToastingObserver());
    }

    /**
     * Nothing is read until a subscriber arrives; each subscription reads the preference again, so
     * it sees the latest saveFriend write that has finished.
     */
    public static rx.Observable<List<UserInfo>> loadFriends() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28701, new Class[0], rx.Observable.class);
        if (proxyResult.isSupported) {
            return (rx.Observable) proxyResult.result;
        }
        return rx.Observable.a(new rx.Observable.OnSubscribe() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void emitFriends(Subscriber<? super List<UserInfo>> emitter) {
                if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 28703, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    String dao = UserPrefs.getEditor().getString("FriendListDao", "");
                    // Emits null when nothing has been cached yet
                    if (TextUtils.isEmpty(dao)) {
                        // Null rather than an empty list marks an empty cache; toFriendsInfos in
                        // FriendListPager turns it into an empty list through its isNotEmpty
                        // check.
                        emitter.onNext(null);
                        emitter.onCompleted();
                        return;
                    }
                    JSONArray peoples = new JSONArray(dao);
                    List<UserInfo> tmpUserInfos = new ArrayList<>();
                    for (int i = 0; i < peoples.length(); i++) {
                        UserInfo tmpUserInfo = (UserInfo) SdkConfig.getGson().fromJson((String) peoples.get(i), UserInfo.class);
                        tmpUserInfos.add(tmpUserInfo);
                    }
                    emitter.onNext(tmpUserInfos);
                    emitter.onCompleted();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void call(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 28704, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                emitFriends((Subscriber) obj);
            }
        });
    }
}
