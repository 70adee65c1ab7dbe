/*
 * Loads the recommended sing-along feed page by page. As each page streams through, it records
 * with FollowManager the users behind recommended works. Each card's item type is used both to
 * pick which cards are recorded and as its list view type.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery;

import com.obtara.common.service.base.WorkBase;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.common.follow.FollowManager;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;
import com.obtara.module.play.mvp.playsing.mainboard.gallery.entity.PlaySingCardItem;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Description: 图文数据驱动
 *
 */

public class PlaySingGalleryPresenter extends BasePageListPresenter<PlaySingCardItem> {

    @Override
    protected Subscription fetchPage(int page, int pageSize,
            Subscriber<List<PlaySingCardItem>> subscriber) {

        // The page list is split into single cards so each one passes the record step, then toList
        // rebuilds it, so the subscriber gets one list per page in the original order.
        return ServiceLocator.getInstance()
                .getService(PlaySingAPI.class)
                .getRecommendPlaySingSongs(page, pageSize)
                .flatMap(Observable::from)
                .doOnNext(createUserRecordListener())
                .toList()
                .subscribe(subscriber);
    }

    private Action1<PlaySingCardItem> createUserRecordListener() {
        return item -> {
            // Cards whose relation FollowManager does not accept as a valid operation are skipped
            // entirely.
            if (!FollowManager.getInstance().isValidOp(item.getRelation())) {
                return;
            }
            // Only types 1, 2 and 5 are cast to PlaySingSongInfo; the recommended work's user id
            // is then added as both pending and followed.
            switch (item.getItemType()) {
                case 1:
                case 2:
                case 5:
                    WorkBase work = ((PlaySingSongInfo) item.getItem()).getRecommendWork();
                    if (work != null && work.getUser() != null) {
                        String userid = work.getUser().getUserid();
                        FollowManager.getInstance().addPending(userid);
                        FollowManager.getInstance().addFollowed(userid);
                    }
            }
        };
    }

    @Override
    protected boolean createRequest(int page, int pageSize,
            List<PlaySingCardItem> list) {
        // Adds a second condition to the base check: with pages of 10, getCount reaches 100 after
        // ten full pages, and from then on this returns true whatever the base result.
        return super.createRequest(page, pageSize, list) || getCount() >= 100;
    }

    @Override
    protected int pageSize() {
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType();
    }
}
