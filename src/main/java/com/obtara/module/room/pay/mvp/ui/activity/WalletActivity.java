/*
 * Shows the wallet screen. It asks WalletPresenter for the balance during initData, keeps the
 * returned BalanceModel, and renders the coin count, the income count and the recharge button from
 * it. Clicks open the recharge dialog, the exchange dialog, an exchange tip popup or a record list
 * page, and the recharge and tip actions do nothing until a balance has arrived. A local broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, reloads the balance on either
 * pay-success or exchange-success.
 */
package com.obtara.module.room.pay.mvp.ui.activity;

import com.jess.arms.di.component.AppComponent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.utils.DeviceInfo;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.room.R;
import com.obtara.module.room.pay.mvp.model.BalanceModel;
import com.obtara.module.room.pay.mvp.presenter.WalletPresenter;
import com.obtara.module.room.pay.mvp.ui.fragment.ExchangeFragment;
import com.obtara.module.room.pay.mvp.ui.fragment.FirstPayFragment;
import com.obtara.module.room.pay.mvp.ui.fragment.PayFragment;
import com.obtara.module.room.pay.mvp.ui.fragment.PayRecordFragment;
import com.obtara.module.room.di2.DaggerWalletComponent;
import com.obtara.module.room.di2.WalletComponent;
import com.obtara.module.room.contract.WalletView;

@Route(path = "/room/wallet")
public class WalletActivity extends BaseActivity<WalletPresenter> implements WalletView, View.OnClickListener {

	private TextView      mCoinTv;
	private TextView      mIncomeTv;
	private TextView      mPayTV;
	private View          mExchangeTipIv;
	/**
	 * Latest balance from the presenter. It is null until the first successful load and is read by
	 * the recharge button, the tip popup and the pay dialogs.
	 */
	private BalanceModel  mBalanceModel;
	/**
	 * The null check in registerReceiver keeps this receiver from being registered twice.
	 */
	private BroadcastReceiver mSubscriber;

	/**
	 * 获得余额数据
	 */
	private void getWalletData() {
		// mPresenter is filled by injection in setupActivityComponent, so this guard skips the
		// request if injection has not happened.
		if (mPresenter != null) {
			mPresenter.getBalance();
		}
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		// These two action strings must match the ones PayResultReceiver compares against.
		filter.addAction("com.obtara.claw.broadcast.paypay_success");
		filter.addAction("com.obtara.claw.broadcast.payexchange_success");

		if (mSubscriber == null) {
			mSubscriber = new PayResultReceiver();
			// LocalBroadcastManager delivers only broadcasts sent within this app's process.
			LocalBroadcastManager.getInstance(this).registerReceiver(mSubscriber, filter);
		}
	}

	/**
	 * 显示兑换界面
	 */
	private void showExchangeFragment() {
		ExchangeFragment.newInstance().show(getSupportFragmentManager(), "ExchangeFragment");
	}
	/**
	 * 显示兑换提示
	 */
	private void showExchangeTip() {
		if (ValidationUtils.isNull(mBalanceModel)) return;
		View contentView = getLayoutInflater().inflate(R.layout.pop_wallet_exchange,null); //设置布局文件
		((TextView) contentView.findViewById(R.id.pop_wallet_exchange_tip_tv)).setText(mBalanceModel.getDesc());
		PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// Setting a background drawable together with outside-touchable lets a touch outside the
		// popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		//pop显示的宽度
		float offSet = getResources().getDimension(R.dimen.room_wallet_tip_pop_width);
		// The x offset centres a popup of the dimension's width under the icon. For example, with
		// a 200 px width and a 40 px icon, -200/2 + 40/2 gives -80, which shifts the popup 80 px
		// left of the icon's left edge. The y offset is 2 dp.
		popupWindow.showAsDropDown(mExchangeTipIv, (int) (-offSet / 2 + mExchangeTipIv.getWidth() / 2), UiUtils.dpToPx(2), Gravity.BOTTOM);
	}

	/**
	 * 显示支付界面
	 */
	private void showPayFragment() {
		if (ValidationUtils.isNull(mBalanceModel)) return;
		// First-time payers get FirstPayFragment with the balance image, and everyone else gets
		// PayFragment. Both receive the current coin count and the page label.
		if (mBalanceModel.isFirstPay()) {
			FirstPayFragment.newInstance(mBalanceModel.getImg(), "我的钱包", mBalanceModel.getCoins(), "我的钱包")
					.show(getSupportFragmentManager(), "FirstPayDialog");
		} else {
			PayFragment.newInstance(mBalanceModel.getCoins(), "我的钱包").show(getSupportFragmentManager(), "PayFragment");
		}
	}


