/*
 * A centred promotional dialog for a first recharge. It shows a remote image, and tapping that
 * image opens PayFragment with the coin amount and pay source this dialog was created with.
 * newInstance packs the image url, page source, coins and pay source into the arguments, and
 * initData unpacks them, reports a show event tagged with the source page, and loads the image.
 * The close button only dismisses the dialog. The show override records the FragmentManager so
 * that PayFragment is opened on the same manager.
 */
package com.obtara.module.room.pay.mvp.ui.fragment;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.room.R;

/**
 * 首充有礼弹窗
 */
public class FirstPayFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Argument key for the pay source that is handed on to PayFragment.
     */
    public static final String BUNDLE_PAY_SRC = "bundle_pay_src";
    private static final String IMG_URL = "img_url";
    private static final String SOURCE = "source";
    /**
     * Page labels for the source argument; initData and onClick report mSource as the "page"
     * field.
     */
    public static final String SOURCE_ROOM_PAGE = "房间页";  // 首充有礼弹窗显示埋点
    public static final String SOURCE_WALLET_PAGE = "我的钱包";
    /**
     * Argument key under which the coin amount is stored.
     */
    public static final String SOURCE_COIN = "source_coin";
    private ImageView mChargeIv;
    private String mImgUrl;
    private String mSource;
    private String mCoins;
    private String mPaySrc;
    /**
     * Set in the show override, and null if the dialog was shown some other way.
     */
    private FragmentManager mFragmentManager;

    private void initView() {
        // Loads the url read from the arguments into the banner image view.
        ImageManager.loadObjectInView(getContext(), mChargeIv, mImgUrl);
    }

    public static FirstPayFragment newInstance(String imgUrl,String source, String coins, String paySrc) {
        FirstPayFragment fragment = new FirstPayFragment();
        Bundle bundle = new Bundle();
        bundle.putString(IMG_URL, imgUrl);
        bundle.putString(SOURCE, source);
        bundle.putString(SOURCE_COIN, coins);
        bundle.putString(BUNDLE_PAY_SRC, paySrc);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without arguments all four fields stay null. The report then carries a null page, and
        // PayFragment receives null coins and a null source.
        if (getArguments() != null){
            mImgUrl = getArguments().getString(IMG_URL);
            mSource = getArguments().getString(SOURCE);
            mCoins = getArguments().getString(SOURCE_COIN);
            mPaySrc = getArguments().getString(BUNDLE_PAY_SRC);
        }
        ActionNodeReport.reportShow("首充有礼弹窗", MapUtil.toMap("page", mSource));
        initView();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.first_pay_img) {
            ActionNodeReport.reportClick("首充有礼弹窗", "立即充值", MapUtil.toMap("page", mSource));
            // The coins and the pay source are passed straight through to PayFragment.
            PayFragment payFragment = PayFragment.newInstance(mCoins, mPaySrc);
            // mFragmentManager is only set when the dialog is opened through the show override
            // below; otherwise the manager this dialog is attached to is used.
            FragmentManager manager = mFragmentManager != null ? mFragmentManager : getFragmentManager();
            payFragment.show(manager,"PayFragment");
            // The next dialog is shown first, then this one is dismissed.
            dismiss();

        } else if (vId == R.id.first_pay_close) {
            dismiss();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A style without a title, using the room audience dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.room_dialog_audience);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_pay, container, false);
        mChargeIv = view.findViewById(R.id.first_pay_img);
        mChargeIv.setOnClickListener(this);
        view.findViewById(R.id.first_pay_close).setOnClickListener(this);
        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getDialog().getWindow().setStatusBarColor(ResourceUtils.getColor3(R.color.public_color_transparent));
            }
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            // The window is centred with a fixed size of 300 by 490dp, and a tap outside cancels
            // it.
            window.setLayout(UiUtils.dpToPx(getContext(), 300f), UiUtils.dpToPx(getContext(), 490f));
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Stored after super.show so that onClick can open PayFragment on the same manager.
        mFragmentManager = manager;
    }
}
