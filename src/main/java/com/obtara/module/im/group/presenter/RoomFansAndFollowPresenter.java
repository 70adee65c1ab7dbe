/*
 * Fetches a page of mutual-follow entries for a group by passing the pager's offset and page size
 * straight to ImApi.getMutualFollowList and subscribing the supplied subscriber. Unlike the
 * cursor-based presenters, it keeps no paging state of its own, and isEnded comes from
 * PageListPresenter.
 */
package com.obtara.module.im.group.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.bean.RoomFansAndFollowModel;

import java.util.List;

import rx.Subscription;
import rx.Subscriber;

public class RoomFansAndFollowPresenter extends PageListPresenter<RoomFansAndFollowModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    String groupId;
    public RoomFansAndFollowPresenter(String groupId){
        this.groupId=groupId;
    }

    @Override
    public Subscription fetchPage(int offset, final int pageSize, Subscriber<List<RoomFansAndFollowModel>> subscriber) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(offset),new Integer(pageSize),subscriber}, this, changeQuickRedirect, false, 16282, new Class[]{Integer.TYPE,Integer.TYPE,Subscriber.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        // The stream is subscribed without a map, so getMutualFollowList must already emit the
        // list type the subscriber expects.
        return ServiceLocator.getInstance().getService(ImApi.class).getMutualFollowList(offset,pageSize,groupId).subscribe(subscriber);
    }

}
