/*
 * Shows a single work opened from a notice as a one-item list, reusing the paging machinery of
 * PageListPresenter. fetchPage reads the work id from the fragment, wraps the result as a SWORK
 * card and calls the fragment's play() whenever the request is subscribed. Its own subscriber
 * applies each page to the inherited items, offset and end flag, then notifies the view.
 */
package com.obtara.module.claw.audiofeed.presenter;

import android.text.TextUtils;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.api.ClawApi;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.fragment.NoticePlayFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * 通知列表的实体presenter
 *
 */
public class NoticeFeedPresenter extends PageListPresenter<FeedWorkInfo> {
    private NoticePlayFragment fragment;

    public NoticeFeedPresenter(NoticePlayFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * These getters read the fragment's fields at call time, so they track the fragment's current
     * values.
     */
    public String getShouldShowComment() {
        return fragment.shouldshowcomment;
    }
    public String getShouldShowLike() {
        return fragment.shouldshowlike;
    }
    public String getCommentId() {
        return fragment.commentid;
    }

    @Override
    public Subscription fetchPage(int offset, int limit, Subscriber<List<FeedWorkInfo>> emitter) {
        // Offset and limit are ignored: every call requests the same work, so each page carries at
        // most one item.
        return ClawApi.getWorkInfo(fragment.workid)
                .map(new Func1<WorkInfo, List<FeedWorkInfo>>() {
                    @Override
                    public List<FeedWorkInfo> call(WorkInfo workInfo) {
                        List<FeedWorkInfo> list = new ArrayList<>();
                        // A null work or one with an empty work id counts as deleted; the user
                        // gets a toast and an empty list is passed on instead of an error.
                        if (workInfo == null || TextUtils.isEmpty(workInfo.getWorkid())) {
                            ToastUtils.show(ArmsUtils.getContext(), "作品被删除");
                            return list;
                        }
                        FeedWorkInfo feed = new FeedWorkInfo();
                        feed.setWorkInfo(workInfo);
                        feed.setType(AbsCardBean.SWORK);
                        list.add(feed);
                        return list;
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        fragment.play();
                    }
                }).subscribe(emitter);
    }

    @Override
    public Subscriber<List<FeedWorkInfo>> createSubscriber(final boolean isRefresh) {
        return new Subscriber<List<FeedWorkInfo>>() {
            @Override
            public void onCompleted() {

            }

            // On error the view only gets onDataSetChanged(true). items, offset and ended are
            // left as they were.
            @Override
            public void onError(Throwable e) {
                view.onDataSetChanged(true);
            }

            @Override
            public void onNext(List<FeedWorkInfo> list) {
                handleData(list);
            }


            // Applies one loaded page to the paging state inherited from PageListPresenter: items,
            // nextOffset and ended.
            private void handleData(List<FeedWorkInfo> data) {
                if (isRefresh) {
                    nextOffset = initialOffset();
                    items.clear();
                }

                // oldCount is taken after any clearing, so on a load-more with one item already
                // shown and one new item, the view gets onItemRangeInserted(ended, 1, 1).
                int oldCount = getItemCount();
                if (!CommonUtils.isEmptyCollection(data)) {
                    items.addAll(data);
                }

                // createRequest must see the offset of the page just loaded. Reordering these two
                // lines would pass it the advanced offset.
                ended = createRequest(nextOffset, pageSize(), data);
                nextOffset = computeNextOffset(nextOffset, data);

                if (isRefresh) {
                    view.onDataSetChanged(isEnded());
                } else {
                    view.onItemRangeInserted(isEnded(), oldCount,
                            data != null ? data.size() : 0);
                }

                // onPageLoaded runs last, after the view has been told, with the full item list
                // and the refresh flag.
                onPageLoaded(items, isRefresh);
            }

        };
    }

}
