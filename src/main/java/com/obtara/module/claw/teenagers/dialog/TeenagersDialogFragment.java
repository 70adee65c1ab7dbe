/*
 * Shows a centred teenager-mode notice with two actions: one opens TeenagersModelActivity and the
 * other dismisses the dialog, and both report a click under the same popup name. A show event is
 * reported once in onCreate. The layout is inflated and wired in onCreateView, and window size and
 * gravity are set in onStart, once the dialog exists. Because onStop dismisses it, the notice does
 * not come back after the fragment is stopped, for example when the enter button starts the
 * activity.
 */
package com.obtara.module.claw.teenagers.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.teenagers.activity.TeenagersModelActivity;

public class TeenagersDialogFragment extends BaseDialogFragment {

    private TextView teenagerModelEnter;
    private TextView clawTeenagerModelKnown;

    private void initView(View view) {
        teenagerModelEnter = view.findViewById(R.id.teenager_model_enter);
        clawTeenagerModelKnown = view.findViewById(R.id.claw_teenager_model_known);
        teenagerModelEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), TeenagersModelActivity.class);
                startActivity(intent);
                ActionNodeReport.reportClick("青少年模式弹窗", "设置青少年模式");
            }
        });

        clawTeenagerModelKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TeenagersDialogFragment.this.dismiss();
                ActionNodeReport.reportClick("青少年模式弹窗", "我知道了");
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, or the no-title style
        // and theme have no effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Claw_Rule_DataSheet);
        ActionNodeReport.reportShow("青少年模式弹窗");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.claw_dialog_teenagers, container, true);
        this.initView(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is shown without a dialog, and then all window
        // setup is skipped.
        if (dialog != null) {
            // setStatusBarColor exists only from API 21 (Lollipop).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getDialog().getWindow().setStatusBarColor(ResourceUtils.getColor(R.color.public_color_transparent));
            }
            Window window = getDialog().getWindow();
            window.getAttributes().gravity = Gravity.CENTER;
            // The window is a fixed 310 by 280 dp, converted to pixels for the current screen
            // density.
            window.setLayout(UiUtils.dpToPx(getContext(), 310), UiUtils.dpToPx(getContext(), 280));
            dialog.setCanceledOnTouchOutside(true);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        this.dismiss();
    }

}
