/*
 * Loads one page of pay records for the paging base presenter. request gets a page number and
 * size, calls PayAPI from ServiceLocator and subscribes the emitter to the result, returning what
 * subscribe returns. The page type chosen at construction decides which record list is fetched.
 */
package com.obtara.module.room.pay.mvp.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.component.architecture.paging.BasePagingPresenter;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.pay.api.PayAPI;
import com.obtara.module.room.pay.mvp.model.PayRecordModel;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * 充值记录分页
 */

public class PayRecordPager extends BasePagingPresenter<PayRecordModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 0 selects bought gold coin records, and any other value selects exchange records.
     */
    private int pageType;

    public PayRecordPager(int type) {
        this.pageType = type;
    }

    @Override
    public k request(int page, int pageSize, Subscriber<List<PayRecordModel>> emitter) {
        Object[] objArr = {new Integer(page), new Integer(pageSize), emitter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = new Class[3];
        // The parameter types are filled out of order, but each index matches the argument at the
        // same position in objArr.
        clsArr[1] = Integer.TYPE;
        clsArr[0] = Integer.TYPE;
        clsArr[2] = j_2.class;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 27475, clsArr, k.class);
        if (proxy.isSupported) {
            return (k) proxy.result;
        }
        if (pageType == 0) {
            return ServiceLocator.getInstance().getService(PayAPI.class).getBoughtGoldCoinRecords(page, pageSize).subscribe(emitter);
        } else {
            return ServiceLocator.getInstance().getService(PayAPI.class).getExchangeRecords(page, pageSize).subscribe(emitter);
        }
    }
}
