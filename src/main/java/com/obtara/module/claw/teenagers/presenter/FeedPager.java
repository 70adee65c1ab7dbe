/*
 * Pages the teenager-mode feed list. The paging base class calls fetchPage with a cursor and a
 * page size. Each page is loaded from the teenager play API and sent to the given subscriber.
 */
package com.obtara.module.claw.teenagers.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.base.FeedBase;
import com.obtara.module.claw.teenagers.api.TeenagerPlayApi;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;

import java.util.List;

import rx.Subscription;
import rx.Subscriber;

/**
 * 青少年模式 Feed 列表分页请求
 */

public class FeedPager extends PageListPresenter<FeedBase> {

    /**
     * The Robust patch runtime reads this field through PatchProxy.proxy to decide whether a
     * patched body replaces fetchPage.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public FeedPager(int playType) {

    }

    @Override
    public Subscription fetchPage(int beforId, int count, Subscriber<List<FeedBase>> emitter) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(beforId), new Integer(count), emitter}, this, changeQuickRedirect, false, 14787, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, Subscription.class);
        // When a loaded patch supports this method, its result is returned and the request below
        // is skipped.
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }
        // The third argument is fixed at 1 for every page. The returned Subscription lets the
        // caller cancel the request.
        return ServiceLocator.getInstance().getService(TeenagerPlayApi.class)
                .getHotPlaySingSongs(beforId, count, 1).subscribe(emitter);
    }
}
