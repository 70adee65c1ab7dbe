/*
 * Keeps a most-recent-first list of up to 10 users in app preferences under one key. The list is a
 * JSON array whose elements are Gson-serialized UserInfo strings. saveFriend puts the given user
 * first, drops any older entry with the same user id, and writes the list back on the io
 * scheduler. loadFriends reads and decodes the list each time it is subscribed. Saving uses the
 * io.reactivex Observable, while loading returns an rx.Observable for the search pager.
 */
package app.torrerio;

import android.text.TextUtils;

import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.service.claw.bean.UserInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Subscriber;

/**
 * 缓存Friend
 */

public class TorreRio {
    /**
     * 保存联系人，仅保存10个用户
     */
    public static void saveFriend(final UserInfo userInfo) {
        Observable.create((ObservableOnSubscribe<Object>) e -> {
            // The new user is added first, so it becomes index 0, the most recent entry.
            JSONArray json = new JSONArray();
            json.put(GlobalConfig.getGson().toJson(userInfo));
            String friends = AppPrefs.getPrefs().getString("FriendListDao", "");
            if (!TextUtils.isEmpty(friends)) {
                try {
                    JSONArray jsonArr = new JSONArray(friends);
                    for (int i = 0; i < jsonArr.length(); i++) {
                        // Stored elements are JSON strings, not objects, hence the cast before
                        // Gson decodes them.
                        UserInfo user = GlobalConfig.getGson().fromJson((String) jsonArr.get(i), UserInfo.class);
                        // An older entry with the same user id is skipped, so saving an existing
                        // user only moves it to the front.
                        if (!userInfo.getUserid().equals(user.getUserid())) {
                            json.put(jsonArr.get(i));
                            // The cap of 10 counts the new user, so at most 9 older entries are
                            // kept.
                            if (json.length() == 10) {
                                break;
                            }
                        }
                    }
                } catch (JSONException ex) {
                    // A JSON error stops the copy; the array written holds the new user plus
                    // whatever was copied before the error.
                    ex.printStackTrace();
                }
            }
            AppPrefs.getPrefs().putString("FriendListDao", json.toString());
        }).subscribeOn(Schedulers.io())
                .subscribe(new ToastErrorObserver());
    }

    /**
     * 加载Friends
     */
    public static rx.Observable<List<UserInfo>> loadFriends() {
        return rx.Observable.create(new rx.Observable.OnSubscribe<List<UserInfo>>() {
            @Override
            public void call(Subscriber<? super List<UserInfo>> subscriber) {
                try {
                    String friends = AppPrefs.getPrefs().getString("FriendListDao", "");
                    if (TextUtils.isEmpty(friends)) {
                        // Emits null, not an empty list, when nothing is stored, so subscribers
                        // must handle null.
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    } else {
                        JSONArray json = new JSONArray(friends);
                        List<UserInfo> list = new ArrayList<>();
                        for (int i = 0; i < json.length(); i++) {
                            UserInfo userInfo = GlobalConfig.getGson().fromJson((String) json.get(i), UserInfo.class);
                            list.add(userInfo);
                        }
                        subscriber.onNext(list);
                        subscriber.onCompleted();
                    }
                }catch (JSONException e) {
                    // On a JSON error the observable only logs the error; it neither emits nor
                    // completes.
                    e.printStackTrace();
                }
            }
        });
    }
}
