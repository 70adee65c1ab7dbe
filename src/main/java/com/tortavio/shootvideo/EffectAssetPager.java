/*
 * Loads the effect assets of one prop tab as a single page for the paging presenter. fetchPage
 * asks EffectResourceAPI for the tab's assets and builds an Rx chain that passes each EffectAsset
 * through a version filter before results reach the emitter. The filter drops assets that need a
 * newer app version than the installed one. isEnded answers true unconditionally, and the page
 * arguments are not used, so only the tab key chosen at construction shapes the request.
 */
package com.tortavio.shootvideo;

import com.obtara.module.play.mvp.shortvideo.prop.EffectAsset;
import android.text.TextUtils;

import com.tortavio.api.EffectResourceAPI;
import com.tortavio.models.PropTabInfo;
import com.jess.arms.utils.os.AppUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.NumberParser;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.Subscriber;

public class EffectAssetPager extends PageListPresenter<EffectAsset> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the key passed to getVideoToys on every fetch.
     */
    private PropTabInfo tabInfo;

    public EffectAssetPager(PropTabInfo propTabInfo) {
        this.tabInfo = propTabInfo;
    }

    private Func1<EffectAsset, Boolean> createVersionFilter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3949, new Class[0], Func1.class);
        if (result.isSupported) {
            return (Func1) result.result;
        }
        return new Func1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // assets that need a newer app version than the installed one are dropped
            public Boolean isVersionSupported(EffectAsset effectAsset) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{effectAsset}, this, changeQuickRedirect, false, 3952, new Class[]{EffectAsset.class}, Boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }

                // Zero means no minimum. It is used when androidVersion is empty or parsing
                // throws, so such assets pass for any non-negative installed version code.
                int parseInt = 0;
                if (!TextUtils.isEmpty(effectAsset.androidVersion)) {
                    try {
                        // Dots are removed before parsing, so 5.2.1 becomes 521 and is compared
                        // directly with the integer version code. An installed code of 520 drops
                        // the asset, while 521 keeps it.
                        parseInt = NumberParser.parseInt(effectAsset.androidVersion.replace(".", "").trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                        parseInt = 0;
                    }
                }
                if (AppUtil2.getVersionCode() < parseInt) {
                    return false;
                }
                return true;
            }

            @Override
            public Object call(Object obj) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 3953, new Class[]{Object.class}, Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                // The raw Func1 receives Object, so the cast relies on the chain feeding single
                // EffectAsset items, not lists.
                return isVersionSupported((EffectAsset) obj);
            }
        };
    }

    @Override // com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter
    public boolean isEnded() {
        // Returns true unconditionally. fetchPage ignores its page arguments, so every call would
        // return the same whole tab list.
        return true;
    }

    @Override // com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter
    public Subscription fetchPage(int i, int i2, Subscriber<List<EffectAsset>> emitter) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2), emitter}, this, changeQuickRedirect, false, 3948, new Class[]{Integer.TYPE,
                Integer.TYPE, Subscriber.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        // i and i2 are not used. The returned Subscription comes from the final chain call that
        // takes emitter, and the caller can unsubscribe it to stop delivery.
        return ServiceLocator.getInstance().getService(EffectResourceAPI.class).getVideoToys(this.tabInfo.getKey()).c(new Func1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Observable<EffectAsset> toObservable(List<EffectAsset> list) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 3950, new Class[]{List.class},
                        Observable.class);
                if (result.isSupported) {
                    return (Observable) result.result;
                }
                // Builds an Observable<EffectAsset> from the response list, so the next stage, the
                // version filter, sees assets rather than the list.
                return Observable.a(list);
            }

            @Override
            public Object call(Object obj) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 3951, new Class[]{Object.class}, Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                return toObservable((List) obj);
            }
        }).b(createVersionFilter()).g().a(emitter);
    }
}
