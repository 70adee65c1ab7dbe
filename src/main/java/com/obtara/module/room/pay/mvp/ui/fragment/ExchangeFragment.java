/*
 * A bottom dialog for exchanging points for coins. It shows the current points balance and a
 * three-column grid of exchange options. initData creates the presenter and requests both the
 * balance and the option list, which come back through setPoints and setExchangeCoinConfigList.
 * The chosen option is held in mSelectedExchangeCoinModel, and onItemClick keeps it in step with
 * the models' selected flags. The exchange button submits the chosen option's points, and
 * exchangeSucceed broadcasts the result locally, shows a success message and closes the dialog.
 */
package com.obtara.module.room.pay.mvp.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.utils.DeviceInfo;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.room.R;
import com.obtara.module.room.base.ui.RoomBaseDialogFragment;
import com.obtara.module.room.contract.ExchangeModelContract;
import com.obtara.module.room.contract.ExchangeView;
import com.obtara.module.room.di2.DaggerExchangeComponent;
import com.obtara.module.room.pay.mvp.model.BalanceModel;
import com.obtara.module.room.pay.mvp.model.ExchangeCoinModel;
import com.obtara.module.room.pay.mvp.presenter.ExchangePresenter;
import com.obtara.module.room.pay.mvp.ui.adapter.ExchangeAdapter;

import java.util.List;

/**
 * 兑换钱包
 */
public class ExchangeFragment extends RoomBaseDialogFragment<ExchangePresenter> implements ExchangeView, ExchangeModelContract, View.OnClickListener, ExchangeAdapter.OnItemClickListener {

    private ExchangePresenter mExchangePresenter;
    private TextView mExchangeTv;
    private ExchangeAdapter mExchangeAdapter;
    /**
     * The option that the exchange button submits. It stays null until the user taps an option or
     * the loaded list arrives with one already flagged as selected.
     */
    private ExchangeCoinModel mSelectedExchangeCoinModel;

    private void initView(View view) {
        view.findViewById(R.id.pop_exchange_btn).setOnClickListener(this);
        mExchangeTv = (TextView) view.findViewById(R.id.pop_exchange_coin_tv);
        RecyclerView mPayRcv = (RecyclerView) view.findViewById(R.id.pop_exchange_recycler_view);
        mPayRcv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The adapter starts with no data and shows zero rows until setExchangeCoinConfigList
        // supplies the list.
        mExchangeAdapter = new ExchangeAdapter();
        mExchangeAdapter.setOnItemClickListener(this);
        mPayRcv.setAdapter(mExchangeAdapter);
    }

    public static ExchangeFragment newInstance() {
        return new ExchangeFragment();
    }

    @Override
    public void exchangeSucceed() {
        // A local broadcast reaches only receivers in this app process that registered for this
        // action, and it is sent before the dialog closes.
        LocalBroadcastManager.getInstance(ArmsUtils.getContext()).sendBroadcast(new Intent("com.obtara.claw.broadcast.payexchange_success"));
        SnackbarUtils.showSuccess(getContext(), R.string.exchange_succeed);
        dismiss();
    }

    @Override
    public int getTheme() {
        return R.style.room_MyDialog;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // This fragment is passed as both arguments, so the presenter reports back into the
        // setPoints and setExchangeCoinConfigList methods below.
        mExchangePresenter = new ExchangePresenter(this, this);
        mExchangePresenter.getPoints();
        mExchangePresenter.getExchangeCoinConfigList();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pop_exchange_btn) {
            // Rapid repeated taps are dropped so that one choice is not submitted twice.
            if (DeviceInfo.isFastClick()) {
                return;
            }
            // With nothing selected, the tap does nothing and no message is shown.
            if (ValidationUtils.isNull(mSelectedExchangeCoinModel)) {
                return;
            }
            // Only the points value of the chosen option is sent; the outcome arrives through
            // exchangeSucceed or showMessage.
            mExchangePresenter.transferEarningToBalance(mSelectedExchangeCoinModel.getPoints());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onItemClick(ExchangeCoinModel model) {
        // The previous flag is cleared before the new one is set, so the earlier choice loses its
        // highlight. Example: tapping B after A leaves A.selected false, B.selected true and the
        // field pointing at B. A full notify then redraws every row from the flags.
        if (mSelectedExchangeCoinModel != null) {
            mSelectedExchangeCoinModel.setSelected(false);
        }
        mSelectedExchangeCoinModel = model;
        model.setSelected(true);
        mExchangeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The status bar colour can only be set from API 21 on.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getDialog().getWindow().setStatusBarColor(ResourceUtils.getColor3(R.color.public_color_transparent));
            }
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.x = 0;
            wlp.y = -1000;
            wlp.gravity = Gravity.BOTTOM;
            // The window spans the full width, has a fixed height of 290dp and sits at the bottom.
            // A tap outside cancels it.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(getContext(), 290f));
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void setExchangeCoinConfigList(List<ExchangeCoinModel> data) {
        // Adopts the first option that the loaded list already marks as selected, so the button
        // works without a tap. If no option is marked, the field keeps its earlier value.
        for (ExchangeCoinModel model : data) {
            if (model.isSelected()) {
                mSelectedExchangeCoinModel = model;
                break;
            }
        }
        mExchangeAdapter.setData(data);
        mExchangeAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPoints(BalanceModel balanceModel) {
        // Shows the points text as the balance model supplies it, with no formatting.
        mExchangeTv.setText(balanceModel.getPoints());
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // Dagger wiring, with this fragment as the view.
        DaggerExchangeComponent
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    /**
     * This dialog does not use the data, loading and kill callbacks, so their bodies are empty.
     */
    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(@NonNull String message) {
        // A null message fails this check before anything is shown.
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void killMyself() {

    }

}
