/*
 * Loads the effect assets for one prop tab as a single page. It requests the list for the tab's
 * key from PlaySingAPI, flattens it into single assets, drops each asset whose required Android
 * version is above the installed app's version code, and gathers the rest back into one list for
 * the page subscriber. Because hasMore returns false, the pager never asks for a second page.
 */
package com.obtara.module.play.mvp.shortvideo.prop;

import android.text.TextUtils;

import com.jess.arms.utils.os.AppUtil2;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class EffectAssetPager extends BasePageListPresenter<EffectAsset> {

    private PropTabInfo tabInfo;

    EffectAssetPager(PropTabInfo tabInfo) {
        this.tabInfo = tabInfo;
    }


    /**
     * Keeps an asset when its androidVersion, with the dots removed, parses to a number no larger
     * than AppUtil2.getVersionCode(). For example, "2.3.1" becomes 231, so the asset passes only
     * when the version code is at least 231.
     */
    private Func1<EffectAsset, Boolean> createVersionFilter() {
        return new Func1<EffectAsset, Boolean>() {
            @Override
            public Boolean call(EffectAsset asset) {
                int verCode = 0;

                // A null or empty version, or one whose parse throws, leaves verCode at 0, which
                // any non-negative version code passes.
                if (!TextUtils.isEmpty(asset.androidVersion)) {
                    try {
                        verCode = ParseUtils.parseInt(asset.androidVersion.replace(".", "").trim());
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                return AppUtil2.getVersionCode() >= verCode;
            }
        };
    }

    @Override
    protected Subscription fetchPage(int pageNo, int pageSize, Subscriber<List<EffectAsset>> source) {

        // pageNo and pageSize are not sent. toList emits once, after the API observable completes,
        // so the subscriber gets the whole filtered list in a single onNext.
        return ServiceLocator.getInstance()
                .getService(PlaySingAPI.class)
                .getVideoToys(tabInfo.getKey())
                .flatMap(new Func1<List<EffectAsset>, Observable<EffectAsset>>() {
                    @Override
                    public Observable<EffectAsset> call(List<EffectAsset> effectAssets) {
                        return Observable.from(effectAssets);
                    }
                })
                .filter(createVersionFilter())
                .toList()
                .subscribe(source);
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
