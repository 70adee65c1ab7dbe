/*
 * Pages through the works a user has liked by calling UserApi.getWorkList with the type "like",
 * using the last returned feed id as the cursor. Each page is also copied into FeedWorkManager's
 * feed-info list, which a refresh clears first, so the playlist screen can start from the same
 * items.
 */
package com.obtara.module.claw.personal.presenter;

import androidx.fragment.app.Fragment;

import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.claw.report.ui.FeedWorkManager;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class UserLikedWorksPresenter extends BasePageListPresenter<FeedWorkInfo> {
    private String userId = "";
    /**
     * Empty until the first non-empty page. After that it holds the feed id of that page's last
     * item.
     */
    private String lastFeedId = "";

    public UserLikedWorksPresenter(Fragment fragment) {
        if (fragment.getArguments() != null) {
            userId = fragment.getArguments().getString("key_user_id");
        }
    }

    public String getUserId() {
        return userId;
    }

    @Override
    protected Subscription fetchPage(final int page, int pageSize, final Subscriber<List<FeedWorkInfo>> subscriber) {
        String loadType = page == 0 ? "pulldown" : "pullup";
        String userType = "like";
        return ServiceLocator.getInstance()
                .getService(UserApi.class)
                .getWorkList(loadType, userId, lastFeedId, userType)
                .map(new Func1<FeedWorkInfoWrapper, List<FeedWorkInfo>>() {
                    @Override
                    public List<FeedWorkInfo> call(FeedWorkInfoWrapper feedWorkInfoWrapper) {
                        // Clearing before adding keeps the shared cache from holding an earlier
                        // load's items after a pull-down refresh.
                        if (page == 0) {
                            FeedWorkManager.getInstance().clearFeedInfos();
                        }
                        List<FeedWorkInfo> lstFeedInfo = feedWorkInfoWrapper.getData();
                        if (lstFeedInfo != null && lstFeedInfo.size() != 0) {
                            lastFeedId = lstFeedInfo.get(lstFeedInfo.size() - 1).getFeedid();
                            for (int i = 0; i < lstFeedInfo.size(); i++) {
                                FeedWorkManager.getInstance().addFeedInfo(lstFeedInfo.get(i));
                            }
                        }

                        // The subscriber receives the wrapper's list itself, the same list whose
                        // items were just added to the cache.
                        return feedWorkInfoWrapper.getData();
                    }
                })
                .subscribe(subscriber);
    }
}
