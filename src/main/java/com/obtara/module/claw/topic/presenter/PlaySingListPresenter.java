/*
 * Fetches the song list for a topic through the TopicApi service and turns it into one page for
 * the paged list base class. A non-empty response becomes a header carrying the response info,
 * followed by each song in order. An empty response becomes an empty list, so a header never
 * appears without songs.
 */
package com.obtara.module.claw.topic.presenter;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.ITopicSong;
import com.obtara.common.service.base.SongBaseImpl;
import com.obtara.module.claw.topic2.TopicApi;
import com.obtara.module.claw.topic.bean.HeaderBean;
import com.obtara.module.claw.topic.bean.PlaySingBean;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;

public class PlaySingListPresenter extends BasePageListPresenter<ITopicSong>{

    private String topicId;


    public PlaySingListPresenter(String topicId) {
        this.topicId = topicId;
    }

    @Override
    protected Subscription fetchPage(int offset, int size, Subscriber subscriber) {

        Observable<Object> observable2 = ServiceLocator.getInstance().getService(TopicApi.class)
                .getSongListByArtist(topicId).map(new Func1<PlaySingBean, Object>() {
                    @Override
                    public Object call(PlaySingBean bean) {
                        List<Object> songList = new ArrayList<>();
                        // Guards the header as well as the songs, so an empty response yields a
                        // list of size zero rather than a lone header.
                        if(ValidationUtils.isNotEmptyCollection(bean.getData())){
                            HeaderBean header = new HeaderBean();
                            header.setInfo(bean.getInfo());
                            songList.add(header);
                            for (SongBaseImpl song : bean.getData()){
                                songList.add(song);
                            }
                        }

                        return songList ;
                    }
                });
        return observable2.subscribe(subscriber);
    }
}
