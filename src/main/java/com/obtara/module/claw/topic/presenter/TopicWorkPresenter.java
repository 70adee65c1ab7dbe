/*
 * Pages through a topic's works, choosing the hot or newest thread endpoint from the shared
 * topicSwitch card and continuing from the cursor of the last non-empty page. Each page is mapped
 * into cards: the first page starts with the switch card and shows an empty card if the topic has
 * no works. For sort types 2 and 3, the first page also fetches the rank list and puts a billboard
 * card in front. When the stream completes, the fragment is told to play.
 */
package com.obtara.module.claw.topic.presenter;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.topic2.TopicApi;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.claw.audiofeed.presenter.WorkInfoLoadPresenter;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.topic.bean.BillBoardBean;
import com.obtara.module.claw.topic.bean.TopicEmptyBean;
import com.obtara.module.claw.topic.bean.TopicSwitchBean;
import com.obtara.module.claw.topic.bean.TopicWorkInfoWrapper;
import com.obtara.module.claw.topic.fragment.TopicWorkFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.Subscriber;

public class TopicWorkPresenter extends WorkInfoLoadPresenter{

    private String topicId;
    /**
     * Cursor returned by the server. Later pages send it, while the first page sends an empty
     * string so that a refresh restarts from the top.
     */
    private String lastThread = "";
    private String userId;
    /**
     * One instance is reused as the first card of every first page; it carries the work count and
     * whether hot mode is selected.
     */
    private TopicSwitchBean topicSwitch = new TopicSwitchBean();
    private TopicWorkFragment fragment;
    //为2或3时首页额外加载榜单
    private int sortType;

    public TopicWorkPresenter(String topicId,String userId, int workNum, int sortType, TopicWorkFragment fragment) {
        this.topicId = topicId;
        this.userId = userId;
        this.fragment = fragment;
        topicSwitch.setWorkNum(workNum);
        this.sortType = sortType;
        setLoadMode(2);
    }

    @Override
    protected Subscription fetchPage(final int offset, int size, final Subscriber<List<AbsCardBean>> subscriber) {
        
        Observable<TopicWorkInfoWrapper> observable2;

        // Both branches follow the same rule: an empty cursor at offset 0, lastThread otherwise.
        if(topicSwitch.isHot()){
            //热门
            observable2 = offset == 0 ? TopicApi.getTopicHotThreads(topicId,"") :TopicApi.getTopicHotThreads(topicId,lastThread);
        }else{
            //最新
            observable2 = offset == 0 ? TopicApi.getTopicThreads(topicId,"") :TopicApi.getTopicThreads(topicId,lastThread);
        }

        return observable2.map(new Func1<TopicWorkInfoWrapper, List<AbsCardBean>>() {
            @Override
            public List<AbsCardBean> call(TopicWorkInfoWrapper wrapper) {

                List<AbsCardBean> cardList = new ArrayList<>();

                if(offset ==0){
                    cardList.add(topicSwitch);
                }
                if(ValidationUtils.isNotEmptyCollection(wrapper.getData())){
                    // The cursor advances only when data arrives, so an empty later page leaves it
                    // unchanged and produces an empty card list.
                    lastThread  = wrapper.getLastThead();
                    cardList.addAll(wrapper.getData());
                }else {
                    // Only the first page shows the empty card, so an empty first page becomes
                    // [switch, empty card].
                    if(offset == 0){
                        cardList.add(new TopicEmptyBean(R.drawable.ic_song_empty, "还没有任何作品添加该话题\n快来占坑呀～"));
                    }
                }
                return cardList;
            }
        }).flatMap(new Func1<List<AbsCardBean>, Observable<List<AbsCardBean>>>() {
            @Override
            public Observable<List<AbsCardBean>> call(final List<AbsCardBean> list) {

                // With sortType 2 at offset 0 and three works, the page becomes [billboard,
                // switch, w1, w2, w3]. Other sort types and later pages pass the list through
                // unchanged.
                if((sortType == 2 || sortType ==3) && offset == 0){
                    return WorkApi.getRankList(userId).map(new Func1<FeedWorkInfoWrapper, List<AbsCardBean>>() {
                        @Override
                        public List<AbsCardBean> call(FeedWorkInfoWrapper wrapper) {
                            List<FeedWorkInfo> rankFeedList = wrapper.getData();
                            BillBoardBean billBoardBean = new BillBoardBean();
                            billBoardBean.setList(rankFeedList);
                            // Inserts at index 0, ahead of the switch card, by mutating the list
                            // built in the map step.
                            list.add(0,billBoardBean);
                            return list;
                        }
                    });
                }else {
                    return Observable.just(list);
                }
            }
        })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        fragment.play();
                    }
                })
                .subscribe(subscriber);
    }
}
