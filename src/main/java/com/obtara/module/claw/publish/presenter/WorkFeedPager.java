/*
 * Loads pages of the "work" feed for one user and a given work id from FeedWorkApi, using the last
 * received item's feed id as the cursor. Each response is mapped before it reaches the pager's
 * subscriber. A refresh (mode 0) first clears the finished section of FeedWorkCache. Then every
 * item of a non-empty page is added to that section, so it holds the items loaded since the last
 * successful refresh.
 */
package com.obtara.module.claw.publish.presenter;

import android.os.Bundle;

import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.claw.app.api.FeedWorkApi;
import com.obtara.module.claw.cache.FeedWorkCache;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class WorkFeedPager extends BasePageListPresenter<FeedWorkInfo> {
    private String userId = "";
    /**
     * Cursor for the next page. It starts empty, takes the last item's feed id from each non-empty
     * page, and is left unchanged by empty pages.
     */
    private String lastFeedId = "";
    /**
     * Sent with every request as the last argument, next to the "work" list type.
     */
    private String workId = "";

    public WorkFeedPager(Bundle bundle, String workId) {
        // The cast throws if the stored value is not a String. A missing key leaves null.
        this.userId = (String) bundle.getSerializable("key_user_id");
        this.workId = workId;
    }

    @Override
    protected Subscription fetchPage(final int mode, int requestCode, Subscriber<List<FeedWorkInfo>> subscriber) {
        String upType;
        // Mode 0 is treated as pull-down refresh and any other mode as pull-up. The cursor is sent
        // unchanged in both cases.
        if (mode == 0) {
            //下拉刷新数据
            upType = "pulldown";
        } else {
            upType = "pullup";
        }
        return ServiceLocator.getInstance().getService(FeedWorkApi.class)
                .getFeedWorkList(upType, userId, lastFeedId, "work", workId)
                .map(new Func1<FeedWorkInfoWrapper, List<FeedWorkInfo>>() {
                    @Override
                    public List<FeedWorkInfo> call(FeedWorkInfoWrapper feedWorkInfoWrapper) {
                        // This runs only when a response arrives, so the finished cache is cleared
                        // only after a refresh actually returns.
                        if (mode == 0) {
                            //从网络拉取数据的时候先将缓存清楚下
                            FeedWorkCache.getInstance().clearFinished();
                        }
                        List<FeedWorkInfo> list = feedWorkInfoWrapper.getData();
                        // A null or empty page is returned as is, and the cursor and cache are not
                        // touched.
                        if (list == null || list.size() == 0) {
                            return feedWorkInfoWrapper.getData();
                        }
                        // For example, ids x, y returned on a page set the cursor to "y".
                        lastFeedId = list.get(list.size() - 1).getFeedid();
                        for (int i = 0; i < list.size(); i++) {
                            FeedWorkCache.getInstance().addFinished(list.get(i));
                        }
                        return feedWorkInfoWrapper.getData();
                    }
                })
                .subscribe(subscriber);
    }
}
