/*
 * Shows a full-screen dialog that cannot be cancelled. It holds privacy text passed in through
 * newInstance, two buttons that store a choice under START_PRIVACY_HAS_SHOW, and a footer with two
 * tappable ranges that open a browser route. The text travels as a fragment argument, so the
 * dialog must be built with newInstance for initView to find it, and without arguments the dialog
 * dismisses itself. Every close path runs onDismiss, which sets config_is_show_privacy_dialog to
 * false in AppPrefs whichever button was pressed.
 */
package com.obtara.claw.login.feature.privacydialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.claw.login.R;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.RouterUtils;

public class PrivacyDialog extends BaseDialogFragment{

    /**
     * Argument key shared by newInstance, which writes the text, and initView, which reads it
     * back.
     */
    private static final String BUNDLE_PRIVACY_INFO = "bundle_privacy_info";

    public PrivacyDialog() {
    }

    private void initView(View parent) {
        TextView privacyInfo = parent.findViewById(R.id.privacy_info);
        TextView bottomPrivacyInfo = parent.findViewById(R.id.bottom_privacy_info);
        TextView btnExit = parent.findViewById(R.id.btn_exit);
        TextView btnReject = parent.findViewById(R.id.btn_reject);

        String info;
        // Arguments exist only when the dialog is built through newInstance. With the no-arg
        // constructor alone this is null, so the dialog closes before any listener or span is
        // wired.
        Bundle bundle = getArguments();
        if(bundle != null){
            info = bundle.getString(BUNDLE_PRIVACY_INFO);
        }else{
            dismiss();
            return;
        }

        privacyInfo.setText(info);

        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores false, dismisses, then exits the whole app through AppManager. onDismiss
                // still runs on the way out.
                PrefsHelper.getNamed("START_PRIVACY_SHOW").putBoolean("START_PRIVACY_HAS_SHOW", false);
                dismiss();
                AppManager.getInstance().appExit();
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores true and only dismisses, so the app keeps running.
                PrefsHelper.getNamed("START_PRIVACY_SHOW").putBoolean("START_PRIVACY_HAS_SHOW", true);
                dismiss();
            }
        });
        final SpannableString ss = new SpannableString(ResourceUtils.getString3(R.string.privacy_bottom_text));
        ClickableSpan xieyi = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle params = new Bundle();
                params.putString("url", "https://privacy.example/app/copyright?type=0");
                RouterUtils.navigate(ArmsUtils.getContext(), "/webview/Browser", params);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Both spans draw the same way: the red color resource and no underline.
                ds.setColor(ResourceUtils.getColor3(R.color.base_color_red11));
                ds.setUnderlineText(false);
            }
        };
        // With these indices, characters 10 through 19 of the string resource become the first
        // link and 21 through 28 the second. The string must hold at least 29 characters or
        // setSpan throws.
        ss.setSpan(xieyi,10,20,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan yinsi = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle params = new Bundle();
                // Opens the same browser route as the first span, differing only in the type value
                // of the URL.
                params.putString("url", "https://privacy.example/app/copyright?type=1");
                RouterUtils.navigate(ArmsUtils.getContext(), "/webview/Browser", params);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ResourceUtils.getColor3(R.color.base_color_red11));
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(yinsi,21,29,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottomPrivacyInfo.setText(ss);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans. A
        // failure here is only logged, which leaves the footer as plain styled text.
        try{
            bottomPrivacyInfo.setMovementMethod(LinkMovementMethod.getInstance());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog with its privacy text in the arguments Bundle, which the fragment keeps
     * when it is recreated.
     */
    public static PrivacyDialog newInstance(String privacyInfo){
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_PRIVACY_INFO, privacyInfo);
        PrivacyDialog privacyDialog = new PrivacyDialog();
        privacyDialog.setArguments(bundle);
        return privacyDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.mydialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_privacy_info_dialog, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including the reject path just before the app exits.
        AppPrefs.getPrefs().putBoolean("config_is_show_privacy_dialog",false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null, so both the dialog and its window are checked before sizing the
        // window to fill the screen.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Together with setCanceledOnTouchOutside(false), this stops back presses and outside taps
        // from closing the dialog, so only the two buttons close it.
        setCancelable(false);
    }
}
