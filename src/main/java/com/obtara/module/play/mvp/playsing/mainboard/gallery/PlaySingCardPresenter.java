/*
 * Loads recommended song cards page by page for the gallery and exposes each card's type as its
 * view type. fetchPage requests a page from PlaySingAPI and splits it into single cards. Each card
 * then passes a follow-state hook before the cards are re-collected into one list, in their
 * original order, for the base paging presenter. After the first non-empty page arrives, the list
 * view is nudged to scroll to position 1.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery;

import com.obtara.common.service.base.WorkBase;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;
import com.obtara.module.play.mvp.playsing.mainboard.gallery.entity.PlaySingCardItem;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class PlaySingCardPresenter extends BasePageListPresenter<PlaySingCardItem> {

    @Override
    protected int pageSize() {
        // Each request asks for 10 cards.
        return 10;
    }

    @Override
    protected boolean createRequest(int start, int pageSize, List<PlaySingCardItem> data) {
        // The result is true whenever 100 or more items are already held, whatever the base class
        // decides. For example, with 100 items loaded, this returns true even if super returns
        // false.
        return super.createRequest(start, pageSize, data) || getItemCount() >= 100;
    }

    @Override
    protected Subscription fetchPage(int start, int pageSize, Subscriber<List<PlaySingCardItem>> subscriber) {
        // The returned Subscription lets the base class cancel the request. If the hook throws for
        // a card, RxJava delivers that exception to the subscriber as an error for the whole page.
        return ServiceLocator.getInstance()
                .getService(PlaySingAPI.class)
                .getRecommendSongs(start, pageSize)
                .flatMap((Func1<List<PlaySingCardItem>, Observable<PlaySingCardItem>>) Observable::from)
                .doOnNext(createReportConsumer())
                .toList()
                .subscribe(subscriber);
    }

    /**
     * Runs once per fetched card before the page is delivered. Only cards whose relation
     * FollowManager treats as a room type, and whose type is song, playback or magic play, are
     * handled.
     */
    private Action1<PlaySingCardItem> createReportConsumer() {
        return item -> {

            boolean isRoomTag = FollowManager.getInstance().isRoomType(item.getRelation());
            if (!isRoomTag) {
                return;
            }

            int itemType = item.getItemType();
            if (itemType == PlaySingCardItem.PLAY_SING_SONG_CARD
                    || itemType == PlaySingCardItem.PLAY_SING_PLAYBACK_CARD
                    || itemType == PlaySingCardItem.PLAY_SING_MAGIC_PLAY) {
                // This cast assumes that the payload of these three card types is always a
                // PlaySingSongInfo.
                PlaySingSongInfo songInfo = (PlaySingSongInfo) item.getItem();
                WorkBase recommendWork = songInfo.getRecommendWork();
                // Cards without a recommended work, or whose work has no user, are left alone.
                if (recommendWork != null && recommendWork.getUser() != null) {

                    String recommendUserid = recommendWork.getUser().getUserid();
                    // The recommending user is queued in FollowManager's pending set and marked as
                    // followed locally.
                    FollowManager.getInstance().addPending(recommendUserid);
                    FollowManager.getInstance().markFollowedLocal(recommendUserid);
                }
            }
        };
    }

    @Override
    protected void onPageLoaded(List<PlaySingCardItem> data, boolean isStart) {
        super.onPageLoaded(data, isStart);
        // This only happens for the first page, only when it has data, and only when the view is a
        // PagingListView.
        if (isStart && data.size() > 0 && view instanceof PagingListView) {

            PagingListView listView = (PagingListView) view;
            // A zero delay still defers the scroll to a later pass of the message queue, after the
            // current load has finished.
            listView.getFooter().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Failures while scrolling are printed and swallowed, so the page load
                        // itself is not affected.
                        listView.getFooter().smoothScrollToPosition(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This is read by the adapter's onCreateViewHolder to choose a holder class.
        return getItem(position).getItemType();
    }
}
