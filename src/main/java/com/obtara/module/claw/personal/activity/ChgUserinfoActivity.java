/*
 * Edits one profile field of the user passed in the intent, chosen by the INTENT_INFO_TYPE extra:
 * nickname, signature, address (3) or birthday. onCreate binds the views, makes
 * completeClickListener the title bar's right action and resolves LoginService. initView then
 * fills the fields from the serialized UserInfo, and initData reveals and focuses only the chosen
 * field. On completion, nickname and signature are checked for sensitive words, and updateUserInfo
 * is sent with nickname, birthday, signature and gender. A successful response is saved through
 * LoginService, posted as a UserInfoHolder event and reported, and it closes the screen.
 */
package com.obtara.module.claw.personal.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.module.claw.R;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.error.NoConnectionError;
import com.android.volley.error.VolleyError;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.emoji.util.SensitiveWordFilter;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.tab.TitleAction;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.res.utils.DateUtils;
import com.obtara.common.res.widget.ClearEditText;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.report.model.UserInfoHolder;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.widget.progress.LoadingDialog;

import com.jess.arms.integration.EventBusManager;

import java.util.Calendar;
import java.util.Date;

public class ChgUserinfoActivity extends CommonInputActivity {
    public static final String INTENT_INFO_TYPE = "INTENT_INFO_TYPE";

    /**
     * 编辑用户信息类型
     * 1 昵称 2 个性签名(简介) 3 用户所在地 4 用户生日
     */
    public static final int INFO_TYPE_NICKNAME = 1;
    public static final int INFO_TYPE_SIGN = 2;
    public static final int INFO_TYPE_BRITHDAY = 4;

    ClearEditText mNickname;
    ClearEditText mUserAddres;
    TextView mBirthday;
    ClearEditText mSignature;
    RelativeLayout mBrithdayLayout;
    private LoginService mLoginService;

    /**
     * Birthday parts; mMonth is zero-based like Calendar.MONTH, so every display adds 1. initView
     * replaces these defaults whenever user info is present.
     */
    private int mYear = 1994;
    private int mMonth = 1;
    private int mDay = 1;

    private UserInfo mUserInfo;
    private LoadingDialog mLoadingDialog;

    /**
     * Selected field type from the intent. It stays 0 when the extra is absent; then no switch
     * branch runs in initData, and a save reports the birthday event.
     */
    private int type = 0;