	/**
	 * 显示收益、支出界面
	 *
	 * @param recordType
	 */
	private void showRecordFragment(int recordType) {
		Bundle data = new Bundle();
		data.putInt("record_type", recordType);
		// The type travels to PayRecordFragment under the record_type key, and PayRecordPageLoader
		// treats only RECORD_TYPE_BOUGHT as purchase records.
		CommonFragmentActivity.show(this, PayRecordFragment.class.getName(), data);
	}

	private void unRegisterReceiver() {
		if (mSubscriber != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mSubscriber);
		}
	}

	private void updatePayBtnUI() {
		// Needs mBalanceModel to be set, and setBalance assigns it before calling here. First
		// payers get the yellow button and the first-charge text.
		boolean firstPay = mBalanceModel.isFirstPay();
		mPayTV.setBackground(getResources().getDrawable(firstPay ? R.drawable.public_border_11dp_yellow_solid : R.drawable.corner_circle_white));
		mPayTV.setText(getResources().getString(firstPay ? R.string.room_gift_first_charge_pay : R.string.room_gift_charge_pay));
	}

	@Override
	public int getLayoutId(@Nullable Bundle savedInstanceState) {
		return R.layout.activity_wallet;
	}

	@Override
	public void initData(@Nullable Bundle savedInstanceState) {
		// The balance request starts here, and the counts stay empty until setBalance runs.
		getWalletData();
	}

	@Override
	public void initView(@Nullable Bundle savedInstanceState) {
		MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.wallet_title_bar);
		titleBar.setTitleText(getString(R.string.room_wallet_title));
		titleBar.setLeftDrawable(R.drawable.room_back_black);
		mCoinTv = (TextView) findViewById(R.id.wallet_coin_count_tv);
		mIncomeTv = (TextView) findViewById(R.id.wallet_income_count_tv);
		mExchangeTipIv = findViewById(R.id.pay_wallet_tips_iv);
		mExchangeTipIv.setOnClickListener(this);
		findViewById(R.id.room_wallet_exchange_tv).setOnClickListener(this);
		mPayTV = (TextView) findViewById(R.id.room_pay_recharge_tv);
		mPayTV.setOnClickListener(this);
		findViewById(R.id.room_wallet_coin_record_tv).setOnClickListener(this);
		findViewById(R.id.room_wallet_income_record_tv).setOnClickListener(this);
	}

	@Override
	public void killMyself() {
		finish();
	}

	@Override
	public void launchActivity(@NonNull Intent intent) {
		Preconditions.checkNotNull(intent);
		ArmsUtils.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.room_pay_recharge_tv) {
			if (DeviceInfo.isFastClick()) return;  //防抖
            ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(this), "充值");
			showPayFragment();
			return;
		}
		if (v.getId() == R.id.pay_wallet_tips_iv) {
			showExchangeTip();
			return;
		}
		if (v.getId() == R.id.room_wallet_exchange_tv) {
            ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(this), "兑换猫粮");
			showExchangeFragment();
			return;
		}
		// 0 and 1 are the record types for the coin list and the income list. These two checks
		// have no return, but the ids differ, so at most one fires.
		if (v.getId() == R.id.room_wallet_coin_record_tv) {
			showRecordFragment(0);
		}
		if (v.getId() == R.id.room_wallet_income_record_tv) {
			showRecordFragment(1);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageNode(new com.jess.arms.base.page.PageNode("我的钱包页"));
		// Registered here and removed in onDestroy, so reloads arrive for the whole life of the
		// activity, even while it is in the background.
		registerReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
	}

	@Override
	public void setBalance(BalanceModel balanceModel) {
		this.mBalanceModel = balanceModel;
		updatePayBtnUI();
		mCoinTv.setText(mBalanceModel.getCoins());
		mIncomeTv.setText(mBalanceModel.getPoints());
	}

	@Override
	public void setupActivityComponent(@NonNull AppComponent appComponent) {
		// Builds the component from the app component and this view, then injects this activity.
		WalletComponent.WalletComponentBuilder builder = DaggerWalletComponent.builder();
		builder.appComponent(appComponent);
		builder.view(this);
		builder.build().inject(this);
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showMessage(@NonNull String message) {
		Preconditions.checkNotNull(message);
		ArmsUtils.snackbarText(message);
	}


	/**
	 * An inner class so it can call getWalletData on the activity. Both listed actions trigger the
	 * same balance reload.
	 */
	class PayResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.obtara.claw.broadcast.paypay_success".equals(action)
					|| "com.obtara.claw.broadcast.payexchange_success".equals(action)) {
				getWalletData();
			}

		}
	}

}
