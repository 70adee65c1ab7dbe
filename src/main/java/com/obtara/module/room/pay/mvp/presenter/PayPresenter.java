/*
 * Drives the recharge screen by loading the payment channels and the gold-coin packages from
 * PayAPI for the PayView, and by creating a payment order for a chosen channel and product.
 * Requests run on the io scheduler and deliver on the Android main thread, and their subscriptions
 * are collected in mSubscriptions from BasePresenter. Order results are not handled here. They go
 * to PayOrderSubscriber, which receives this presenter, the activity and the handler.
 */
package com.obtara.module.room.pay.mvp.presenter;

import com.jess.arms.http.imageloader.ImageLoader;
import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.sdk.pay.PayChannel;
import com.obtara.common.sdk.pay.PayOrderHelper;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.pay.api.PayAPI;
import com.obtara.module.room.pay.mvp.model.GoldCoinModel;
import com.obtara.module.room.contract.PayModelContract;
import com.obtara.module.room.contract.PayView;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import rx.schedulers.Schedulers;

public class PayPresenter extends BasePresenter<PayModelContract, PayView> {

	RxErrorHandler mErrorHandler;
	AppManager mAppManager;
	ImageLoader mImageLoader;
	Application mApplication;

	public PayPresenter(PayModelContract model, PayView rootView) {
		super(model, rootView);
	}

	public void getPayChannels() {
		mSubscriptions.add(ServiceLocator.getInstance().getService(PayAPI.class).getPayChannels()
				.subscribeOn(Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ErrorToastSubscriber<List<PayChannel>>(true) {
					@Override
					public void onNext(List<PayChannel> payChannels) {
						super.onNext(payChannels);
						mRootView.setPayChannels(payChannels);
					}
				}));
	}

	/**
	 * Only a list that ValidationUtils.isNotEmptyCollection accepts reaches the view, so an empty
	 * reply makes no view call.
	 */
	public void getGoldCoinConfigList() {
		mSubscriptions.add(ServiceLocator.getInstance().getService(PayAPI.class).getGoldCoinConfigs()
				.subscribeOn(Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ErrorToastSubscriber<List<GoldCoinModel>>(true) {
					@Override
					public void onNext(List<GoldCoinModel> goldCoinConfigBeen) {
						super.onNext(goldCoinConfigBeen);
						if (ValidationUtils.isNotEmptyCollection(goldCoinConfigBeen)) {
							mRootView.setGoldCoinConfigList(goldCoinConfigBeen);
						}
					}
				}));
	}

	/**
	 * The channel code picks the server method through PayOrderHelper.getApiMethod. The same code
	 * is then passed to createOrder and to PayOrderSubscriber, so all three work from one channel
	 * value.
	 */
	public void getOrderInfo(Activity activity, Handler handler, int payChanel, String productId, int quantity) {
		String api = PayOrderHelper.getApiMethod(payChanel);
		mSubscriptions.add(ServiceLocator.getInstance().getService(PayAPI.class).createOrder(api, productId, payChanel, quantity)
				.subscribeOn(Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				// payment starts once the order is made; an unverified user is sent to the real-name check
				.subscribe(new PayOrderSubscriber(this, true, payChanel, activity, handler)));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the app-level references after the base teardown.
		this.mErrorHandler = null;
		this.mAppManager = null;
		this.mImageLoader = null;
		this.mApplication = null;
	}
}
