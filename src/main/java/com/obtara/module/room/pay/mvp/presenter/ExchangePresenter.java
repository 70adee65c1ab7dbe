/*
 * Loads the coin exchange options and the current balance from PayAPI, and sends an
 * earnings-to-balance transfer, handing each result to the ExchangeView. Every request runs on the
 * io scheduler and delivers on the Android main thread, so the view is only touched there. Each
 * subscription is added to mSubscriptions from BasePresenter. Errors go to ErrorToastSubscriber,
 * and the view is called only from onNext, so a failed request makes no view call.
 */
package com.obtara.module.room.pay.mvp.presenter;

import com.jess.arms.http.imageloader.ImageLoader;
import android.app.Application;

import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.pay.api.PayAPI;
import com.obtara.module.room.pay.mvp.model.BalanceModel;
import com.obtara.module.room.pay.mvp.model.ExchangeCoinModel;
import com.obtara.module.room.contract.ExchangeModelContract;
import com.obtara.module.room.contract.ExchangeView;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import rx.schedulers.Schedulers;

public class ExchangePresenter extends BasePresenter<ExchangeModelContract, ExchangeView> {

	RxErrorHandler mErrorHandler;
	AppManager     mAppManager;
	ImageLoader    mImageLoader;
	Application    mApplication;



	public ExchangePresenter(ExchangeModelContract model, ExchangeView rootView) {
		super(model, rootView);
	}

	/**
	 * Passes the exchange options list to the view exactly as received, with no empty check.
	 */
	public void getExchangeCoinConfigList() {
		mSubscriptions.add(ServiceLocator.getInstance().getService(PayAPI.class).getExchangeCoinConfigs()
				.subscribeOn(Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ErrorToastSubscriber<List<ExchangeCoinModel>>() {
					@Override
					public void onNext(List<ExchangeCoinModel> exchangeCoinModels) {
						super.onNext(exchangeCoinModels);
						mRootView.setExchangeCoinConfigList(exchangeCoinModels);
					}
				}));
	}


	/**
	 * Uses the same getBalance call as the wallet screen, but routes the whole BalanceModel to
	 * setPoints.
	 */
	public void getPoints() {
		mSubscriptions.add(ServiceLocator.getInstance().getService(PayAPI.class).getBalance()
				.subscribeOn(Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ErrorToastSubscriber<BalanceModel>() {
					@Override
					public void onNext(BalanceModel balanceModel) {
						super.onNext(balanceModel);
						mRootView.setPoints(balanceModel);
					}
				}));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the app-level references once the base teardown has run.
		this.mErrorHandler = null;
		this.mAppManager = null;
		this.mImageLoader = null;
		this.mApplication = null;
	}

	/**
	 * 收益兑换为余额
	 *
	 * @param points
	 */
	public void transferEarningToBalance(String points) {
		// The points string goes to the server unchanged. exchangeSucceed fires only when the
		// request emits a value, so a failed transfer never reports success to the view.
		mSubscriptions.add(ServiceLocator.getInstance().getService(PayAPI.class).transferPointsToBalance(points)
				.subscribeOn(Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ErrorToastSubscriber<Object>(true) {
					@Override
					public void onNext(Object o) {
						super.onNext(o);
						mRootView.exchangeSucceed();
					}
				}));
	}

}
