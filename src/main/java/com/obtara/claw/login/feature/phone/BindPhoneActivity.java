/*
 * Hosts the phone-binding flow that follows a third-party sign-in, swapping fragments by step on
 * top of InputBaseActivity. createIntent packs the platform type and OAuth token as extras;
 * initPage reads them back and derives two labels that createFragmentByStep passes to the bind and
 * verify fragments. Back presses pop fragments or, on the first page, ask whether to keep binding
 * or fall back to quick login. showPhoneHasBindDialog, for a number already bound, shows a message
 * with a clickable feedback link and choices to use quick login or go back.
 */
package com.obtara.claw.login.feature.phone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.claw.login.R;
import com.obtara.claw.login.service.LoginManager;
import com.obtara.claw.login.feature.phone.base.InputBaseActivity;
import com.obtara.claw.login.feature.phone.fragment.PhoneBindFragment;
import com.obtara.claw.login.feature.phone.fragment.PhoneVerifyFragment;
import com.obtara.claw.login.feature.phone.fragment.PhoneVerifyImgFragment;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.sdk.social.entity.OauthAccessToken;
import com.obtara.common.sdk.utils.RouterUtils;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ResourceUtils;

public class BindPhoneActivity extends InputBaseActivity {

    private int mPlatformType;
    private OauthAccessToken mAccessToken;
    /**
     * source goes to PhoneVerifyFragment and bindSource to PhoneBindFragment; both stay null for
     * any platform type other than 1, 5 or 7.
     */
    private String source;

    private String bindSource;

    /**
     * The extra keys used here must match the ones read back in initPage.
     */
    public static Intent createIntent(Context context, int type, OauthAccessToken accessToken) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("platformType", type);
        intent.putExtra("accessToken", accessToken);
        return intent;
    }

    @Override
    protected Fragment createFragmentByStep(String step) {
        Fragment f = null;
        // Any step other than step_verify and step_verify_img, including step_input, falls to the
        // default and gets the bind fragment; step must not be null, because switching on a null
        // String throws NullPointerException.
        switch (step) {
            default:
                f = PhoneBindFragment.newInstance(mPresenter, bindSource);
                break;
            case "step_verify":
                f = PhoneVerifyFragment.newInstance(mPresenter, source);
                break;
            case "step_verify_img":
                f = PhoneVerifyImgFragment.newInstance();
                break;
        }
        return f;
    }

    @Override
    public void hideSoftWindow() {
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    protected void initPage(Intent intent) {
        // A null intent leaves the type at 0 and the token and both labels null.
        if (ValidationUtils.isNotNull(intent)) {
            mPlatformType = intent.getIntExtra("platformType", -1);
            mAccessToken = (OauthAccessToken) intent.getSerializableExtra("accessToken");

            // Each known type sets a verify-page label and a short platform label for the bind
            // page; an absent extra reads as -1 and matches none.
            if (mPlatformType == 1) {
                source = "QQ验证成功-绑定手机号";
                bindSource = "QQ";
            } else if (mPlatformType == 5) {
                source = "微信验证成功-绑定手机号";
                bindSource = "微信";
            } else if (mPlatformType == 7) {
                source = "微博验证成功-绑定手机号";
                bindSource = "微博";
            }
        }
    }

    @Override
    public OauthAccessToken getAccessToken() {
        return mAccessToken;
    }

    @Override
    public int getPlatformType() {
        return mPlatformType;
    }

    @Override
    public void onBackPressed() {
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        // With fragments on the back stack, the step is reset to step_input before the default
        // handling pops one; only on the first page does back ask for confirmation instead.
        if (backStackEntryCount > 0) {
            mCurrentStep = "step_input";
            super.onBackPressed();
        } else {
            showBackTipDialog();
        }
    }

    private void showBackTipDialog() {
        // The first listener only dismisses and stays on this page; the second starts quick login
        // and then closes this activity.
        DialogHelper.showConfirmDialog(this,
                ResourceUtils.getString(R.string.login_account_back_tips), "",
                ResourceUtils.getString(R.string.login_account_bind_continue),
                ResourceUtils.getString(R.string.login_account_logout),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //快速登录
                        LoginManager.getInstance().startQuickLogin();
                        killMyself();
                    }
                });
    }


    @Override
    public int getPageType() {
        return 101;
    }


    public void showPhoneHasBindDialog() {
        // The platform name fills both placeholders of the message, and the feedback text is
        // appended after it.
        String platformName = getPlatformAuthPresenter().getPlatformName(mPlatformType);
        String content = ResourceUtils.getFormattedString(R.string.login_phone_has_bind,
                platformName,
                platformName);
        String contentFeekback = ResourceUtils.getString(R.string.login_feedback);
        content += contentFeekback;
        // indexOf returns the first match, so the span lands on the appended words only if the
        // message before them does not contain the same text; with a 30-char message and 4-char
        // feedback, index is 30 and the span covers 30 to 34.
        final int index = content.indexOf(contentFeekback);
        SpannableString styledText = new SpannableString(content);
        ClickableSpan clickableSpanFeekback = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ResourceUtils.getColor(R.color.public_base_color_4_dark));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://app.example/app/feedback");
                RouterUtils.navigate(ArmsUtils.getContext(), "/webview/Browser", bundle);
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
        styledText.setSpan(clickableSpanFeekback, index, index + contentFeekback.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView contentTv = new TextView(this);
        contentTv.setClickable(true);
        contentTv.setTextColor(ResourceUtils.getColor(R.color.public_base_txt_gray1));
        // The size is given in pixels after converting 15 dp, so it does not follow the user's
        // font scale as sp would.
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ArmsUtils.dip2px(this, 15));
        contentTv.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = ArmsUtils.dip2px(this, ResourceUtils.getDimensionPixelSize(R.dimen.dimen_10_dip));
        contentTv.setPadding(padding, 0, padding, 0);
        contentTv.setText(styledText);

        try {
            // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan.
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }

        DialogHelper.showConfirmDialog(this, null, "", contentTv,
                ResourceUtils.getString(R.string.login_phone_again),
                ResourceUtils.getString(R.string.login_phone_bind_other_phone),
                true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //快速登录
                        LoginManager.getInstance().startQuickLogin();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no fragment on the back stack this shows the back tip dialog rather
                        // than leaving the page.
                        onBackPressed();
                    }
                });
    }
}
