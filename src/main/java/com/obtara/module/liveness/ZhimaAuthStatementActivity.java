/*
 * Shows an authorization statement with a tappable consent icon, a link to the face-recognition
 * rules and an agree button. Tapping the icon flips its selected state, and that state is the only
 * record of consent. The agree button goes on only when the icon is selected. It then sets result
 * code 1000, stores a per-user agreement flag in the default preferences and closes the screen.
 * Otherwise it shows a toast asking the user to accept the terms. The rules text opens the browser
 * route with a fixed page address.
 */
package com.obtara.module.liveness;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.RouteNavigator;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.login.service.LoginService;

public class ZhimaAuthStatementActivity extends BaseActivity {

    /**
     * This is sent back as the activity result code, not as a request code; it is the only result
     * this screen ever sets.
     */
    public static final int BACK_TO_AUTH_RESULT_CODE = 1000;

    private TextView authStatementContent;
    private MyTitleBar myTitleBar;
    private ImageView protocalCheckIcon;
    private TextView protocolTextSecond;
    private Button agreeButton;
    /**
     * Fetched through ARouter in initView; its user id is appended to the preference key, so each
     * user's agreement is stored apart.
     */
    private LoginService loginService;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.el_activity_auth_statement;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // This must be set before the agree handler runs, because that handler reads the user id
        // from it.
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

        myTitleBar = findViewById(R.id.el_auth_statement_title);
        myTitleBar.setTitleText(ResourceUtils.getString(R.string.el_auth_statement_title));
        myTitleBar.setLeftDrawable(R.drawable.image_picker_back);
        authStatementContent = findViewById(R.id.auth_statement_content);
        protocalCheckIcon = findViewById(R.id.protocal_check_icon);
        protocolTextSecond = findViewById(R.id.protocol_text_second);
        agreeButton = findViewById(R.id.el_activity_statement_auth_btn);

        // The fixed span range needs the localized statement to be at least 89 characters long;
        // setSpan throws for a shorter string.
        SpannableString ss = new SpannableString(ResourceUtils.getString(R.string.el_auth_statement_content));
        // Characters 80..89 of the statement are shown in bold
        ss.setSpan(new StyleSpan(Typeface.BOLD), 80, 89, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        authStatementContent.setText(ss);


        protocalCheckIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agree handler reads this selected state back, so there is no separate
                // consent field.
                protocalCheckIcon.setSelected(!protocalCheckIcon.isSelected());
            }
        });
        protocolTextSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The browser route reads the page address from the "url" key of this bundle.
                bundle.putString("url", "https://liveness.example/app/face-rule");
                RouteNavigator.navigate(ZhimaAuthStatementActivity.this, "/webview/Browser", bundle);
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (protocalCheckIcon.isSelected()) {
                    // The result is set before finish so the calling activity receives it when
                    // this one closes.
                    setResult(BACK_TO_AUTH_RESULT_CODE);
                    // Remember the agreement per user
                    PrefsHelper.getDefault().putBoolean("auth_statement_agree" + loginService.getUserId(), true);
                    finish();
                } else {
                    // With the icon unselected, the screen stays open and nothing is stored.
                    Toast.makeText(ZhimaAuthStatementActivity.this, "请同意服务条款", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Nothing is loaded here; all setup happens in initView.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    /**
     * This screen injects no dependencies, so the component goes unused.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }
}
