/*
 * Supplies one page of payment history at a time for the base paging presenter. The server list it
 * reads is chosen by the record type fixed at construction.
 */
package com.obtara.module.room.pay.mvp.presenter;

import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.paging.BasePagingPresenter;
import com.obtara.module.room.pay.api.PayAPI;
import com.obtara.module.room.pay.mvp.model.PayRecordModel;
import com.obtara.module.room.pay.mvp.ui.fragment.PayRecordFragment;

import java.util.List;

import rx.Subscription;
import rx.Subscriber;

public class PayRecordPageLoader extends BasePagingPresenter<PayRecordModel> {

	private int recordType;

	public PayRecordPageLoader(int recordType) {
		this.recordType = recordType;
	}

	/**
	 * Any recordType other than RECORD_TYPE_BOUGHT falls through to exchange records. Offset and
	 * limit go to the server unchanged, and no scheduler is applied here.
	 */
	@Override
	protected Subscription fetchPage(int offset, int limit, Subscriber<List<PayRecordModel>> subscriber) {
		//0 代表购买记录 1 代表兑换记录
		if (recordType == PayRecordFragment.RECORD_TYPE_BOUGHT) {
			return ServiceLocator.getInstance().getService(PayAPI.class).getBoughtGoldCoinRecords(offset, limit).subscribe(subscriber);
		} else {
			return ServiceLocator.getInstance().getService(PayAPI.class).getExchangeRecords(offset, limit).subscribe(subscriber);
		}
	}

}
