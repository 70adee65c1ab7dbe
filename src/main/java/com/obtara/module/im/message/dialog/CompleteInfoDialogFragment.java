/*
 * A bottom-anchored dialog asks the user to fill in gender, birthday or both, depending on the
 * "flag" argument, then may open chat matching. Taps on the gender tiles restyle that pair and
 * store "0" or "1" in gender. Tapping the birthday row opens EmptyActivity, and onResume copies
 * the shared TimerSingle text into the label and the birthday field. Confirm hands the values to
 * the presenter and navigates to matching when the required values are present and count is above
 * zero. It then reports the click, dismisses, resets TimerSingle and calls the dismiss callback.
 */
package com.obtara.module.im.message.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.EmptyActivity;
import com.obtara.module.im.message.models.TimerSingle;
import com.obtara.module.im.message.presenter.CompleteInfoDialogFragmentPresenter;

import rx.functions.Action1;

public class CompleteInfoDialogFragment extends BaseDialogFragment implements View.OnClickListener { //选择弹框

    private TextView im_complete_info_tv;
    private LinearLayout im_complete_sex;
    private FrameLayout im_complete_sex_man;
    private View im_complete_sex_man_select;
    private FrameLayout im_complete_sex_woman;
    private View im_complete_sex_woman_select;
    private LinearLayout im_complete_age;
    private TextView im_birthday;
    private TextView im_complete_ok;
    private LinearLayout im_complete_sex2;
    private TextView im_complete_sex_woman_text;
    private TextView im_complete_sex_man_text;
    private TextView im_complete_sex2_woman_text;
    private TextView im_complete_sex2_man_text;
    private FrameLayout im_complete_sex_woman2;
    private FrameLayout im_complete_sex_man2;
    private View im_complete_sex_woman_select2;
    private View im_complete_sex_man_select2;

    /**
     * The report calls send flag + 1, so the three modes appear there as types 1, 2 and 3.
     */
    public int flag = 0;//0性别+年龄 1性别 2年龄
    /**
     * Stays null until a gender tile is tapped; in birthday-only mode confirm fills it from sex
     * instead.
     */
    private String gender = null;
    /**
     * Overwritten from the label on every onResume, so it may still hold the placeholder birthday
     * prompt rather than a real date.
     */
    private String birthday = null;
    /**
     * Remaining matches from the arguments; navigation happens only while this is above zero.
     */
    private int count=0;
    /**
     * Replaced by the "sex" argument in initView; used as the gender only in birthday-only mode.
     */
    private int sex=2;

    private Action1 callBackAction;
    /**
     * Called with an empty string from the confirm branch and from the dialog's dismiss listener
     * set in onStart.
     */
    private Action1 dissAction;
    private LinearLayout im_birthday_ll;
    private CompleteInfoDialogFragmentPresenter completeInfoDialogFragmentPresenter;
    private LoginService mLoginService;

