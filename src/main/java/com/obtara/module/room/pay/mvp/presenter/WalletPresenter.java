/*
 * Fetches the user's balance from PayAPI and hands it to the WalletView. The request runs on the
 * io scheduler and delivers on the Android main thread, and its subscription joins mSubscriptions
 * from BasePresenter. The four app-level fields are filled by WalletPresenterInjector and cleared
 * in onDestroy.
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
import com.obtara.module.room.contract.WalletModelContract;
import com.obtara.module.room.contract.WalletView;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import rx.schedulers.Schedulers;

public class WalletPresenter extends BasePresenter<WalletModelContract, WalletView> {

	RxErrorHandler mErrorHandler;
	AppManager mAppManager;
	ImageLoader mImageLoader;
	Application mApplication;

    public WalletPresenter(WalletModelContract model, WalletView rootView) {
        super(model, rootView);
    }

	public void getBalance() {
		mSubscriptions.add(ServiceLocator.getInstance().getService(PayAPI.class).getBalance()
				.subscribeOn(Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ErrorToastSubscriber<BalanceModel>() {
					@Override
					public void onNext(BalanceModel balanceModel) {
						super.onNext(balanceModel);
						// Reached only on success. A failure goes to ErrorToastSubscriber and the
						// view keeps its previous balance.
						mRootView.setBalance(balanceModel);
					}
				}));
	}
    
    @Override
    public void onDestroy() {
        super.onDestroy();
		// Nulls the injected references after the base teardown.
		this.mErrorHandler = null;
		this.mAppManager = null;
		this.mImageLoader = null;
		this.mApplication = null;
    }
}
