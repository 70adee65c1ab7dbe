/*
 * Shows a bottom dialog for buying gold coins. onCreate registers a local success receiver,
 * subscribes to custom-amount events and loads the per-user agreement flag. initData asks the
 * presenter for coin packages and pay channels, and its callbacks fill the three-column grid and
 * the two channel rows. Once a package, a channel row and the agreement toggle are set, the pay
 * button passes channel id, package id, money and the RechargeHandler to the presenter's
 * getOrderInfo. A true handler result or the local success broadcast leads to rechargeSucceed,
 * which broadcasts, dismisses and stores the agreement flag.
 */
package com.obtara.module.room.pay.mvp.ui.fragment;

import com.utils.DeviceInfo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.Preconditions;
import com.obtara.common.res.snackbar.SnackbarHelper;
import com.obtara.common.sdk.pay.PayChannel;
import com.obtara.common.sdk.pay.PayHelper;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ColorUtils;
import com.obtara.common.sdk.utils.DimenUtil;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.RouterUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.room.R;
import com.obtara.module.room.base.ui.RoomBaseDialogFragment;
import com.obtara.module.room.di2.DaggerPayComponent;
import com.obtara.module.room.di2.PayComponent;
import com.obtara.module.room.contract.PayModelContract;
import com.obtara.module.room.contract.PayView;
import com.obtara.module.room.pay.mvp.model.GoldCoinModel;
import com.obtara.module.room.pay.mvp.presenter.PayPresenter;
import com.obtara.module.room.pay.mvp.ui.adapter.PayAdapter;
import com.obtara.module.room.pay.mvp.ui.model.PayCustomEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PayFragment extends RoomBaseDialogFragment<PayPresenter> implements PayView, PayModelContract,
        PayAdapter.PayItemClickListener, View.OnClickListener {

    /**
     * Argument keys written by newInstance. The coin text is shown in mCoinsTv, and the source is
     * reported as clksrc.
     */
    private static final String BUNDLE_COIN = "bundle_coin";
    private static final String BUNDLE_SRC = "bundle_src";

    /**
     * Read from the arguments in initData and sent as clksrc in the pay-button click report.
     */
    private String src;

    /**
     * Set by setPayChannels. Channel i backs row i, and onClick reads it at mSelectedPayTypeIndex.
     */
    private List<PayChannel> mPayChannels;

    /**
     * The package currently flagged selected. onItemClick and reInitData clear the previous
     * model's flag before replacing it, so at most one model they touched stays selected.
     */
    private GoldCoinModel mSelectedGoldCoinModel;

    /**
     * Non-null while registered. registerReceiver checks it to avoid a double registration, and
     * unRegisterReceiver resets it to null.
     */
    private BroadcastReceiver mSubscriber;

    private LoginService mLoginService;

    /**
     * Static, and holds the fragment only through a WeakReference, so queued messages do not keep
     * a dismissed fragment alive. Messages are dropped once the fragment is collected or no longer
     * added.
     */
    static class RechargeHandler extends Handler
    {
        WeakReference<PayFragment> fragmentRef;

        RechargeHandler(PayFragment fragment)
        {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            if (fragmentRef == null)
            {
                return;
            }

            PayFragment fragment = fragmentRef.get();

            // After dismiss the fragment is detached and getActivity can return null, so results
            // that arrive late are ignored.
            if (fragment == null || !fragment.isAdded())
            {
                return;
            }

            switch (msg.what)
            {
                // Message 1 is passed to PayHelper.handlePayResult, and only a true result counts as a
                // successful recharge.
                case 1:
                    if (PayHelper.handlePayResult(fragment.getActivity(), msg))
                    {
                        fragment.rechargeSucceed();
                    }
                    break;
                // For 41012, the payload string in obj goes to PayHelper.startPay together with this
                // handler. Without obj nothing happens. This branch never calls rechargeSucceed;
                // that path succeeds only through WeixinPaySuccessReceiver.
                case 41012:
                    if (msg.obj != null)
                    {
                        PayHelper.startPay(fragment.getActivity(), this, msg.obj.toString());
                    }
                // case 41012 has no break and runs on into default, which only breaks.
                default:
                    break;
            }
        }
    }

    private PayPresenter mPayPresenter;

    /**
     * -1 means no channel row is chosen, and onClick refuses to pay while the index holds it.
     */
    private static final int DEFAULT_CHANNEL_INDEX = -1;

    private int mSelectedPayTypeIndex = DEFAULT_CHANNEL_INDEX;

    /**
     * These three lists are index-aligned: index 0 is the first channel row and index 1 the
     * second, in the order initView appends them.
     */
    private List<TextView> mPayTypeTvs = new ArrayList<>();

    private List<ImageView> mPayTypeIvs = new ArrayList<>();

    private List<View> mPayTypeRls = new ArrayList<>();

    private TextView mCoinsTv;

    private PayAdapter mPayAdapter;

    /**
     * Loaded per user in onCreate and toggled in memory by the selector. It is written to prefs as
     * true only after a successful recharge.
     */
    private boolean protocolSelected = false;

    private ImageView popPayProtocolSelector;
    private TextView popPayProtocolText;

    private PayFragment.RechargeHandler mHandler = new PayFragment.RechargeHandler(this);

    /**
     * Called from onCreateView. onCreate has already loaded protocolSelected, so the selector icon
     * starts in the stored state.
     */
    private void initView(View rootView)
    {
        rootView.findViewById(R.id.pop_pay_btn).setOnClickListener(this);

        TextView payWeixinTv = (TextView)rootView.findViewById(R.id.pop_pay_type_1);
        TextView payAliTv = (TextView)rootView.findViewById(R.id.pop_pay_type_2);

        ImageView payWeixinSelectedIv = (ImageView)rootView.findViewById(R.id.pop_pay_type_selected_1);
        ImageView payAliSelectedIv = (ImageView)rootView.findViewById(R.id.pop_pay_type_selected_2);

        View payWeixinRl = rootView.findViewById(R.id.pop_pay_type_rl_1);
        View payAliRl = rootView.findViewById(R.id.pop_pay_type_rl_2);

        popPayProtocolSelector = (ImageView)rootView.findViewById(R.id.pop_pay_protocol_selector);
        if (protocolSelected)
        {
            popPayProtocolSelector.setImageDrawable(ColorUtils.getDrawable(R.drawable.pop_pay_protocol_selected_icon));
        }
        else
        {
            popPayProtocolSelector.setImageDrawable(ColorUtils.getDrawable(R.drawable.pop_pay_protocol_unselected_icon));
        }
        popPayProtocolSelector.setOnClickListener(this);
        popPayProtocolText = (TextView)rootView.findViewById(R.id.pop_pay_protocol_text);
        popPayProtocolText.setOnClickListener(this);

        mPayTypeTvs.add(payWeixinTv);
        mPayTypeTvs.add(payAliTv);

        mPayTypeIvs.add(payWeixinSelectedIv);
        mPayTypeIvs.add(payAliSelectedIv);

        mPayTypeRls.add(payWeixinRl);
        mPayTypeRls.add(payAliRl);

        payWeixinRl.setOnClickListener(this);
        payAliRl.setOnClickListener(this);

        mCoinsTv = (TextView) rootView.findViewById(R.id.pop_pay_coin_tv);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.pop_pay_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));

        mPayAdapter = new PayAdapter();
        mPayAdapter.setOnItemClickListener(this);

        recyclerView.setAdapter(mPayAdapter);
    }

    /**
     * The show event with src is reported when the instance is built, not when the dialog appears.
     */
    public static PayFragment newInstance(String coin, String src) {
        ActionNodeReport.reportShow("充值弹窗", MapUtil.toMultiMap(MapUtil.KV.of("clksrc", src)));
        PayFragment payFragment = new PayFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_COIN, coin);
        args.putString(BUNDLE_SRC, src);
        payFragment.setArguments(args);
        return payFragment;
    }

    /**
     * Applies an amount from the custom dialog to the grid model saved by onCustomClick, then
     * makes it the single selection. Coins are money times 10, so 6 gives 60 gold coins, and the
     * tip text is formatted from a string resource with that money.
     */
    private void reInitData(PayCustomEvent customEvent) {
        int money = customEvent.getMoney();
        if (mCustomGoldCoinModel != null) {
            mCustomGoldCoinModel.setMoney(money);
            mCustomGoldCoinModel.setGoldcoin(money * 10);
            mCustomGoldCoinModel.setMoney_showtip(getString(R.string.room_pay_custom_content, money));
        }

        if (mSelectedGoldCoinModel != null) {
            mSelectedGoldCoinModel.setSelected(false);
        }
        mSelectedGoldCoinModel = mCustomGoldCoinModel;
        mSelectedGoldCoinModel.setSelected(true);

        mPayAdapter.notifyDataSetChanged();
    }

    /**
     * Order: notify listeners through the local broadcast, show the snackbar, dismiss, then store
     * true under userId + "protocolSelected" so the next dialog opens with the agreement already
     * ticked.
     */
    private void rechargeSucceed() {
        LocalBroadcastManager.getInstance(ArmsUtils.getContext()).sendBroadcast(new Intent("com.obtara.claw.broadcast.paypay_success"));
        SnackbarHelper.show(getContext(), R.string.pay_succeed);
        this.dismiss();
        AppPrefs.getPrefs().putBoolean(mLoginService.getUserId()+"protocolSelected", true);
    }

    /**
     * Listens only for the local weixin success action. mSubscriber stays set until
     * unRegisterReceiver clears it.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter("com.obtara.claw.broadcast.payweixin_pay_success");
        if (mSubscriber == null) {
            mSubscriber = new WeixinPaySuccessReceiver();
            //注册广播
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mSubscriber, filter);
        }
    }

    /**
     * Shows only the check icon of the matching row. mSelectedPayTypeIndex changes only if some
     * row matches. Example: index 1 leaves it alone at i=0 and sets it to 1 at i=1. An index
     * outside 0..1, such as -1, hides every icon and keeps the previous index.
     */
    private void renderPayTypeTv(int payTypeIndex) {
        for (int i = 0; i < mPayTypeTvs.size(); i++) {
            boolean selected = i == payTypeIndex;
            mSelectedPayTypeIndex = selected ? payTypeIndex : mSelectedPayTypeIndex;

            mPayTypeIvs.get(i).setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Non-static inner class, so onReceive calls rechargeSucceed on this fragment.
     */
    class WeixinPaySuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.obtara.claw.broadcast.payweixin_pay_success".equals(action)) {
                rechargeSucceed();
            }
        }
    }

    @Override
    public int getTheme() {
        return R.style.room_MyDialog;
    }

    /**
     * The presenter is built here with this fragment as both view and model contract. The two
     * requests reply through setGoldCoinConfigList and setPayChannels. mCoinsTv is read, so
     * initView must have run first.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mPayPresenter = new PayPresenter(this, this);
        mPayPresenter.getGoldCoinConfigList();
        mPayPresenter.getPayChannels();

        if (this.getArguments() != null) {
            mCoinsTv.setText(this.getArguments().getString(BUNDLE_COIN));
            this.src = this.getArguments().getString(BUNDLE_SRC);
        }
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Guards in order: fast repeat click, no package, no channel, agreement not accepted. Only
        // the last shows a message.
        if (v.getId() == R.id.pop_pay_btn) {
            if (DeviceInfo.isFastClick())
            {
                return;
            }
            if (ObjectUtils.isNull(mSelectedGoldCoinModel)) {
                return;
            }
            if (mSelectedPayTypeIndex == DEFAULT_CHANNEL_INDEX) {
                return;
            }

            if (!this.protocolSelected)
            {
                SnackbarHelper.showText("请先阅读并同意充值协议");
                return;
            }

            ActionNodeReport.reportClick("充值弹窗", "立即充值",
                    MapUtil.toMultiMap(MapUtil.KV.of("clksrc", this.src),
                            MapUtil.KV.of("ordertype", mPayChannels.get(mSelectedPayTypeIndex).getId())));

            // The handler goes along with the order request, which is how payment results can
            // reach RechargeHandler.
            mPayPresenter.getOrderInfo(getActivity(), mHandler, mPayChannels.get(mSelectedPayTypeIndex).getId(), mSelectedGoldCoinModel.getId(), mSelectedGoldCoinModel.getMoney());
        } else if (v.getId() == R.id.pop_pay_type_rl_1) {
            renderPayTypeTv(0);
        } else if (v.getId() == R.id.pop_pay_type_rl_2) {
            renderPayTypeTv(1);
        } else if (v.getId() == R.id.pop_pay_protocol_text)
        {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://agreement.example/app/pay-agreement");
            RouterUtils.navigate(getContext(), "/webview/Browser", bundle);
        }
        else if (v.getId() == R.id.pop_pay_protocol_selector)
        {
            // Flips the flag and its icon in memory only. Prefs are not written here.
            if (this.protocolSelected)
            {
                this.protocolSelected = false;
                this.popPayProtocolSelector.setImageDrawable(ColorUtils.getDrawable(R.drawable.pop_pay_protocol_unselected_icon));
            }
            else
            {
                this.protocolSelected = true;
                this.popPayProtocolSelector.setImageDrawable(ColorUtils.getDrawable(R.drawable.pop_pay_protocol_selected_icon));
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    /**
     * Registers the receiver, adds a lifecycle observer to unregister it on destroy, and
     * subscribes to custom-amount events bound to the fragment lifecycle. It then fetches the
     * login service and reads the agreement flag stored under that user's id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
        // The receiver is unregistered when this fragment is destroyed.
        getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void unregister() {
                unRegisterReceiver();
            }
        });

        // Events are delivered on the main thread because reInitData changes models and redraws
        // the adapter.
        FlowableEventBus.getInstance().observe(PayCustomEvent.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provideLifecycleProvider().bindToLifecycle())
                .subscribe(event -> reInitData(event));

        mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        protocolSelected = AppPrefs.getPrefs().getBoolean(mLoginService.getUserId()+"protocolSelected", false);
    }

    /**
     * Clearing the field makes a second call do nothing and lets registerReceiver register again
     * later.
     */
    private void unRegisterReceiver() {
        if (mSubscriber != null) {
            LocalBroadcastManager.getInstance(ArmsUtils.getContext()).unregisterReceiver(mSubscriber);
            mSubscriber = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay, container, false);
        initView(view);
        return view;
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // Injects this fragment through the generated PayComponent. mPayPresenter is still built
        // by hand in initData.
        PayComponent.PayComponentBuilder builder = DaggerPayComponent.builder();//如找不到该类,请编译一下项目
        builder.appComponent(appComponent);
        builder.view(this);
        builder.build().inject(this);
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    /**
     * Keeps a single selection: clear the old model's flag, flag the new one, then redraw the
     * whole grid.
     */
    @Override
    public void onItemClick(GoldCoinModel goldCoinModel) {
        if (mSelectedGoldCoinModel != null) {
            mSelectedGoldCoinModel.setSelected(false);
        }
        mSelectedGoldCoinModel = goldCoinModel;
        mSelectedGoldCoinModel.setSelected(true);

        mPayAdapter.notifyDataSetChanged();
    }

    private GoldCoinModel mCustomGoldCoinModel;

    /**
     * Remembers the tapped model and opens the custom-amount dialog as a child fragment. The
     * chosen amount comes back as a PayCustomEvent to reInitData.
     */
    @Override
    public void onCustomClick(GoldCoinModel model) {
        mCustomGoldCoinModel = model;

        PayCustomFragment.newInstance()
                .show(getChildFragmentManager(), "PayCustomFragment");
    }

    /**
     * Applied on each start: transparent status bar on Lollipop and up, full width, 470dp high,
     * bottom gravity, and closes on an outside touch.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // 修改状态栏的颜色
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                getDialog().getWindow().setStatusBarColor(ColorUtils.getColor(R.color.public_color_transparent));
            }
            Window window = getDialog().getWindow();

            WindowManager.LayoutParams attributes = window.getAttributes();
            //设置弹窗坐标
            attributes.x = 0;
            attributes.y = -1000;
            //尽量把弹框放在底下
            attributes.gravity = Gravity.BOTTOM;
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(getContext(),  470f));

            //设置点击外部是否可以取消
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * The first model that arrives already flagged selected becomes the current selection. If none
     * is flagged, including an empty list, the existing selection is kept.
     */
    @Override
    public void setGoldCoinConfigList(List<GoldCoinModel> configList) {
        for (GoldCoinModel model : configList) {
            if (model.isSelected()) {
                mSelectedGoldCoinModel = model;
                break;
            }
        }
        mPayAdapter.setData(configList);
        mPayAdapter.notifyDataSetChanged();
    }

    /**
     * Hides rows beyond the channel count. The default is 0, or -1 for an empty list, and is
     * replaced by the last recommended channel among the first two. Example: [A, B recommended]
     * selects row 1. A recommended third channel is never shown and never chosen.
     */
    @Override
    public void setPayChannels(List<PayChannel> result) {
        mPayChannels = result;
        int defaultIndex = result.isEmpty() ? DEFAULT_CHANNEL_INDEX : 0;
        for (int i = 0; i < mPayTypeTvs.size(); i++) {
            if (result.size() <= i) {
                mPayTypeTvs.get(i).setVisibility(View.GONE);
                mPayTypeRls.get(i).setVisibility(View.GONE);
            } else {
                TextView textView = mPayTypeTvs.get(i);
                PayChannel payChannel = result.get(i);
                textView.setText(payChannel.getNickname());
                // Id 9000 gets the pay_wechat icon. Every other id gets pay_ali.
                textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(payChannel.getId() == 9000 ?
                        R.drawable.pay_wechat : R.drawable.pay_ali), null, null, null);
                if (payChannel.isRecommend()) {
                    defaultIndex = i;
                }
            }
        }
        renderPayTypeTv(defaultIndex);
    }
}