    /**
     * Must run after inflation, since every lookup below targets the inflated layout. Each of
     * "flag", "count" and "sex" is unboxed from getSerializable, so each must be stored as an
     * Integer.
     */
    private void initView(View view) {
        completeInfoDialogFragmentPresenter = new CompleteInfoDialogFragmentPresenter(this);
        mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        flag= (int) getArguments().getSerializable("flag");
        count= (int) getArguments().getSerializable("count");
        sex = (int) getArguments().getSerializable("sex");
        ActionNodeReport.reportShow("消息tab_聊天tab", "完善资料弹窗", MapUtil.toMap("type", flag + 1));
        im_complete_info_tv = (TextView) view.findViewById(R.id.im_complete_info_tv);
        im_complete_sex = (LinearLayout) view.findViewById(R.id.im_complete_sex);
        im_complete_sex_woman = (FrameLayout) view.findViewById(R.id.im_complete_sex_woman);
        im_complete_sex_woman.setOnClickListener(this);
        im_complete_sex_woman_select = view.findViewById(R.id.im_complete_sex_woman_select);
        im_complete_sex_woman_text = (TextView) view.findViewById(R.id.im_complete_sex_woman_text);
        im_complete_sex_man = (FrameLayout) view.findViewById(R.id.im_complete_sex_man);
        im_complete_sex_man.setOnClickListener(this);
        im_complete_sex_man_select = view.findViewById(R.id.im_complete_sex_man_select);
        im_complete_sex_man_text = (TextView) view.findViewById(R.id.im_complete_sex_man_text);

        // A second, separate pair of gender tiles, shown only in gender-only mode; both pairs
        // write the same gender field.
        im_complete_sex2 = (LinearLayout) view.findViewById(R.id.im_complete_sex2);
        im_complete_sex_woman2 = (FrameLayout) view.findViewById(R.id.im_complete_sex_woman2);
        im_complete_sex_woman2.setOnClickListener(this);
        im_complete_sex_woman_select2 = view.findViewById(R.id.im_complete_sex_woman_select2);
        im_complete_sex2_woman_text = (TextView) view.findViewById(R.id.im_complete_sex2_woman_text);
        im_complete_sex_man2 = (FrameLayout) view.findViewById(R.id.im_complete_sex_man2);
        im_complete_sex_man2.setOnClickListener(this);
        im_complete_sex_man_select2 = view.findViewById(R.id.im_complete_sex_man_select2);
        im_complete_sex2_man_text = (TextView) view.findViewById(R.id.im_complete_sex2_man_text);

        im_birthday_ll = (LinearLayout) view.findViewById(R.id.im_birthday_ll);
        im_birthday_ll.setOnClickListener(this);
        im_complete_age = (LinearLayout) view.findViewById(R.id.im_complete_age);
        im_birthday = (TextView) view.findViewById(R.id.im_birthday);
        im_birthday.setOnClickListener(this);

        im_complete_ok = (TextView) view.findViewById(R.id.im_complete_ok);
        im_complete_ok.setOnClickListener(this);
        im_complete_sex = (LinearLayout) view.findViewById(R.id.im_complete_sex);
        im_complete_age = (LinearLayout) view.findViewById(R.id.im_complete_age);

        // Any flag other than 0 or 1 falls into the birthday-only layout. For example, flag 2
        // hides both gender rows and shows only the age row with the age prompt.
        if (flag==0){
            im_complete_sex.setVisibility(View.VISIBLE);
            im_complete_age.setVisibility(View.VISIBLE);
            im_complete_sex2.setVisibility(View.GONE);
            im_complete_info_tv.setText(getResources().getString(R.string.im_complete_info));
        }else if (flag==1){
            im_complete_sex.setVisibility(View.GONE);
            im_complete_age.setVisibility(View.GONE);
            im_complete_sex2.setVisibility(View.VISIBLE);
            im_complete_info_tv.setText(getResources().getString(R.string.im_complete_info_sex));
        }else {
            im_complete_sex.setVisibility(View.GONE);
            im_complete_sex2.setVisibility(View.GONE);
            im_complete_age.setVisibility(View.VISIBLE);
            im_complete_info_tv.setText(getResources().getString(R.string.im_complete_info_age));
        }
    }

    /**
     * 是否具有匹配资格
     */
    public void isMatchQualification() {
        // gender is parsed with Integer.valueOf, so it must be a numeric string such as "0" or
        // "1". The confirm handler calls this only after gender has been set.
        if (count>0){
            ARouter.getInstance().build(Uri.parse("/chat/chatMatch")).withInt("gender", Integer.valueOf(gender)).navigation(getActivity());
        }else {
            SnackbarUtils.showMessage("今日已达匹配上限");
        }
    }

