/*
 * Loads the user's rank list through WorkApi and turns it into one page of feed cards for
 * MonthBoardFragment. fetchPage maps the response into cards. The first page gets a header, and an
 * empty card when it has no data. While mapping, it asks the fragment to scroll to a requested
 * work, or shows a toast when that work is absent. When the stream completes, the fragment is
 * asked to start playback.
 */
package com.obtara.module.claw.topic.presenter;

import android.text.TextUtils;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.claw.audiofeed.presenter.WorkInfoLoadPresenter;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.topic.bean.BilBoard2HeaderBean;
import com.obtara.module.claw.topic.bean.TopicEmptyBean;
import com.obtara.module.claw.topic.fragment.MonthBoardFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.Subscriber;

public class MonthBoardPresenter extends WorkInfoLoadPresenter {

    /**
     * Receives the scroll, toast and play calls from the mapping and completion steps; only the
     * completion step checks it for null.
     */
    private MonthBoardFragment fragment;
    private String userId;
    /**
     * Id of the work to locate in the loaded list; when empty, no search is made and no toast is
     * shown.
     */
    private String targetWorkId;
    /**
     * Text shown through the fragment when targetWorkId is set but no loaded work has that id.
     */
    private String notFoundMessage;

    public MonthBoardPresenter(MonthBoardFragment fragment, String userId, String targetWorkId, String notFoundMessage) {
        this.fragment = fragment;
        this.userId = userId;
        this.targetWorkId = targetWorkId;
        this.notFoundMessage = notFoundMessage;
    }

    @Override
    protected Subscription fetchPage(int offset, int size, Subscriber<List<AbsCardBean>> subscriber) {


        return WorkApi.getRankList(userId)
                .map(new Func1<FeedWorkInfoWrapper, List<AbsCardBean>>() {
                    @Override
                    public List<AbsCardBean> call(FeedWorkInfoWrapper wrapper) {
                        List<AbsCardBean> list = new ArrayList<>();
                        if (offset == 0) {
                            list.add(new BilBoard2HeaderBean());
                        }
                        // An empty first page becomes [header, empty card]; for any nonzero offset
                        // the emptiness check is skipped and the data is appended directly.
                        if(!ValidationUtils.isEmptyCollection(wrapper.getData()) || offset !=0){
                            list.addAll(wrapper.getData());

                            if (!TextUtils.isEmpty(targetWorkId)) {
                                List<FeedWorkInfo> feedworks = wrapper.getData();
                                boolean has = false;

                                for (int i = 0, len = feedworks.size(); i < len; i++) {
                                    if (feedworks.get(i).getWorkInfo().getWorkid().equals(targetWorkId)) {
                                        // Adds one for the header at adapter position 0, so a
                                        // match at index 2 of the data scrolls to position 3.
                                        fragment.scrollPosition(i+1);
                                        has = true;
                                        break;
                                    }
                                }

                                if (!has) {
                                    fragment.showToast(notFoundMessage);
                                }
                            }
                        }else {
                            list.add(new TopicEmptyBean());
                        }
                        return list;
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        if(fragment!=null){
                            fragment.play();
                        }
                    }
                })
                .subscribe(subscriber);
    }
}
