/*
 * Reports exposure events for feed cards shown in a RecyclerView, sending each feed id at most
 * once until the record is cleared. trackExposure runs on the io scheduler and walks the cards
 * from position 0 through the last visible one. For each unseen card it builds a FeedSensorEvent
 * whose card id and type depend on the card's feed type, then records the id in a static set
 * shared by all callers. clearExposed empties that set so the same feeds can be reported again.
 */
package com.obtara.module.claw.topic.utils;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @Description 上报可见卡片的曝光，每个feed只上报一次
 */

public class FeedExposureTracker {

    /**
     * Static, so it persists across lists and screens for as long as the class is loaded; keys
     * come from getFeedid.
     */
    private static Set<String> exposedFeedIds = new HashSet<>();

    public static void clearExposed(){
        exposedFeedIds.clear();
    }

    /**
     * Expects a LinearLayoutManager on the view and FeedWorkInfo instances in cards. Any
     * exception, including a failed cast, is caught inside and printed, and it ends the pass with
     * the remaining cards unreported.
     */
    public static void trackExposure(final RecyclerView recyclerView, final List<AbsCardBean> cards, final String loc, final String cardType){

        Observable.create( new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {

                        try {

                            // An empty or null loc reports nothing and records nothing.
                            if(TextUtils.isEmpty(loc)){
                                return;
                            }
                            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

                            int lastPosition = layoutManager.findLastVisibleItemPosition();

                            // Starts at 0 rather than at the first visible item, so cards already
                            // scrolled above the screen are also reported if not yet seen. With
                            // lastPosition 5 and 3 cards, indexes 0 to 2 are checked; with
                            // lastPosition -1 the loop does not run.
                            for (int i = 0; i <= lastPosition && i < cards.size(); i++) {
                                FeedWorkInfo info = (FeedWorkInfo)cards.get(i);
                                if(!exposedFeedIds.contains(info.getFeedid())){
                                    FeedSensorEvent event = new FeedSensorEvent();
                                    // line is the card's index in cards, counted from 0.
                                    event.setLine(i);
                                    event.setOp(1);
                                    event.setLoc(loc);
                                    // 11 为广告卡片，14 为扩展卡片，15 为动态卡片
                                    if(cards.get(i).getFeedType() == AbsCardBean.IWORKBASE
                                            || cards.get(i).getFeedType() == AbsCardBean.IWORKINFO
                                            || cards.get(i).getFeedType() == AbsCardBean.IADVERTISEMENT) {
                                        // Advertisements use the feed id as card id and
                                        // "advertisement" as type; the two work types use the work
                                        // id and the cardType argument.
                                        event.setCard_id(cards.get(i).getFeedType() == AbsCardBean.IADVERTISEMENT ?
                                                ((FeedWorkInfo) cards.get(i)).getFeedid() : ((FeedWorkInfo) cards.get(i)).getWorkInfo().getWorkid());
                                        event.setCard_type(cards.get(i).getFeedType() == AbsCardBean.IADVERTISEMENT ? "advertisement" :cardType);
                                    }else if(cards.get(i).getFeedType() == AbsCardBean.IEXTEND){
                                        event.setCard_id(((FeedWorkInfo) cards.get(i)).getFeedId());
                                        event.setCard_type("extend");
                                        String groupType = null;
                                        // Stays 0 when the card has no extend object or its data
                                        // list is null.
                                        int groupnum = 0;
                                        if(((FeedWorkInfo) cards.get(i)).getExtend() != null){
                                            if(((FeedWorkInfo) cards.get(i)).getExtend().getGroupType() != null){
                                                groupType =((FeedWorkInfo) cards.get(i)).getExtend().getGroupType();
                                            }
                                            if(((FeedWorkInfo) cards.get(i)).getExtend().getData() != null && ((FeedWorkInfo) cards.get(i)).getExtend().getData().size()>=0){
                                                groupnum = ((FeedWorkInfo) cards.get(i)).getExtend().getData().size();
                                            }
                                        }
                                        String groupid = null;
                                        if(((FeedWorkInfo) cards.get(i)).getGroupCardId() != null){
                                            groupid =((FeedWorkInfo) cards.get(i)).getGroupCardId();
                                        }
                                        event.setGroupType(groupType);
                                        event.setGroupCardId(groupid);
                                        event.setGroupnum(groupnum);
                                    }else if(cards.get(i).getFeedType() == AbsCardBean.IDYNAMIC){
                                        event.setCard_id(cards.get(i).getFeedId());
                                        event.setCard_type("moment");
                                    }

                                    // The id is recorded before the event is sent. Cards whose
                                    // feed type matches none of the branches are still tracked,
                                    // with only line, op and loc set.
                                    exposedFeedIds.add(info.getFeedid());

                                    event.track();
                                }
                            }

                        }catch (Exception err){
                            err.printStackTrace();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new ToastErrorObserver());

    }
}
