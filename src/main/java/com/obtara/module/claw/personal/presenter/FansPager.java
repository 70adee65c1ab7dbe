/*
 * Loads one user's fan list page by page. The constructor reads the user id from the fragment's
 * arguments. fetchPage asks the PersonalApi service for that page, unwraps the response into a
 * plain list and subscribes the caller's subscriber to it. Each method first calls
 * PatchProxy.proxy, and when the result reports isSupported, that result is returned instead of
 * running the method body.
 */
package com.obtara.module.claw.personal.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.claw.personal.api.PersonalApi;
import com.obtara.module.claw.personal.fragment.FansFragment;
import com.obtara.module.claw.personal.model.FansAndFollowModel;
import com.obtara.module.claw.personal.model.FansAndFollowModelWrapper;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class FansPager extends PageListPresenter<FansAndFollowModel> {

    /**
     * This static field is shared by all instances and is passed to each PatchProxy.proxy call in
     * the outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when the fragment has no arguments or no "key_user_id" entry, and is then passed
     * as null to getFansList.
     */
    private String userId;
    private FansFragment fragment;

    public FansPager(FansFragment fragment) {
        this.fragment = fragment;
        if (fragment.getArguments() != null) {
            userId = this.fragment.getArguments().getString("key_user_id");
        }
    }

    @Override
    public Subscription fetchPage(int page, int pageSize, Subscriber<List<FansAndFollowModel>> subscriber) {
        // The page and pageSize values are boxed into the argument array, and a supported proxy
        // result skips the request entirely.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(page), new Integer(pageSize), subscriber}, this, changeQuickRedirect, false, 14145, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        // Mapping before subscribing means the subscriber receives the unwrapped list. The
        // returned Subscription lets the caller cancel the request.
        return ServiceLocator.getInstance().getService(PersonalApi.class)
                .getFansList(userId, page, pageSize)
                .map(new Func1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public List<FansAndFollowModel> toDataList(FansAndFollowModelWrapper wrapper) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{wrapper}, this, changeQuickRedirect, false, 14146, new Class[]{FansAndFollowModelWrapper.class}, List.class);
                        if (result.isSupported) {
                            return (List) result.result;
                        }
                        return wrapper.getDataList();
                    }

                    @Override
                    public Object call(Object o) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 14147, new Class[]{Object.class}, Object.class);
                        if (result.isSupported) {
                            return result.result;
                        }
                        return this.toDataList((FansAndFollowModelWrapper) o);
                    }
                }).subscribe(subscriber);
    }
}
