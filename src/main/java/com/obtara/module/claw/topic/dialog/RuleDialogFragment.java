/*
 * Dialog fragment that shows a rule text in a fixed-size, centred window. The flag_from argument
 * read in onCreate picks the text source. "RuleDialogFragment" makes a presenter load the rule,
 * which arrives through getRuleInfo. "bill_board_fragment" makes initView copy the rank-list rule
 * from the server config. The dialog dismisses itself in onStop and when the known button is
 * tapped.
 */
package com.obtara.module.claw.topic.dialog;

import android.app.Dialog;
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

import com.jess.arms.base.BaseDialogFragment;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.topic.presenter.RuleDialogFragmentPresenter;
import com.obtara.module.core.component.serverconfig.Rule;
import com.obtara.module.core.component.serverconfig.ServerConfigManager;

public class RuleDialogFragment extends BaseDialogFragment {
    /**
     * Set in onCreate from the arguments; initView compares it later, so it must be assigned
     * before the view is built.
     */
    String flag_from = null;
    RuleDialogFragmentPresenter ruleDialogFragmentPresenter;
    private TextView ruletv;
    private TextView claw_rule_known;


    private void initView(View view) {
        ruletv = view.findViewById(R.id.rule);
        claw_rule_known = view.findViewById(R.id.claw_rule_known);
        claw_rule_known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Takes the rank-list rule straight from the server config instead of going through the
        // presenter path.
        if ("bill_board_fragment".equals(flag_from)) {
            ruletv.setText(ServerConfigManager.getConfig().getRankListRule());
        }
    }

    /**
     * Rule text only replaces the layout's text when it is non-empty; a null rule or an empty
     * string leaves the current text unchanged.
     */
    public void getRuleInfo(Rule rule) {
        if (rule != null && !rule.getRule().equals("")) {
            ruletv.setText(rule.getRule());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, for the no-title mode
        // and theme to take effect.
        setStyle(BaseDialogFragment.STYLE_NO_TITLE, R.style.Claw_Rule_DataSheet);
        Bundle bundle = getArguments();
        flag_from = bundle.getString("flag_from");
        // Only this flag value, which MonthBoardFragment.showRuleDialogFragment supplies, starts a
        // presenter-driven rule load.
        if (flag_from.equals("RuleDialogFragment")) {
            ruleDialogFragmentPresenter = new RuleDialogFragmentPresenter(this);
            ruleDialogFragmentPresenter.loadRuleInfo();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.claw_dialog_rule, container, true);
        initView(view);

        return view;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the presenter reference when the fragment is destroyed.
        ruleDialogFragmentPresenter = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Window.setStatusBarColor exists from API 21 on, so older devices skip the
            // transparent status bar.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                getDialog().getWindow().setStatusBarColor(ResourceUtils.getColor(R.color.public_color_transparent));// 状态栏颜色
            }
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // Converts 290 by 360 dp to pixels for the current screen density, so the dialog keeps
            // the same physical size on every density.
            window.setLayout(UiUtils.dpToPx(getContext(), 290.0F), UiUtils.dpToPx(getContext(), 360.0F));
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing in onStop means the dialog does not survive the app going to the background,
        // and a new show call is needed to see it again.
        dismiss();
    }
}
