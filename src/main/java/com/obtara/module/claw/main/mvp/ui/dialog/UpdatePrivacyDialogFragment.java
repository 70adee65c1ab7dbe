/*
 * Shows an updated privacy notice in a fixed-size, centred dialog and records the user's answer.
 * newInstance packs the notice text and policy version into the arguments. onCreateView inflates
 * the layout, and initView reads those arguments back, turns two fixed character ranges of the
 * text into links, and wires two buttons. One button saves the accepted version and a shown flag,
 * then dismisses. The other clears the flag, dismisses and exits the whole app.
 */
package com.obtara.module.claw.main.mvp.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.RouteNavigator;
import com.obtara.module.claw.R;

public class UpdatePrivacyDialogFragment extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView updatePrivacyContent;
    /**
     * Filled in by initView from the arguments and read only when the accept button is tapped, so
     * it holds the version passed to newInstance.
     */
    private int privacyPolicyVersion;
    private static final String BUNDLE_UPDATE_PRIVACY_INFO = "bundle_update_privacy_info";
    private static final String BUNDLE_UPDATE_PRIVACY_PRIVACY_VERSION = "bundle_update_privacy_privacy_version";
    private TextView btnClose;
    private TextView btnReject;

    private void initView(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 13534, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        updatePrivacyContent = rootView.findViewById(R.id.update_privacy_info);
        btnClose = rootView.findViewById(R.id.btn_exit);
        btnReject = rootView.findViewById(R.id.btn_reject);
        Bundle arguments = getArguments();

        // Without arguments the dialog closes at once, and no link spans or button listeners are
        // set up.
        if (arguments == null) {
            dismiss();
            return;
        }
        String privacyInfo = arguments.getString(BUNDLE_UPDATE_PRIVACY_INFO);
        // The text must not be null and must be at least 41 characters long. Otherwise creating
        // the string or setting the fixed-offset spans below throws.
        SpannableString privacySpannableString = new SpannableString(privacyInfo);
        // This span covers characters 22 to 29 (the end index 30 is exclusive, so 8 characters).
        // Tapping it opens the in-app browser route with the first policy page.
        privacySpannableString.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 13539, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://privacy.example/app/copyright?type=0");
                RouteNavigator.navigate(ArmsUtils.getContext(), "/webview/Browser", bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 13540, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The link is drawn in the theme accent colour, bold and without an underline,
                // instead of the default underlined link style.
                ds.setColor(ResourceUtils.getColor3(R.color.public_color_26D3D2));
                ds.setTypeface(Typeface.DEFAULT_BOLD);
                ds.setUnderlineText(false);
            }
        }, 22, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span covers characters 31 to 40 (10 characters), leaving character 30 between the
        // two links as plain text. Tapping it opens the second policy page through the same
        // browser route.
        privacySpannableString.setSpan(new ClickableSpan() {

            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 13541, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://privacy.example/app/copyright?type=1");
                RouteNavigator.navigate(ArmsUtils.getContext(), "/webview/Browser", bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 13542, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                    return;
                }
                ds.setColor(ResourceUtils.getColor3(R.color.public_color_26D3D2));
                ds.setTypeface(Typeface.DEFAULT_BOLD);
                ds.setUnderlineText(false);
            }
        }, 31, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops a tapped link from flashing a background colour.
        updatePrivacyContent.setHighlightColor(ResourceUtils.getColor3(R.color.public_color_transparent));
        updatePrivacyContent.setText(privacySpannableString);
        try {
            // Without LinkMovementMethod the TextView does not send touches to the ClickableSpans,
            // so neither link would open.
            updatePrivacyContent.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the key is absent, getInt yields 0, and that 0 is what the accept button would store.
        privacyPolicyVersion = arguments.getInt(BUNDLE_UPDATE_PRIVACY_PRIVACY_VERSION);

        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13543, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Clearing the shown flag before exiting means the notice is treated as not yet
                // answered on the next start.
                PrefsHelper.getNamed("START_PRIVACY_SHOW").put("START_PRIVACY_HAS_SHOW", false);
                dismiss();
                AppManager.getAppManager().appExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13544, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The shown flag goes into a separate named prefs file, while the accepted version
                // goes into the default prefs under its own key. Both are written before dismiss.
                PrefsHelper.getNamed("START_PRIVACY_SHOW").put("START_PRIVACY_HAS_SHOW", true);
                PrefsHelper.getDefault().put("local_privacyPolicyVersion", privacyPolicyVersion);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The values travel in the fragment arguments rather than in fields, so initView reads them
     * back from getArguments when the view is built.
     */
    public static UpdatePrivacyDialogFragment newInstance(String privacyInfo, int privacyPolicyVersion) {
        PatchProxyResult proxyOnCreate = PatchProxy.proxy(new Object[]{privacyInfo, new Integer(privacyPolicyVersion)}, null, changeQuickRedirect, true, 13538, new Class[]{String.class, Integer.TYPE}, UpdatePrivacyDialogFragment.class);
        if (proxyOnCreate.isSupported) {
            return (UpdatePrivacyDialogFragment) proxyOnCreate.result;
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(BUNDLE_UPDATE_PRIVACY_INFO, privacyInfo);
            bundle.putInt(BUNDLE_UPDATE_PRIVACY_PRIVACY_VERSION, privacyPolicyVersion);
            UpdatePrivacyDialogFragment fragment = new UpdatePrivacyDialogFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13531, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Sets a dialog with no title bar, using the module's own style.
        setStyle(BaseDialogFragment.STYLE_NO_TITLE, R.style.Claw_Rule_DataSheet);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxyOnCreate = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 13532, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyOnCreate.isSupported) {
            return (View) proxyOnCreate.result;
        } else {

            // The layout is inflated and bound in one pass; initView must run before the view is
            // returned so the links and buttons are ready when shown.
            View rootView = inflater.inflate(R.layout.update_privacy_info_dialog, container, true);
            initView(rootView);
            return rootView;
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13533, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            // setStatusBarColor is available only from API 21, so older devices keep their default
            // status bar.
            if (Build.VERSION.SDK_INT >= 21) {
                getDialog().getWindow().setStatusBarColor(ResourceUtils.getColor3(R.color.public_color_transparent));
            }
            Window window = getDialog().getWindow();
            window.getAttributes().gravity = Gravity.CENTER;
            // The window is fixed at 315 x 236 dp and converted to pixels for the current screen
            // density. The notice text has to fit that box.
            window.setLayout(DeviceUtils2.dpToPx(getContext(), 315f), DeviceUtils2.dpToPx(getContext(), 236f));
            // Touches outside the dialog do not dismiss it, so the notice cannot be closed by
            // tapping the background.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13535, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Adds nothing beyond the patch check before the base class handles the lifecycle call;
        // onDestroy and onDismiss below follow the same pattern.
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13536, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 13537, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDismiss(dialogInterface);
    }
}