    private MyTitleBar mTitleBar;
    /**
     * The field being edited, used by hideKeyboard; it stays null for the birthday type and when
     * no known type is given.
     */
    private ClearEditText mEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.claw_chguserinfo);
        mNickname = (ClearEditText) findViewById(R.id.nickname);
        mUserAddres = (ClearEditText) findViewById(R.id.user_addres);
        mBirthday = (TextView) findViewById(R.id.birthday);
        mBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerView();
            }
        });
        mSignature = (ClearEditText) findViewById(R.id.signature);
        mBrithdayLayout = (RelativeLayout) findViewById(R.id.brithday_layout);

        mTitleBar = (MyTitleBar) findViewById(R.id.title_bar);
        // completeClickListener is an instance field initializer, so it is already set when
        // onCreate runs.
        mTitleBar.setSimpleModeCancelWith("", new TitleAction("", completeClickListener));
        mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService")
                .navigation();
        // initView must run before initData, because the signature branch of initData checks the
        // text that initView put into mSignature.
        initView();
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(INTENT_INFO_TYPE)) {
                type = bundle.getInt(INTENT_INFO_TYPE);
                switch (type) {
                    case INFO_TYPE_NICKNAME:
                        mEditText = mNickname;
                        mTitleBar.setTitleText("");
                        mNickname.setVisibility(View.VISIBLE);
                        mNickname.requestFocus();
                        EditViewCursor(mNickname);
                        mNickname.addTextChangedListener(mTextWatcher);
                        showKeyBoard(mEditText);
                        break;
                    case INFO_TYPE_SIGN:
                        mEditText = mSignature;
                        mTitleBar.setTitleText(ResourceUtils.getString3(R.string.claw_introduction));
                        mSignature.setVisibility(View.VISIBLE);
                        mSignature.requestFocus();
                        EditViewCursor(mSignature);
                        mSignature.addTextChangedListener(mTextWatcher);
                        showKeyBoard(mEditText);
                        // An empty signature starts with the save action disabled and gray, and
                        // mTextWatcher enables it once the text is non-blank. The nickname and
                        // address types start without this check.
                        if (mEditText.getText().length() == 0) {
                            mTitleBar.getRightViewAndVisible().setClickable(false);
                            mTitleBar.getRightViewAndVisible()
                                    .setTextColor(getResources().getColorStateList(R.color.public_base_txt_gray355));
                        }
                        break;
                    case 3:
                        mEditText = mUserAddres;
                        mTitleBar.setTitleText("");
                        mUserAddres.setVisibility(View.VISIBLE);
                        mUserAddres.requestFocus();
                        EditViewCursor(mUserAddres);
                        mUserAddres.addTextChangedListener(mTextWatcher);
                        showKeyBoard(mEditText);
                        break;
                    // Birthday is chosen with the date picker opened by tapping mBirthday; there
                    // is no watcher or keyboard, and mEditText stays null.
                    case INFO_TYPE_BRITHDAY:
                        mTitleBar.setTitleText("");
                        mBrithdayLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    private void initView() {
        // Without a UserInfo extra the fields keep their layout contents, mUserInfo stays null and
        // completing sends no request.
        if (getIntent() == null) return;
        if (getIntent().getSerializableExtra(PersonalInfoActivity.KEY_USER_INFO) == null) return;

        mUserInfo = (UserInfo) getIntent().getSerializableExtra(PersonalInfoActivity.KEY_USER_INFO);
        if (mUserInfo == null) return;
        mNickname.setText(mUserInfo.getNickname());
        mNickname.setLimitLength(20);

        // Fallback date used when no birthday parses: year 2000 with today's month and day.
        mYear = 2000;
        mMonth = Calendar.getInstance().get(Calendar.MONTH);
        mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String birthday = mUserInfo.getBirthday();
        if (!StringUtils.isBlank(birthday)) {
            // The birthday must split on '-' into exactly three numeric parts. Only the first two
            // characters of the day part are used, so "1990-05-07 00:00" gives mYear 1990, mMonth
            // 4 and mDay 7. Any other shape keeps the fallback date, which is still displayed.
            String[] birthdays = birthday.split("-");
            if (birthdays.length == 3) {
                mYear = Integer.valueOf(birthdays[0]);
                mMonth = Integer.valueOf(birthdays[1]) - 1;
                if (birthdays[2].length() < 2) {
                    mDay = Integer.valueOf(birthdays[2]);
                } else {
                    mDay = Integer.valueOf(birthdays[2].substring(0, 2));
                }
            }
            // Month and day are zero-padded to two digits, so the example above shows as
            // 1990-05-07.
            mBirthday.setText(new StringBuilder().append(mYear).append('-')
                    .append((mMonth + 1 < 10) ? ("0" + (mMonth + 1)) : (mMonth + 1)).append('-').append((mDay < 10) ? ("0" + mDay) : (mDay)));
        }

        if (!StringUtils.isBlank(mUserInfo.getSignature())) {
            mSignature.setText(mUserInfo.getSignature());
        }
    }

    /**
     * Writes the picked date into the birthday view. mMonth < 9 means the one-based month is below
     * 10, so mMonth 8 shows as 09 and mMonth 9 shows as 10.
     */
    private void setBirthday() {
        String month = "";
        String day = "";
        if (mMonth < 9) month = "0";
        if (mDay < 10) day = "0";
        TextView birthday = (TextView) findViewById(R.id.birthday);
        birthday.setText(new StringBuilder().append(mYear).append('-').append(month).append(mMonth + 1)
                .append('-').append(day).append(mDay));
    }

    private void setUserInfo(String nickname, String birthdary, String signature, String sex) {

        ServiceLocator.getInstance().getService(UserApi.class).updateUserInfo(
                ChgUserinfoActivity.this, nickname, birthdary, signature, sex, new com.android.volley.p.b.BaseVolleyHandler<UserInfo>() {

                    @Override
                    public void onDelivered(UserInfo response, VolleyError error) {
                        // The loading dialog is hidden before any result handling, for errors and
                        // success alike.
                        hideProgressDialog();
                        if (error != null) {
                            // No connection gets a snackbar; any other error shows its message in
                            // a dialog whose button only dismisses it. Either way the screen stays
                            // open.
                            if (error instanceof NoConnectionError) {

                                SnackbarUtils.showMessage(ChgUserinfoActivity.this,
                                        ResourceUtils.getString3(R.string.claw_not_network));

                            } else {

                                DialogHelper.showDialog(ChgUserinfoActivity.this, error.getMessage(), "",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                            }
                            return;
                        }
                        // A null response with no error leaves the screen open and shows nothing.
                        if (ValidationUtils.isNotNull(response)) {

                            // The user is stored through a freshly resolved LoginService and again
                            // through mLoginService, and is then posted on the event bus as a
                            // UserInfoHolder.
                            LoginService mService = (LoginService) ARouter.getInstance()
                                    .build("/login/service/LoginService").navigation();
                            if (mService != null) {
                                mService.saveUser(response);
                            }
                            UserInfoHolder userInfoHolder = new UserInfoHolder(response);
                            EventBusManager.getInstance().post(userInfoHolder);
                            mLoginService.saveUser(response);
                            // Type 3 sends no report. Every type other than nickname and
                            // signature, including 0, reports the birthday event.
                            if (type == INFO_TYPE_NICKNAME) {
                                ActionNodeReport.reportClick("", "昵称保存完成");
                            } else if (type == INFO_TYPE_SIGN) {
                                ActionNodeReport.reportClick("", "个性简介保存完成");
                            } else if (type != 3) {
                                ActionNodeReport.reportClick("", "生日保存完成");
                            }
                            // Goes through the overridden finish, so the exit animation runs.
                            finish();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed here and closes through finish, so it gets the same exit animation.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    View.OnClickListener completeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            hideKeyboard();
            // All four fields are read whatever type is being edited. Fields not shown hold the
            // values initView loaded, so the request carries the unchanged nickname, birthday and
            // signature too.
            String nickname = mNickname.getEditableText().toString();
            String birthday = mBirthday.getText().toString();
            String address = mUserAddres.getEditableText().toString();
            String sign = mSignature.getEditableText().toString();
            // Only nickname and signature are checked; if either contains a sensitive word, the
            // filter's tip is shown and nothing is sent.
            if (!SensitiveWordFilter.getInstance().containsSensitiveWord(nickname) &&
                    !SensitiveWordFilter.getInstance().containsSensitiveWord(sign)) {
                showProgressDialog(null);
                // Line breaks in the nickname become spaces, so "a\nb" is sent as "a b".
                if (nickname.contains("\n")) {
                    nickname = nickname.replace("\n", " ");
                }
                // The request needs mUserInfo because the gender is taken from it and sent in its
                // string form.
                if (mUserInfo != null) {
                    String sex = mUserInfo.getGender() + "";
                    setUserInfo(nickname, birthday, sign, sex);
                }
            } else {
                SnackbarUtils.showMessage(ChgUserinfoActivity.this, SensitiveWordFilter.SENSITIVE_WORD_TIP);
            }
        }
    };

    /**
     * The picker allows dates from 1900-01-01 through now and opens on the current mYear, mMonth
     * and mDay.
     */
    private void showDatePickerView() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        selectedDate.set(mYear, mMonth, mDay);
        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DATE);
                // The birthday text is rewritten only when DateUtils does not report the picked
                // date as future; otherwise a snackbar refuses it.
                if (!DateUtils.isFutureDate(mYear, mMonth, mDay)) {
                    setBirthday();
                } else {
                    SnackbarUtils.showMessage(ChgUserinfoActivity.this, "对不起，你不能设置当前时间以后的某个时期");
                }
            }
        });
        builder.setCancelText("");
        builder.setSubmitText("");
        builder.setCancelColor(0xFFFF5046);
        builder.setSubmitColor(0xFFFF5046);
        builder.setDate(selectedDate);
        builder.setRangDate(startDate, endDate);
        builder.build().show();

    }

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // One watcher serves whichever field is edited. The right action is clickable with
            // selector colors only while StringUtils.isBlank reports the text as non-blank;
            // otherwise it is unclickable and gray.
            if (!StringUtils.isBlank(s.toString())) {
                mTitleBar.getRightViewAndVisible().setClickable(true);
                mTitleBar.getRightViewAndVisible()
                        .setTextColor(getResources().getColorStateList(R.drawable.txt_clickable_selector));
            } else {
                mTitleBar.getRightViewAndVisible().setClickable(false);
                mTitleBar.getRightViewAndVisible()
                        .setTextColor(getResources().getColorStateList(R.color.public_base_txt_gray355));
            }
        }
    };

    // 将编辑框的光标移到末尾
    private void EditViewCursor(ClearEditText editText) {
        String text = editText.getText().toString();
        if (text.length() > 0) {
            editText.setSelection(text.length());
        }
    }

    /**
     * Created lazily as cancelable. hideProgressDialog drops the instance, so the next show builds
     * a new one.
     */
    private LoadingDialog getLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.initView();
            mLoadingDialog.setCancelable(true);
        }
        return mLoadingDialog;
    }

    // 隐藏键盘
    private void hideKeyboard() {
        // The birthday type and unknown types have no mEditText, so no keyboard call is made.
        if (ValidationUtils.isNull(mEditText)) return;
        InputMethodManager imm = ((InputMethodManager) mEditText.getContext().getSystemService(
                INPUT_METHOD_SERVICE));
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Exceptions from setting the message or showing the dialog are printed and swallowed, and the
     * dialog is returned regardless.
     */
    private LoadingDialog showProgressDialog(String msg) {
        try {
            getLoadingDialog().setMessage(msg);
            getLoadingDialog().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getLoadingDialog();
    }

    private void hideProgressDialog() {
        try {
            // Only a dialog that is showing is dismissed and cleared; exceptions are printed and
            // swallowed.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, whether from back or after a successful save, runs this transition after
        // super.finish().
        overridePendingTransition(R.anim.do_nothing_animate, R.anim.push_up_out);
    }
}
