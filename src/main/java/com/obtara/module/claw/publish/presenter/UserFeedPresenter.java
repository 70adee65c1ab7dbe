/*
 * Loads one user's works page by page and records them in FeedWorkCache. The constructor takes the
 * user id from the arguments Bundle. fetchPage turns the load mode into a direction and requests
 * the list with lastFeedId as the cursor. Each response is mapped so that a pull-down clears the
 * cache's finished works, the cursor advances to the last work received and each work is added to
 * the cache. The mapped list is then delivered to the pager's subscriber.
 */
package com.obtara.module.claw.publish.presenter;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.claw.app.api.FeedWorkApi;
import com.obtara.module.claw.cache.FeedWorkCache;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * 按用户分页加载作品列表的presenter
 */
public class UserFeedPresenter extends PageListPresenter<FeedWorkInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String userId = "";
    private String lastFeedId = ""; //最后一条作品feedId

    public UserFeedPresenter(Bundle arguments) {
        // Replaces the empty default; getSerializable returns null when the key is absent, so
        // userId can be null.
        userId = (String) arguments.getSerializable("key_user_id");
    }

    @Override
    public Subscription fetchPage(final int mode, int totalCount, Subscriber<List<FeedWorkInfo>> emitter) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mode, totalCount, emitter}, this, changeQuickRedirect, false, 14560, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        // Mode 0 is a pull-down refresh; every other mode, e.g. 1, loads the next page by pulling
        // up.
        String direction = mode == 0 ? "pulldown" : "pullup";
        // The same lastFeedId cursor is sent in both directions, and totalCount is not part of the
        // request.
        return ServiceLocator.getInstance().getService(FeedWorkApi.class)
                .getFeedWorkList(direction, userId, lastFeedId, "like", "")
                .map(new Func1<FeedWorkInfoWrapper, List<FeedWorkInfo>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public List<FeedWorkInfo> toWorkList(FeedWorkInfoWrapper wrapper) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{wrapper}, this, changeQuickRedirect, false, 14561, new Class[]{FeedWorkInfoWrapper.class}, List.class);
                        if (proxyResult.isSupported) {
                            return (List) proxyResult.result;
                        }
                        // Clearing happens when the response arrives, before this page is added,
                        // so a pull-down replaces rather than extends the cached finished works.
                        if (mode == 0) {//下拉
                            FeedWorkCache.getInstance().clearFinished();
                        }
                        List<FeedWorkInfo> dataList = wrapper.getData(); //作品列表
                        // A null or empty page leaves lastFeedId unchanged and adds nothing; e.g.
                        // a page of three works moves the cursor to the third work's feedid.
                        if (dataList != null && dataList.size() != 0) {
                            lastFeedId = dataList.get(dataList.size() - 1).getFeedid();
                            for (int i = 0; i < dataList.size(); i++) {
                                FeedWorkCache.getInstance().addFinished(dataList.get(i));
                            }
                        }

                        // Returns the wrapper's list as is, so a null list reaches the subscriber
                        // as null.
                        return wrapper.getData();
                    }

                    @Override
                    public List<FeedWorkInfo> call(FeedWorkInfoWrapper feedWorkInfo) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{feedWorkInfo}, this, changeQuickRedirect, false, 14562, new Class[]{Object.class}, Object.class);
                        if (proxyResult.isSupported) {
                            return (List) proxyResult.result;
                        }
                        return toWorkList(feedWorkInfo);
                    }
                })
                .subscribe(emitter);
    }
}
