/*
 * Screen in a third-party phone-binding flow. It receives the platform type, OAuth token, phone
 * and SMS code through the Intent built by createIntent and shows the masked phone in a tip. The
 * user can continue binding, through a confirm dialog that calls
 * PlatformAuthPresenter.serverAuthBindPhone, or switch to BindPhoneActivity to enter another
 * number. The title-bar back icon and the back key both open a dialog whose second action starts
 * LoginManager's quick login. initData writes to the tip view that initView looks up, so initView
 * must run first.
 */
package com.obtara.claw.login.feature.conflict;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.mvp.IView;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.claw.login.R;
import com.obtara.claw.login.feature.phone.BindPhoneActivity;
import com.obtara.claw.login.feature.phone.presenter.PlatformAuthPresenter;
import com.obtara.claw.login.service.LoginManager;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.social.entity.OauthAccessToken;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ResourceUtils;

/**
 * 账号冲突
 */
public class AccountConflictActivity extends BaseActivity<PlatformAuthPresenter> implements IView, View.OnClickListener {
    /**
     * Defaults to -1 when the launching Intent carries no platformType extra.
     */
    private int mPlatformType;
    private OauthAccessToken mAccessToken;
    private String mPhone;
    private TextView mConflictTip;
    private String mSmsCode;

    /**
     * The extra keys written here must match the ones initData reads back. The token is read with
     * getSerializableExtra, so it has to travel as a Serializable extra. The Intent is built on
     * ArmsUtils' context rather than a calling activity.
     */
    public static Intent createIntent(int platform, OauthAccessToken originAccessToken, String phone,
                                      String smsCode) {
        Intent intent = new Intent(ArmsUtils.getContext(), AccountConflictActivity.class);
        intent.putExtra("platformType", platform);
        intent.putExtra("accessToken", originAccessToken);
        intent.putExtra("phone", phone);
        intent.putExtra("smsCode", smsCode);
        return intent;
    }

    /**
     * The title argument is empty. The first action only dismisses the dialog and leaves the user
     * on this screen. The second action hands control to LoginManager's quick-login flow.
     */
    private void showBackTipDialog() {
        DialogHelper.showConfirmDialog(this,
                ResourceUtils.getString3(R.string.login_account_back_tips),
                "",
                ResourceUtils.getString3(R.string.login_account_bind_continue),
                ResourceUtils.getString3(R.string.login_account_logout),
                (dialog, which) -> dialog.dismiss(),
                (dialog, which) -> LoginManager.getInstance().startQuickLogin()
        );
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_account_conflict;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without an Intent, every field keeps its default: platform 0, token, phone and code
        // null, and the tip text unchanged.
        if (ValidationUtils.isNotNull(intent)) {
            mPlatformType = intent.getIntExtra("platformType", -1);
            mAccessToken = (OauthAccessToken) intent.getSerializableExtra("accessToken");
            mPhone = intent.getStringExtra("phone");
            mSmsCode = intent.getStringExtra("smsCode");
            // mConflictTip is assigned in initView, so this line throws if initData runs before
            // initView.
            mConflictTip.setText(ResourceUtils.getFormattedString(R.string.login_account_conflict_tips
                    , StringUtils.maskPhoneNumber(mPhone)));
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftDrawable(R.drawable.public_ic_back_black);
        // Routes the title-bar back icon to the same dialog as the hardware back key.
        titleBar.setLeftViewOnClickListener((v) -> showBackTipDialog());
        mConflictTip = (TextView) findViewById(R.id.tv_tips);
        findViewById(R.id.btn_continue).setOnClickListener(this);
        findViewById(R.id.btn_change_phone).setOnClickListener(this);
    }

    @Override
    public void killMyself() {
        finish();
    }

    /**
     * super is not called, so the back key never finishes this activity directly; leaving it
     * requires a choice in the dialog.
     */
    @Override
    public void onBackPressed() {
        showBackTipDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_continue) {
            // Binding is only sent after a second confirmation. The cancel action just dismisses
            // the dialog.
            DialogHelper.showConfirmDialog(this,
                    ResourceUtils.getString3(R.string.login_account_bind_continue_dialog_tips),
                    ResourceUtils.getString3(R.string.login_account_bind_continue_dialog_title),
                    ResourceUtils.getString3(R.string.login_account_bind_continue),
                    ResourceUtils.getString3(R.string.public_cancel),
                    (dialog, which) -> {
                        // A click event is reported before the request so the tap is recorded even
                        // if binding fails.
                        ActionNodeReport.reportClick("\u7ed1\u5b9a\u624b\u673a\u53f7\u9875", "\u7ed1\u5b9a");
                        // Reuses the phone and SMS code passed in from the previous screen, so no
                        // new code is requested here.
                        mPresenter.serverAuthBindPhone(mPlatformType, mAccessToken, mPhone, mSmsCode, "1");
                    },
                    (dialog, which) -> dialog.dismiss()
            );
        } else if (id == R.id.btn_change_phone) {
            // Only the platform and token are forwarded, so the user enters a phone and code
            // afresh. This activity stays on the back stack.
            startActivity(BindPhoneActivity.createIntent(this, mPlatformType, mAccessToken));
        }
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // The presenter is built directly with this activity as its view rather than taken from
        // the AppComponent.
        mPresenter = new PlatformAuthPresenter(this);
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Every message the presenter sends is shown as a failure snackbar, including any
        // non-error text.
        SnackbarUtils.showFailure(this,message);
    }

    /**
     * These three overrides only delegate to the IView default methods.
     */
    @Override
    public void hideLoading() {
        IView.super.hideLoading();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        IView.super.launchActivity(intent);
    }

    @Override
    public void showLoading() {
        IView.super.showLoading();
    }
}
