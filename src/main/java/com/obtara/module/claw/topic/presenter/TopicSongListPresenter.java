/*
 * Loads a topic's song list and turns it into rows for a paged list. fetchPage gets TopicApi
 * through the ServiceLocator, requests the songs for topicId, and maps the response with
 * toSongList before handing it to the subscriber. A non-empty response becomes one header row
 * carrying the response info, followed by each song in order. An empty response becomes an empty
 * list with no header.
 */
package com.obtara.module.claw.topic.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.base.ITopicSong;
import com.obtara.common.service.base.SongBaseImpl;
import com.obtara.module.claw.topic.bean.HeaderBean;
import com.obtara.module.claw.topic.bean.PlaySingBean;
import com.obtara.module.claw.topic2.TopicApi;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Func1;
import rx.Subscriber;

public class TopicSongListPresenter extends PageListPresenter<ITopicSong> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String topicId;

    public TopicSongListPresenter(String str) {
        this.topicId = str;
    }

    @Override
    public Subscription fetchPage(int i, int i2, Subscriber subscriber) {
        Object[] objArr = {new Integer(i), new Integer(i2), subscriber};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class cls = Integer.TYPE;
        // A supported patch proxy result replaces the whole request; otherwise the network path
        // below runs.
        PatchProxyResult result = PatchProxy.proxy(objArr, this, redirect, false, 14906, new Class[]{cls, cls, Subscriber.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        return ServiceLocator.getInstance().getService(TopicApi.class).getSongListByArtist(this.topicId).map(new Func1<PlaySingBean, Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call(PlaySingBean playSingBean) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{playSingBean}, this, changeQuickRedirect, false, 14908, new Class[]{Object.class}, Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                // call only forwards to toSongList, and each of the two carries its own proxy
                // check.
                return toSongList(playSingBean);
            }

            public Object toSongList(PlaySingBean playSingBean) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{playSingBean}, this, changeQuickRedirect, false, 14907, new Class[]{PlaySingBean.class}, Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                ArrayList arrayList = new ArrayList();
                // An empty data list gives an empty result rather than a lone header, so the list
                // shows no rows.
                if (!CommonUtils.isNotEmpty(playSingBean.getData())) {
                    return arrayList;
                }
                HeaderBean headerBean = new HeaderBean();
                headerBean.setInfo(playSingBean.getInfo());
                arrayList.add(headerBean);
                // Songs are copied one by one after the header, keeping the order of the response.
                for (SongBaseImpl songBaseImpl : playSingBean.getData()) {
                    arrayList.add(songBaseImpl);
                }
                return arrayList;
            }
        }).subscribe(subscriber);
    }
}
