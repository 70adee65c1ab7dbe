/*
 * Pages the friend list shown for search. The first page (offset 0) joins the locally cached
 * recent friends with the first page of the logged-in user's follow list from SearchApi. Later
 * pages come from the follow list alone. Local entries become FriendsInfo objects with search type
 * 1, and the first one gets the play_lastes_des title. On page 0 the first followed user gets the
 * play_follow_des title, so the list can show two titled groups. fetchPage is the entry point
 * called through PageListPresenter, and searchFriends reads the inherited offset field.
 */
package search.pager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.R;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.search.api.SearchApi;
import com.obtara.module.search.bean.FriendsInfo;
import com.obtara.module.search.bean.FriendsInfoWrapper;

import java.util.ArrayList;
import java.util.List;

import friend.cache.FriendListCache;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;

public class FriendListPager extends PageListPresenter<FriendsInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Requests the follow list of the current account and maps the response wrapper to its data
     * list; limit is passed through as the page size.
     */
    public Observable<List<FriendsInfo>> searchFriends(int limit) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(limit)}, this, changeQuickRedirect, false, 28802, new Class[]{Integer.TYPE}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable) proxyResult.result;
        }
        // The LoginService is looked up by its router path at each call, only to get the current
        // user id.
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        // The position comes from the inherited this.offset, not from a parameter, so that field
        // must match the page being fetched when this is called.
        return ((SearchApi) ServiceLocator.getInstance().getService(SearchApi.class)).getFollowList(loginService.getUserId(), this.offset, limit).d(new Func1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public List<FriendsInfo> extractFollows(FriendsInfoWrapper friendsInfoWrapper) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{friendsInfoWrapper}, this, changeQuickRedirect, false, 28806, new Class[]{FriendsInfoWrapper.class}, List.class);
                if (proxyResult.isSupported) {
                    return (List) proxyResult.result;
                }
                // On the first page the first followed user carries the section title
                if (CommonUtils.isNotEmpty(friendsInfoWrapper.getData()) && FriendListPager.this.offset == 0) {
                    friendsInfoWrapper.getData().get(0).setTitle(ResourceUtils.getString(R.string.play_follow_des));
                }
                // Returns the wrapper's own list, including the title set above; it is not copied.
                return friendsInfoWrapper.getData();
            }

            @Override
            public Object call(Object obj) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 28807, new Class[]{Object.class}, Object.class);
                if (proxyResult.isSupported) {
                    return proxyResult.result;
                }
                return extractFollows((FriendsInfoWrapper) obj);
            }
        });
    }

    /**
     * Combines the cached local friends and the first server page through the Func2 below, which
     * receives them in argument order: local first, then server.
     */
    public Observable<List<FriendsInfo>> loadMergedFriends(int limit) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(limit)}, this, changeQuickRedirect, false, 28801, new Class[]{Integer.TYPE}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable) proxyResult.result;
        }
        return Observable.a(loadLocalFriends(), searchFriends(limit), new Func2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call(Object obj1, Object obj2) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj1, obj2}, this, changeQuickRedirect, false, 28805, new Class[]{Object.class, Object.class}, Object.class);
                if (proxyResult.isSupported) {
                    return proxyResult.result;
                }
                // obj1 comes from loadLocalFriends and obj2 from searchFriends, matching the
                // argument order above.
                return merge((List) obj1, (List) obj2);
            }

            // Builds a new list with local entries first and then server entries; null or empty
            // inputs add nothing, so the result is never null. Entries are not compared, so a
            // friend in both lists appears twice. Example: two cached and three followed gives
            // five items, the cached ones first.
            public List<FriendsInfo> merge(List<FriendsInfo> local, List<FriendsInfo> server) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{local, server}, this, changeQuickRedirect, false, 28804, new Class[]{List.class, List.class}, List.class);
                if (proxyResult.isSupported) {
                    return (List) proxyResult.result;
                }
                List<FriendsInfo> list = new ArrayList<>();
                if (CommonUtils.isNotEmpty(local)) {
                    list.addAll(local);
                }
                if (CommonUtils.isNotEmpty(server)) {
                    list.addAll(server);
                }
                return list;
            }
        });
    }

    /**
     * Converts the cached UserInfo list from FriendListCache into FriendsInfo items for the first
     * page.
     */
    public Observable<List<FriendsInfo>> loadLocalFriends() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28803, new Class[0], Observable.class);
        if (proxyResult.isSupported) {
            return (Observable) proxyResult.result;
        }
        return FriendListCache.loadFriends().d(new Func1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public List<FriendsInfo> toFriendsInfos(List<UserInfo> data) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 28808, new Class[]{List.class}, List.class);
                if (proxyResult.isSupported) {
                    return (List) proxyResult.result;
                }
                List<FriendsInfo> list = new ArrayList<>();
                // A null list from an empty cache, or an empty one, yields an empty list, so merge
                // only sees server data.
                if (CommonUtils.isNotEmpty(data)) {
                    for (int i = 0; i < data.size(); i++) {
                        UserInfo info = data.get(i);
                        FriendsInfo friendsInfo = new FriendsInfo();
                        friendsInfo.setUserInfo(info);
                        // Search type 1 is set on every cached entry; server entries are not given
                        // a search type in this class.
                        friendsInfo.setSearchType(1);
                        // Only the first cached entry carries the title, so the group header
                        // appears once.
                        if (i == 0) {
                            friendsInfo.setTitle(ResourceUtils.getString(R.string.play_lastes_des));
                        }
                        list.add(friendsInfo);
                    }
                }
                return list;
            }

            @Override
            public Object call(Object obj) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 28809, new Class[]{Object.class}, Object.class);
                if (proxyResult.isSupported) {
                    return proxyResult.result;
                }
                return toFriendsInfos((List) obj);
            }
        });
    }

    @Override
    public Subscription fetchPage(int offset, int limit, Subscriber<List<FriendsInfo>> emitter) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(offset), new Integer(limit), emitter}, this, changeQuickRedirect, false, 28800, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        // Only the first page mixes in cached friends, so they appear once at the top and never on
        // later pages.
        if (offset == 0) {
            return loadMergedFriends(limit).a(emitter);
        }
        return searchFriends(limit).a(emitter);
    }
}
