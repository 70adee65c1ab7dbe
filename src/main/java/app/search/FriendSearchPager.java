/*
 * Builds the friend-picker list. The first page combines recently contacted users, cached locally
 * by TorreRio, with the first page of the logged-in user's follow list; later pages fetch only the
 * follow list. Section titles go on the first recent user and on the first followed user of the
 * first page, so the list can show headers. The follow list is requested with the inherited
 * nextOffset, not the startOffset argument.
 */
package app.search;

import app.torrerio.TorreRio;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.R;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.search.api.SearchApi;
import com.obtara.module.search.bean.FriendsInfo;
import com.obtara.module.search.bean.FriendsInfoWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;

public class FriendSearchPager extends BasePageListPresenter<FriendsInfo> {

    @Override
    protected Subscription fetchPage(int startOffset, int maxNum, Subscriber<List<FriendsInfo>> subscriber) {
        // Offset zero means a fresh list, so the recent users are merged in front of the follow
        // list.
        if (startOffset == 0) {
            return fetchMergedFriends(maxNum).subscribe(subscriber);
        } else {
            return fetchSearchFriends(maxNum).subscribe(subscriber);
        }
    }

    public Observable<List<FriendsInfo>> fetchSearchFriends(int maxNum) {
        // The login service is looked up by router path on each call to get the current user id.
        LoginService loginService = (LoginService) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/login/service/LoginService")
                .navigation();
        // Uses the inherited nextOffset, so paging follows the presenter's own state; the
        // startOffset argument of fetchPage never reaches this request.
        return ServiceLocator.getInstance().getService(SearchApi.class)
                .getFollowList(loginService.getUserId(), nextOffset, maxNum)
                .map(new Func1<FriendsInfoWrapper, List<FriendsInfo>>() {
                    @Override
                    public List<FriendsInfo> call(FriendsInfoWrapper wrapper) {
                        // The title goes only on the first page of the follow list, and only when
                        // that page is non-empty, so get(0) always has an element.
                        if (ValidationUtils.isNotEmptyCollection(wrapper.getData()) && nextOffset == 0) {
                            wrapper.getData().get(0).setTitle(ResourceUtils.getString(R.string.play_follow_des));
                        }
                        return wrapper.getData();
                    }
                });
    }

    public Observable<List<FriendsInfo>> fetchMergedFriends(final int maxNum) {
        // zip waits for both sources and emits a single combined list. If either source errors,
        // the whole first page fails.
        return Observable.zip(
                fetchRecentUsers(),
                fetchSearchFriends(maxNum),
                new Func2<List<FriendsInfo>, List<FriendsInfo>, List<FriendsInfo>>() {
                    @Override
                    public List<FriendsInfo> call(List<FriendsInfo> users, List<FriendsInfo> friendsInfos) {
                        List<FriendsInfo> friends = new ArrayList<>();
                        // Either list may be null or empty, so each one is checked before it is
                        // added; recents always come first.
                        if (ValidationUtils.isNotEmptyCollection(users)) {
                            friends.addAll(users);
                        }
                        if (ValidationUtils.isNotEmptyCollection(friendsInfos)) {
                            friends.addAll(friendsInfos);
                        }
                        return friends;
                    }
                });
    }

    public Observable<List<FriendsInfo>> fetchRecentUsers() {
        // 从本地缓存读取
        return TorreRio.loadFriends()
                .map(new Func1<List<UserInfo>, List<FriendsInfo>>() {
                    @Override
                    public List<FriendsInfo> call(List<UserInfo> users) {
                        List<FriendsInfo> friends = new ArrayList<>();
                        // The cache emits null when nothing is stored; that case maps to an empty
                        // list here.
                        if (ValidationUtils.isNotEmptyCollection(users)) {
                            for (int i = 0, size = users.size(); i < size; i++) {
                                FriendsInfo info = new FriendsInfo();
                                UserInfo user = users.get(i);
                                info.setUserInfo(user);
                                // Every cached entry is tagged with search type 1.
                                info.setSearchType(1);
                                // Only the first cached user carries the section title.
                                if (i == 0) {
                                    info.setTitle(ResourceUtils.getString(R.string.play_lastes_des));
                                }
                                friends.add(info);
                            }
                        }
                        return friends;
                    }
                });
    }
}
