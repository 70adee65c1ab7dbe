/*
 * Pager presenter that loads OfficialSrcModel lists by getting the PlaySingAPI service from
 * ServiceLocator and calling getFinishPageGif, with the result wired to the given subscriber. Each
 * fetch sends the same request with PlaySingAPI.typeAll, whatever page, pageSize or constructor
 * type is passed.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.play.mvp.model.OfficialSrcModel;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class OfficialSrcPager extends PageListPresenter<OfficialSrcModel> {

    private OfficialSrcModel model;

    public OfficialSrcPager(int type) {
    }

    @Override
    public Subscription fetchPage(int page, int pageSize, Subscriber<List<OfficialSrcModel>> emitter) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(page), new Integer(pageSize), emitter}, this, changeQuickRedirect, false, 22623, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, Subscription.class);
		// When a Robust patch handles fetchPage, the patch's Subscription is returned and no
		// service request is made here.
		if (result.isSupported) {
			return (k) result.result;
		}
        String type = PlaySingAPI.typeAll;
        return ServiceLocator.getInstance().getService(PlaySingAPI.class).getFinishPageGif(type).a(emitter);
    }

    public OfficialSrcModel getModel() {
        return model;
    }
	public static ChangeQuickRedirect changeQuickRedirect;
}
