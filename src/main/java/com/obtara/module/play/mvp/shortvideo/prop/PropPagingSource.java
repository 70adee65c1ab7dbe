/*
 * Loads the effect assets for one prop tab as a single unpaged list. fetchPage asks PlaySingAPI
 * for the tab's toys by the tab's key and splits each returned list into single assets. It then
 * drops any asset whose required Android version is above the app's version code and gathers the
 * rest into one list for the subscriber. Each method first calls PatchProxy, and when the proxy
 * reports the call as supported, its result is returned instead of the method body.
 */
package com.obtara.module.play.mvp.shortvideo.prop;

import android.text.TextUtils;

import com.jess.arms.utils.os.AppUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.NumberParser;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class PropPagingSource extends PageListPresenter<EffectAsset> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the key sent to getVideoToys; only the constructor sets it.
     */
    private PropTabInfo tabInfo;

    PropPagingSource(PropTabInfo tabInfo) {
        super();
        this.tabInfo = tabInfo;
    }

    @Override
    public boolean isEnded() {
        // Always reports the end, since fetchPage ignores page and pageSize and delivers the tab's
        // whole filtered list in one emission.
        return true;
    }

    @Override
    public Subscription fetchPage(int page, int pageSize, Subscriber<List<EffectAsset>> emitter) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {new Integer(page), new Integer(pageSize), emitter},
                this, changeQuickRedirect, false, 24185, new Class[] {Integer.TYPE, Integer.TYPE, Subscriber.class},
                Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        // Each list from the service is split into single assets so the filter can test them one
        // by one, then toList gathers the ones kept back into one list; the returned Subscription
        // lets the caller cancel the request.
        return ServiceLocator.getInstance().getService(PlaySingAPI.class).getVideoToys(tabInfo.getKey())
                .flatMap(new Func1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public Observable<EffectAsset> toEffectObservable(List<EffectAsset> assets) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[] {assets}, this, changeQuickRedirect,
                                false, 24187, new Class[] {List.class}, Observable.class);
                        if (result.isSupported) {
                            return (Observable) result.result;
                        }
                        return Observable.from(assets);
                    }

                    @Override
                    public Object call(Object assets) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[] {assets}, this, changeQuickRedirect,
                                false, 24188, new Class[] {Object.class}, Object.class);
                        if (result.isSupported) {
                            return result.result;
                        }
                        // The raw Func1 receives the service's emission as Object, so it is cast
                        // to List before flattening.
                        return toEffectObservable((List) assets);
                    }
                })
                .filter(getVersionFilter())
                .toList()
                .subscribe(emitter);
    }

    private Func1<EffectAsset, Boolean> getVersionFilter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24186, new Class[0],
                Func1.class);
        if (result.isSupported) {
            return (Func1) result.result;
        }
        return new Func1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Boolean isSupported(EffectAsset effectAsset) {
                PatchProxyResult result = PatchProxy.proxy(new Object[] {effectAsset}, this, changeQuickRedirect, false,
                        24189, new Class[] {EffectAsset.class}, Boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Stays 0 when androidVersion is empty or parsing throws, so such assets are kept
                // whenever the version code is at least 0.
                int version = 0;
                if (!TextUtils.isEmpty(effectAsset.androidVersion)) {
                    try {
                        // Dots are removed before parsing, so "2.1.0" becomes "210" and the asset
                        // is kept only when the app's version code is 210 or more.
                        String versionStr = effectAsset.androidVersion.replace(".", "").trim();
                        version = NumberParser.parseInt(versionStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return AppUtil2.getVersionCode() >= version;
            }

            @Override
            public Object call(Object effectAsset) {
                PatchProxyResult result = PatchProxy.proxy(new Object[] {effectAsset}, this, changeQuickRedirect, false,
                        24190, new Class[] {Object.class}, Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                return isSupported((EffectAsset) effectAsset);
            }
        };
    }

}
