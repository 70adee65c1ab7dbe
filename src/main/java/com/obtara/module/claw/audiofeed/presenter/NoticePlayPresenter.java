/*
 * Loads the single work a notice points to, shows it as a one-card list and starts playback. The
 * getters expose the fragment's comment, like and comment-id fields. The subscriber is built here:
 * an error only tells the view the list has ended. Each result either replaces the items on
 * refresh or is appended with a range insert.
 */
package com.obtara.module.claw.audiofeed.presenter;

import android.text.TextUtils;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.fragment.NoticePlayFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;

public class NoticePlayPresenter extends BasePageListPresenter<FeedWorkInfo>{

    private NoticePlayFragment fragment;

    public NoticePlayPresenter(NoticePlayFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the fragment's field as is.
     */
    public String getShouldShowComment(){
        return fragment.shouldshowcomment;
    }

    public String getShouldShowLike(){
        return fragment.shouldshowlike;
    }

    public String getCommentId(){
        return fragment.commentid;
    }

    @Override
    protected Subscription fetchPage(int offset, int limit, Subscriber<List<FeedWorkInfo>> subscriber2) {
        // Offset and limit are ignored; each fetch is for the one work id the fragment holds.
        return WorkApi.getWorkInfo(fragment.workid).map(new Func1<WorkInfo, List<FeedWorkInfo>>() {
                @Override
                public List<FeedWorkInfo> call(WorkInfo workInfo) {
                    List<FeedWorkInfo> feedWorkInfos = new ArrayList<>();
                    // A null work or one with a null or empty workid produces an empty list and a
                    // snackbar, and the view still receives onNext.
                    if (workInfo == null || TextUtils.isEmpty(workInfo.getWorkid())){
                        SnackbarUtils.showMessage(ArmsUtils.getContext(), "");
                    }else {
                        // Wraps the work as an SWORK card and uses its title as the description.
                        FeedWorkInfo feedWorkInfo = new FeedWorkInfo();
                        feedWorkInfo.setWorkInfo(workInfo);
                        feedWorkInfo.setDescription(workInfo.getTitle());
                        feedWorkInfo.setType(AbsCardBean.SWORK);
                        feedWorkInfos.add(feedWorkInfo);
                    }
                    return feedWorkInfos;
                }
            })
            .doOnCompleted(new Action0() {
                @Override
                public void call() {
                    // play runs after the card list has been delivered through onNext.
                    fragment.play();
                }
            }).subscribe(subscriber2);
    }

    @Override
    protected Subscriber<List<FeedWorkInfo>> createSubscriber(final boolean refresh) {
        return new Subscriber<List<FeedWorkInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable t) {
                // No message is shown here; the view is only told to refresh as ended.
                view.onDataSetChanged(true);
            }

            @Override
            public void onNext(List<FeedWorkInfo> data) {
                // On refresh, the offset and items are reset before adding, so the new card
                // replaces the old ones.
                if (refresh) {
                    nextOffset = initialOffset();
                    items.clear();
                }

                // The count before adding is where the insert starts; for example, 1 existing card
                // and 1 new card give onItemRangeInserted(ended, 1, 1).
                int dataCount = getItemCount();
                if (!ValidationUtils.isEmptyCollection(data)) {
                    items.addAll(data);
                }

                // ended uses the offset this page was fetched at, so it must be computed before
                // nextOffset moves on.
                ended = createRequest(nextOffset, pageSize(), data);
                nextOffset = computeNextOffset(nextOffset, data);
                if (refresh) {
                    view.onDataSetChanged(isEnded());
                } else {
                    // A null result reports an insert of 0 items.
                    view.onItemRangeInserted(isEnded(), dataCount, data == null ? 0 : data.size());
                }

                onPageLoaded(items, refresh);
            }
        };
    }
}