    @Override
    public void onClick(View v) {
        // Each tile tap colours its own label with the accent colour and the selected drawable,
        // and resets the opposite tile of the same row. Woman tiles store "0" and man tiles store
        // "1".
        if (v.getId() == R.id.im_complete_sex_woman) {
            im_complete_sex_woman_text.setTextColor(getResources().getColor(R.color.public_26D3D3));
            im_complete_sex_man_text.setTextColor(getResources().getColor(R.color.public_color_FF121212));
            im_complete_sex_woman_select.setBackground(getResources().getDrawable(R.drawable.im_complete_info_sex_selected));
            im_complete_sex_man_select.setBackground(getResources().getDrawable(R.drawable.im_complete_info_sex_unselected));
            gender = "0";
        } else if (v.getId() == R.id.im_complete_sex_woman2) {
            im_complete_sex2_woman_text.setTextColor(getResources().getColor(R.color.public_26D3D3));
            im_complete_sex2_man_text.setTextColor(getResources().getColor(R.color.public_color_FF121212));
            im_complete_sex_woman_select2.setBackground(getResources().getDrawable(R.drawable.im_complete_info_sex_selected));
            im_complete_sex_man_select2.setBackground(getResources().getDrawable(R.drawable.im_complete_info_sex_unselected));
            gender = "0";
        } else if (v.getId() == R.id.im_complete_sex_man) {
            im_complete_sex_man_text.setTextColor(getResources().getColor(R.color.public_26D3D3));
            im_complete_sex_woman_text.setTextColor(getResources().getColor(R.color.public_color_FF121212));
            im_complete_sex_man_select.setBackground(getResources().getDrawable(R.drawable.im_complete_info_sex_selected));
            im_complete_sex_woman_select.setBackground(getResources().getDrawable(R.drawable.im_complete_info_sex_unselected));
            gender = "1";
        } else if (v.getId() == R.id.im_complete_sex_man2) {
            im_complete_sex2_man_text.setTextColor(getResources().getColor(R.color.public_26D3D3));
            im_complete_sex2_woman_text.setTextColor(getResources().getColor(R.color.public_color_FF121212));
            im_complete_sex_man_select2.setBackground(getResources().getDrawable(R.drawable.im_complete_info_sex_selected));
            im_complete_sex_woman_select2.setBackground(getResources().getDrawable(R.drawable.im_complete_info_sex_unselected));
            gender = "1";
        } else if (v.getId() == R.id.im_birthday || v.getId() == R.id.im_birthday_ll) {
            // The date is chosen in EmptyActivity, and the result comes back through TimerSingle,
            // which onResume reads.
            startActivity(new Intent(getContext(), EmptyActivity.class));
        } else if (v.getId() == R.id.im_complete_ok) {
            // Normalises birthday before saving. Gender-only mode always drops it, and the other
            // modes turn the placeholder prompt into null so it is not sent as a date.
            if (flag==1){
                birthday=null;
            }else if(flag==2&&birthday.equals(getResources().getString(R.string.im_select_birthday))){
                birthday=null;
            }else if(flag==0&&birthday.equals(getResources().getString(R.string.im_select_birthday))){
                birthday=null;
            }
            // The presenter is called on every confirm, even when nothing was chosen, with nulls
            // for unset values.
            completeInfoDialogFragmentPresenter.setUserInfo(null, birthday, null, gender);
            // Matching requires gender and a real birthday in mode 0, gender alone in mode 1, and
            // a real birthday in mode 2.
            if (flag==0){
                if (gender!=null&&birthday!=null&&!birthday.equals(getResources().getString(R.string.im_select_birthday))){
                    isMatchQualification();
                }
            }else if (flag==1){
                if (gender!=null){
                    isMatchQualification();
                }
            }else {
                if (birthday!=null&&!birthday.equals(getResources().getString(R.string.im_select_birthday))){
                    // For example, with sex = 1 from the arguments and a chosen date, gender
                    // becomes "1" before the matching call.
                    gender= String.valueOf(sex);
                    isMatchQualification();
                }
            }
            ActionNodeReport.reportClick("完善资料弹窗", "确定", MapUtil.toMap("type", flag + 1));
            dismiss();
            // Resets the shared TimerSingle text to the fixed prompt so the next dialog's onResume
            // shows that prompt instead of this session's date.
            TimerSingle.getTimerSingle().setTime("请选择");
            if (dissAction != null) {
                dissAction.call("");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title and applies the module's own dialog style.
        setStyle(STYLE_NO_TITLE, R.style.Im_Complete_DataSheet);

    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initView is called right after inflation, so view lookups and argument reads happen
        // before the first onStart and onResume.
        View view = inflater.inflate(R.layout.im_dialog_complete_info, container, true);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on the first show, so birthday starts as whatever TimerSingle holds at that
        // moment.
        im_birthday.setText(TimerSingle.getTimerSingle().getTime());
        birthday=im_birthday.getText().toString();
    }

    public Action1 getCallBackAction() {
        return callBackAction;
    }

    public void setCallBackAction(Action1 callBackAction) {
        this.callBackAction = callBackAction;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() returns null when the fragment is not shown as a dialog, and the window
        // setup below is then skipped.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDialog().getWindow().setStatusBarColor(ResourceUtils.getColor3(R.color.public_color_transparent));
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Pins the window to the bottom edge at full width and content height, offset 2 pixels on
        // y.
        attrs.x = 0;
        attrs.y = 2;
        attrs.gravity = Gravity.BOTTOM;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        // Setting this listener replaces the one DialogFragment installs, so the fragment's own
        // onDismiss is forwarded by hand to keep its dismissal handling.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                CompleteInfoDialogFragment.this.onDismiss(dialogInterface);
                if (dissAction != null) {
                    dissAction.call("");
                }
                // Closing by an outside touch or back also resets the shared birthday text,
                // matching the confirm path.
                TimerSingle.getTimerSingle().setTime("请选择");
            }
        });
    }

    /**
     * Whenever the fragment stops, the dialog is closed rather than kept for later.
     */
    @Override
    public void onStop() {
        super.onStop();
        dismiss();
    }

    /**
     * Receives the callback run when the dialog closes; with none set, the null checks skip it.
     */
    public void setDissAction(Action1 dissAction) {
        this.dissAction = dissAction;
    }
}
