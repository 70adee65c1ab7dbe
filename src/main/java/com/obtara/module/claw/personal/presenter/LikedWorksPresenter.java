/*
 * Loads the works a user has liked, using a cursor instead of numeric offsets. Each response
 * records the feed id of its last item as the cursor for the next request. It also fills the
 * shared pending list in the work cache. A first page, at offset zero, empties that pending list
 * before adding its items, so the cache mirrors what has been loaded since the last refresh. The
 * page size is ignored because the feed endpoint does not take it.
 */
package com.obtara.module.claw.personal.presenter;

import androidx.fragment.app.Fragment;

import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.claw.personal.api.PersonalApi;
import com.obtara.module.claw.cache.FeedWorkCache;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class LikedWorksPresenter extends BasePageListPresenter<FeedWorkInfo> {

    private String userId = "";
    /**
     * Holds the cursor for the feed request and starts empty. It is updated only inside the
     * response mapping, so two requests in flight at once would both send the same cursor.
     */
    private String feedId = "";

    public LikedWorksPresenter(Fragment fragment) {
        if (fragment.getArguments() != null) {
            userId = fragment.getArguments().getString("key_user_id");
        }
    }

    @Override
    protected Subscription fetchPage(final int offset, int pageSize, Subscriber<List<FeedWorkInfo>> commonObserver) {
        // Offset zero means a refresh, so the feed is asked to pull down. Any later page pulls up
        // from the stored cursor.
        String direction = offset == 0 ? "pulldown" : "pullup";
        return ServiceLocator.getInstance().getService(PersonalApi.class).getWorkFeedList(direction, userId, feedId, "like").map(new Func1<FeedWorkInfoWrapper,
                List<FeedWorkInfo>>() {
            @Override
            public List<FeedWorkInfo> call(FeedWorkInfoWrapper feedWorkInfoWrapper) {
                // The cache is cleared only once the first page has actually arrived, so a failed
                // refresh leaves the old pending works in place.
                if (offset == 0) {
                    FeedWorkCache.getInstance().clearPending();
                }
                List<FeedWorkInfo> list = feedWorkInfoWrapper.getData();
                // An empty or missing page leaves both the cursor and the cache untouched.
                if (list == null || list.size() == 0) {
                    return feedWorkInfoWrapper.getData();
                }
                // For example, if a page holds items whose feed ids are a, b and c, the next
                // pull-up request sends c.
                feedId = list.get((list.size() - 1)).getFeedid();
                for (int i = 0; i < list.size(); i++) {
                    FeedWorkCache.getInstance().addPending(list.get(i));
                }
                return feedWorkInfoWrapper.getData();
            }
        }).subscribe(commonObserver);
    }

    public String getUserId() {
        return userId;
    }
}
