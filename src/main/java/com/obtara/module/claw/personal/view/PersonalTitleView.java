/*
 * Title bar of the personal page; it turns taps on the back, share, setting and wallet icons into
 * navigation, sharing and tracking reports. The host should call setUserId, setUserInfo and
 * setPresenter before taps arrive. The setting tap checks userId through LoginService to choose
 * between the own settings screen and presenter.showMoreAction. Share and wallet return early
 * until a user object is set. Getters expose the child views to the host, and setBgAlpha fades the
 * background layout.
 */
package com.obtara.module.claw.personal.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.common.service.share.bean.StatisticParams;
import com.obtara.common.service.share.service.ShareDialog;
import com.obtara.common.service.share.service.ShareService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.personal.fragment.SettingFragment;
import com.obtara.module.claw.personal.presenter.PersonalPresenter;
import com.obtara.module.core.component.components.CommonFragmentActivity;

public class PersonalTitleView extends FrameLayout implements View.OnClickListener {

    private ImageView backView;

    private ImageView shareView;

    private ImageView settingView;

    private ImageView changeBgView;

    private ImageView walletView;

    private TextView nameView;

    private ViewGroup bgLayout;

    /**
     * ARouter.inject fills this in initView; only the setting tap uses it.
     */
    @Autowired(name = "/login/service/LoginService")
    LoginService loginService;

    /**
     * Must be set before the setting icon is tapped on another user's profile, because there the
     * tap goes to showMoreAction.
     */
    private PersonalPresenter presenter;
    /**
     * Profile owner for share and wallet. Share casts it to UserInfo, so the object passed to
     * setUserInfo must be a UserInfo.
     */
    private UserBase userBase;
    private String userId;

    public PersonalTitleView(@NonNull Context context) {
        this(context, null);
    }

    public PersonalTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PersonalTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ImageView getImgBack() {
        return backView;
    }

    public ImageView getImgChangeBg() {
        return changeBgView;
    }

    public ImageView getImgSetting() {
        return settingView;
    }

    public ImageView getImgShare() {
        return shareView;
    }

    public TextView getTextName() {
        return nameView;
    }

    public ImageView getWalletIv() {
        return walletView;
    }

    /**
     * Inflates the title layout into this view and sends back, wallet, share and setting taps to
     * onClick. changeBgView and bgLayout are only bound, with no listener set here.
     */
    private void initView(Context context) {
        ARouter.getInstance().inject(this);
        View view = LayoutInflater.from(context).inflate(R.layout.claw_view_personal_title, this);
        nameView = view.findViewById(R.id.text_name);
        backView = view.findViewById(R.id.img_back);
        backView.setOnClickListener(this);

        walletView = view.findViewById(R.id.wallet_iv);
        walletView.setOnClickListener(this);
        shareView = view.findViewById(R.id.img_share);
        shareView.setOnClickListener(this);
        settingView = view.findViewById(R.id.img_setting);
        settingView.setOnClickListener(this);

        changeBgView = view.findViewById(R.id.img_change_bg);
        bgLayout = view.findViewById(R.id.layout_bg);
        nameView = view.findViewById(R.id.text_name);
        ARouter.getInstance().inject(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_setting) {
            // checkUserId separates the own profile, which opens SettingFragment inside
            // CommonFragmentActivity, from another user's profile, which hands the tap to the
            // presenter.
            if (loginService.checkUserId(userId)) {
                CommonFragmentActivity.show(getContext(), SettingFragment.class.getName());
            } else {
                presenter.showMoreAction();
            }
        } else if (view.getId() == R.id.img_back) {
            // Back finishes the host only when the context is an Activity; in any other context
            // the tap does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (view.getId() == R.id.img_share) {
            if (ValidationUtils.isNull(userBase)) {
                CLog.e("share", "分享用户主页，UserInfo为null");
                return;
            }
            // The share dialog carries a page name, an event id and the puserid and clksrc extras,
            // so its clicks are counted for this page.
            ShareService shareService = (ShareService) ARouter.getInstance().build("/share/service/ShareService").navigation();
            StatisticParams statisticParams = new StatisticParams();
            statisticParams.setPname("用户分享弹窗");
            statisticParams.setUmEventId("user_share_pop_click");
            statisticParams.setExtraMap(MapUtil.toMultiUniversalMap(
                    MapUtil.KV.of("puserid", userBase.getUserid()),
                    MapUtil.KV.of("clksrc", "个人主页")
            ));

            shareService.share(new ShareModel(getContext(), ShareModel.PERSONAL_PAGE)
                    .setUserInfo((UserInfo) userBase)
                    .setStatisticParams(statisticParams)
                    .setViewTitle("分享个人主页链接至")
                    .setDisplayListener(new ShareDialog() {
                        @Override
                        public void show(Object dialog) {
                            // A show event is reported each time the share dialog appears;
                            // dismissing it reports nothing.
                            ActionNodeReport.reportShow("用户分享弹窗", "弹出", MapUtil.toMap("puserid", userBase.getUserid()),
                                    MapUtil.toMap("clksrc", "个人主页"));
                        }

                        @Override
                        public void dismiss() {

                        }
                    }));
        } else if (view.getId() == R.id.wallet_iv) {
            // Wallet needs a user to be set. The click is reported with entertype wo before
            // routing to the wallet page.
            if (ValidationUtils.isNull(userBase)) {
                return;
            }
            ActionNodeReport.reportClick("个人主页", "钱包", MapUtil.toMap("puserid", userBase.getUserid()),
                    MapUtil.toMap("entertype", "wo"));
            ARouter.getInstance().build("/room/wallet").navigation();
        }
    }

    public void setBgAlpha(int alpha) {
        // mutate() gives this view its own copy of the background state. Otherwise the alpha (0 to
        // 255, where 0 is fully transparent) would also change other views that share the same
        // drawable resource.
        bgLayout.getBackground().mutate().setAlpha(alpha);
    }

    public void setPresenter(PersonalPresenter presenter) {
        this.presenter = presenter;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInfo(UserBase userInfo) {
        this.userBase = userInfo;
    }
}
