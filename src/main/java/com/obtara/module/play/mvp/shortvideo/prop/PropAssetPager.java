/*
 * Loads the effect assets of one prop tab for a paged list presenter as a single page. fetchPage
 * asks PlaySingAPI for the tab's list by its key and splits it into single items. It keeps only
 * the items that pass the version filter and hands the collected list to the callback, and isEnded
 * returning true marks that one page as the whole list.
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
import rx.Subscription;
import rx.functions.Func1;
import rx.Subscriber;

public class PropAssetPager extends BasePageListPresenter<EffectAsset> {

    private PropTabInfo tabInfo;

    PropAssetPager(PropTabInfo tabInfo) {
        this.tabInfo = tabInfo;
    }

    /**
     * Keeps an asset when the app's version code is at least its androidVersion with the dots
     * removed and parsed as an int. For example "5.2.0" becomes 520, so an app at 519 drops it. An
     * empty androidVersion leaves the minimum at 0, so the asset is kept, and an exception while
     * parsing is printed and also leaves 0.
     */
    private Func1<EffectAsset, Boolean> createVersionFilter() {
        return new Func1<EffectAsset, Boolean>() {
            @Override
            public Boolean call(EffectAsset effectAsset) {
                int cur = AppUtil2.getVersionCode();
                int min = 0;
                if (!TextUtils.isEmpty(effectAsset.androidVersion)) {
                    try {
                        min = ParseUtils.parseIntOrZero(effectAsset.androidVersion.replace(".", "").trim());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return cur >= min;
            }
        };
    }

    /**
     * pageIndex and pageSize are not used: each call requests the full list for the tab key, and
     * toList emits it once, as an empty list when nothing passes the filter.
     */
    @Override
    protected Subscription fetchPage(int pageIndex, final int pageSize, Subscriber<List<EffectAsset>> callback) {
        return ServiceLocator.getInstance().getService(PlaySingAPI.class).getVideoToyEffects(tabInfo.getKey())
                .flatMap(new Func1<List<EffectAsset>, Observable<EffectAsset>>() {
                    @Override
                    public Observable<EffectAsset> call(List<EffectAsset> list) {
                        return Observable.from(list);
                    }
                })
                .filter(createVersionFilter())//版本过滤
                .toList()
                .subscribe(callback);
    }

    @Override
    public boolean isEnded() {
        return true;
    }
}
