/*
 * Shows and edits the signed-in user's profile: id, nickname, birthday, gender and signature.
 * initData fills the rows from the UserInfo passed in the intent, and onEvent redraws them when a
 * UserInfoHolder event is delivered. Nickname and signature edits open ChgUserinfoActivity with
 * the current user. Birthday and gender are edited here with a date picker and an action sheet,
 * and each is sent to UserApi.updateUserInfo together with the unchanged fields. onCreate starts a
 * birthday-range request; its result arrives in getBirthdayRangeInfo and sets the picker's bounds.
 */
package com.obtara.module.claw.personal.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.VolleyError;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.EventBusManager;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.holder.Placeholder;
import com.obtara.common.res.holder.UserInfoHolder;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.res.utils.DateUtils;
import com.obtara.common.res.widget.ActionSheet;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.birthdayrange.BirthdayRangeBean;
import com.obtara.module.claw.R;
import com.obtara.module.claw.personal.presenter.BirthdayRangePresenter;
import com.obtara.module.claw.personal.view.InfoLayout;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.core.api.locator.ServiceLocator;

import app.lib.birthday.age.AgeUtils;
import app.daterange.DateRangeSelector;
import app.datesplit.DateSplitter;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for a Serializable UserInfo. It is read in initData and forwarded to
     * ChgUserinfoActivity.
     */
    public static final String KEY_USER_INFO = "key_user_info";

    private InfoLayout mLayoutId;
    private InfoLayout mLayoutNickName;
    private InfoLayout mLayoutBirthday;
    private InfoLayout mLayoutGender;
    private InfoLayout mLayoutSignature;
    /**
     * Current profile. It is set from the intent, from incoming events and from a successful
     * gender update. The picker and action-sheet callbacks dereference it without a null check.
     */
    private UserInfo mUserInfo;
    private MyTitleBar mTitleBar;

    /**
     * Last picked date, with mMonth zero-based as in Calendar. setBirthday formats it, and the
     * picker uses it as the default when DateRangeSelector returns no date.
     */
    private int mYear = 2002;
    private int mMonth = 0;
    private int mDay = 1;

    /**
     * Profile birthday string, passed to DateRangeSelector to choose the picker's initial date. It
     * stays null until setView sees a non-blank birthday.
     */
    private String targetBirthday = null;

    /**
     * Raw minimum and maximum birthday strings from the range response, also passed to
     * DateRangeSelector.
     */
    private String min = null;

    private String max = null;

    /**
     * The min and max strings split by DateSplitter. Elements 0, 1 and 2 go straight to
     * Calendar.set as year, month and day for the picker's range.
     */
    Integer[] minList = null;

    Integer[] maxList = null;

    /**
     * Birthday followed by the age text in parentheses, as shown in the birthday row.
     */
    String birthdayShow = null;


    /**
     * Builds a presenter bound to this activity and asks it to load the range. The result comes
     * back through getBirthdayRangeInfo; until then the picker uses its fallback bounds.
     */
    private void getBirthdayRange() {
        BirthdayRangePresenter birthdayRangePresenter = new BirthdayRangePresenter();
        birthdayRangePresenter.setPersonalInfoActivity(this);
        birthdayRangePresenter.loadBirthdayRangeInfo();
    }

    /**
     * 序列化生日
     *
     * @return 生日
     */
    private String setBirthday() {
        // Pads to two digits. mMonth is zero-based, so a value below 9 means a month of 1 to 9
        // once one is added. For 2002, mMonth 0 and mDay 1 the result is 2002-01-01; for mMonth 10
        // and mDay 25 it is 2002-11-25.
        String month = mMonth < 9 ? "0" : "";
        String day = mDay < 10 ? "0" : "";
        return mYear + "-" + month + (mMonth + 1) + "-" + day + mDay;
    }

    /**
     * 修改个人信息之生日
     */
    private void setUserForBirthday() {
        showDatePickerView();
    }

    private void setUserForGender() {
        Map<String, String> map = new HashMap<>();
        map.put("target", "");
        if (mUserInfo != null) {
            // Asks for confirmation before opening the gender sheet, since the prompt says gender
            // can be changed only once. Nothing happens when no user is loaded.
            DialogHelper.showConfirmDialog(this,  "性别只能被修改一次", "", "", "", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showGenderActionSheet();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 修改个人信息之昵称
     */
    private void setUserForNikeName() {
        Map<String, String> map = new HashMap<>();
        map.put("target", "");
        // Opens the edit screen in nickname mode; the change itself is made and saved there.
        showActivity(this, ChgUserinfoActivity.INFO_TYPE_NICKNAME);
    }

    /**
     * 修改个人信息之签名
     */
    private void setUserForSign() {
        showActivity(this, ChgUserinfoActivity.INFO_TYPE_SIGN);
    }

    private void setUserInfo(String nickName, String birthday, final String sign, String gender) {
        // All four fields are sent, so callers pass current values for the fields they leave
        // unchanged. Gender travels as a string.
        ServiceLocator.getInstance().getService(UserApi.class).updateUserInfo(this, nickName, birthday, sign, gender, new com.android.volley.p.b.BaseVolleyHandler<UserInfo>() {
            @Override
            public void onDelivered(UserInfo userInfo, VolleyError error) {
                if (error != null) {
                    // A missing connection gets a snackbar, and any other error gets a dialog with
                    // the error message. In both cases nothing is saved.
                    if (error instanceof NoConnectionError) {
                        SnackbarUtils.showMessage(PersonalInfoActivity.this, ResourceUtils.getString(R.string.claw_not_network));
                    } else {
                        DialogHelper.showDialog(PersonalInfoActivity.this, error.getMessage(), "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                    return;
                }
                if (ValidationUtils.isNotNull(userInfo)) {
                    // Saves the returned user through the login service looked up by route path,
                    // when that service is available. It then posts the user on both buses; the
                    // EventBusManager post carries the event type that onEvent takes, which
                    // redraws this screen.
                    LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
                    if (loginService != null) {
                        loginService.saveUser(userInfo);
                    }
                    EventBusManager.getInstance().post(new com.obtara.module.claw.report.model.UserInfoHolder(userInfo));
                    RxBus.getInstance().post(new UserInfoHolder(userInfo));
                    RxBus.getInstance().post(new Placeholder());
                }
            }
        });
    }

    private void setView(UserInfo userInfo) {
        // Fills the rows from userInfo. A blank nickname leaves its row as it was, while a blank
        // birthday or signature shows placeholder text.
        mLayoutId.setRightText(userInfo.getUniqid());
        if (!StringUtils.isBlank(userInfo.getNickname())) {
            mLayoutNickName.setRightEmojiText(userInfo.getNickname());
        }
        if (StringUtils.isBlank(userInfo.getBirthday())) {
            mLayoutBirthday.setRightText(ResourceUtils.getString(R.string.claw_no_birthday));
        } else {
            targetBirthday = userInfo.getBirthday();
            String ageStr = AgeUtils.getAgeText(userInfo.getBirthday());
            birthdayShow = userInfo.getBirthday() + "(" + ageStr + ")";
            mLayoutBirthday.setRightText(birthdayShow);
        }
        // Gender 0 shows as woman and 1 as man, and both lock the row and hide its arrow. Any
        // other value reads as not set and makes the row clickable with its arrow visible.
        if (userInfo.getGender() == 0) {
            mLayoutGender.setRightText(ResourceUtils.getString(R.string.claw_woman));
            mLayoutGender.setClickable(false);
            mLayoutGender.findViewById(R.id.txt_arrow).setVisibility(View.GONE);
        } else if (userInfo.getGender() == 1) {
            mLayoutGender.setRightText(ResourceUtils.getString(R.string.claw_man));
            mLayoutGender.setClickable(false);
            mLayoutGender.findViewById(R.id.txt_arrow).setVisibility(View.GONE);
        } else {
            mLayoutGender.setRightText(ResourceUtils.getString(R.string.claw_no_setting) + "   ");
            mLayoutGender.setClickable(true);
            mLayoutGender.findViewById(R.id.txt_arrow).setVisibility(View.VISIBLE);
        }


        if (StringUtils.isBlank(userInfo.getSignature())) {
            mLayoutSignature.setRightText(ResourceUtils.getString(R.string.claw_no_setting));
        } else {
            mLayoutSignature.setRightText(userInfo.getSignature());
        }
    }

    /**
     * 跳到修改页面
     */
    private void showActivity(Context context, int infoType) {
        // Passes the info type and the whole current user to ChgUserinfoActivity. The new screen
        // slides in from below while this one stays still.
        Intent intent = new Intent(context, ChgUserinfoActivity.class);
        intent.putExtra(ChgUserinfoActivity.INTENT_INFO_TYPE, infoType);
        intent.putExtra(KEY_USER_INFO, mUserInfo);
        startActivity(intent);
        overridePendingTransition(R.anim.push_up_in,
                R.anim.do_nothing_animate);
    }

    private void showDatePickerView() {
        // All three calendars start at the current time: the selected date, the earliest date and
        // the latest date.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The lower bound falls back to 1 January 1900 when no minimum list is set; otherwise it
        // comes from the split minimum.
        if (ValidationUtils.isEmptyArray(minList) && minList == null) {
            startDate.set(1900, 0, 1);
        } else {
            startDate.set(minList[0], minList[1], minList[2]);
        }
        // Without a maximum list, the upper bound stays at the current date.
        if (ValidationUtils.isEmptyArray(maxList) || maxList == null) {
        } else {
            endDate.set(maxList[0], maxList[1], maxList[2]);
        }

        // DateRangeSelector picks the initial date from the range and the stored birthday. When it
        // returns null, the last picked date is used, which is 2002-01-01 before any pick.
        Integer[] datas = DateRangeSelector.chooseDate(min, max, targetBirthday);
        if (datas != null) {
            selectedDate.set(datas[0], datas[1], datas[2]);
        } else {
            selectedDate.set(mYear, mMonth, mDay);// 设置默认时间
        }

        final TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Stores the pick in the fields setBirthday reads. Even a rejected future date
                // stays there and becomes the fallback default next time.
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                if (DateUtils.isFutureDate(mYear, mMonth, mDay)) {
                    SnackbarUtils.showMessage(PersonalInfoActivity.this, "对不起，你不能设置当前时间以后的某个时期");
                } else {
                    // A past or present date is formatted and sent with the other fields
                    // unchanged; the reply is handled in setUserInfo.
                    String birthday = setBirthday();
                    if (ValidationUtils.isNotNull(birthday)) {
                        setUserInfo(mUserInfo.getNickname(), birthday, mUserInfo.getSignature(), String.valueOf(mUserInfo.getGender()));
                    }
                }
            }
        });
        // Picker buttons get empty labels and a dark text colour. The selected date is set on the
        // builder and set again on the built view after show.
        builder.setCancelText("");
        builder.setSubmitText("");
        builder.setCancelColor(0xFF121212);
        builder.setSubmitColor(0xFF121212);
        builder.setDate(selectedDate);
        builder.setRangDate(startDate, endDate);
        TimePickerView pvTime = builder.build();
        pvTime.show();

        pvTime.setDate(selectedDate);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.claw_activity_personal_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mLayoutNickName = (InfoLayout) findViewById(R.id.layout_nick_name);
        mLayoutNickName.setOnClickListener(this);
        mLayoutId = (InfoLayout) findViewById(R.id.layout_id);
        mLayoutId.setArrowVisible(View.GONE);
        mLayoutBirthday = (InfoLayout) findViewById(R.id.layout_birthday);
        mLayoutBirthday.setOnClickListener(this);
        mLayoutGender = (InfoLayout) findViewById(R.id.layout_gender);
        mLayoutGender.setOnClickListener(this);
        mLayoutGender.setArrowVisible(View.GONE);
        mLayoutSignature = (InfoLayout) findViewById(R.id.layout_introduction);
        mLayoutSignature.setOnClickListener(this);
        mTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
        mTitleBar.setTitleText(ResourceUtils.getString(R.string.claw_personal_info));
        mTitleBar.setLeftDrawable(R.drawable.icon_back_black);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // Only a UserInfo passed in the intent fills the screen here. Otherwise the rows keep
        // their layout defaults until an event arrives.
        if (getIntent() != null && getIntent().getSerializableExtra(KEY_USER_INFO) != null) {
            mUserInfo = (UserInfo) getIntent().getSerializableExtra(KEY_USER_INFO);
            setView(mUserInfo);
        }
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        setPageNode(new com.jess.arms.base.page.PageNode(""));
    }

    @Override
    public void onClick(View v) {
        // Each row opens its editor and then reports a click for this page. Gender goes straight
        // to the action sheet, without the confirmation dialog in setUserForGender.
        if (v.getId() == R.id.layout_nick_name) {
            setUserForNikeName();
            ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(this), "");
        } else if (v.getId() == R.id.layout_birthday) {
            setUserForBirthday();
            ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(this), "");
        } else if (v.getId() == R.id.layout_introduction) {
            setUserForSign();
            ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(this), "");
        } else if (v.getId() == R.id.layout_gender) {
            showGenderActionSheet();
            ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(this), "");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the birthday-range load after the base class has set up the activity.
        getBirthdayRange();
    }


    private void showGenderActionSheet() {
        ActionSheet.ActionSheetBuilder actionSheetBuilder = ActionSheet.builder(this);
        actionSheetBuilder.setTitle("");
        // Item order comes from the claw_modify_user_gender array, and the picked index decides
        // the gender that is sent.
        actionSheetBuilder.setOtherItems(getResources().getStringArray(R.array.claw_modify_user_gender));
        actionSheetBuilder.setCancelText("");
        actionSheetBuilder.setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onItemClick(ActionSheet actionSheet, final int index) {
                Map<String, String> map = new HashMap<>();
                if (index == 1) {
                    map.put("target", "");
                }else {
                    map.put("target", "");
                }
                //修改性别
                ServiceLocator.getInstance().getService(UserApi.class).updateUserInfo(this, mUserInfo.getNickname(), mUserInfo.getBirthday(), mUserInfo.getSignature(), String.valueOf(index != 0 ? 0 : 1), new com.android.volley.p.b.BaseVolleyHandler<UserInfo>() {
                    @Override
                    public void onDelivered(final UserInfo userInfo, VolleyError error) {
                        // Does nothing if the screen closed while the request ran. Errors are not
                        // shown, and the click report below runs whether or not a user came back.
                        if (PersonalInfoActivity.this.isFinishing()) {
                            return;
                        }
                        if(ValidationUtils.isNotNull(userInfo)){
                            mUserInfo = userInfo;
                            // Overwrites the returned gender with the value derived from the
                            // index, so the local copy matches what was sent: index 0 gives 1.
                            mUserInfo.setGender( index == 0 ? 1 : 0);
                            LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
                            if (loginService != null) {
                                loginService.saveUser(userInfo);
                            }
                            EventBusManager.getInstance().post(new com.obtara.module.claw.report.model.UserInfoHolder(userInfo));
                            RxBus.getInstance().post(new UserInfoHolder(userInfo));
                            RxBus.getInstance().post(new Placeholder());
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("target", "修改性别成功");
                        ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(PersonalInfoActivity.this), "性别保存完成");
                    }
                });
            }

            @Override
            public void onCancel(ActionSheet actionSheet) {

            }

            @Override
            public void onDismiss2(ActionSheet actionSheet) {

            }
        });
        actionSheetBuilder.show();
    }

    /**
     * Event-bus subscriber. When a posted holder carries a user, it replaces the current user and
     * redraws the rows; this includes the holder setUserInfo posts after a birthday update.
     */
    @Subscriber
    public void onEvent(com.obtara.module.claw.report.model.UserInfoHolder userInfoEvent) {
        if (userInfoEvent.getUserInfo() != null) {
            mUserInfo = userInfoEvent.getUserInfo();
            setView(userInfoEvent.getUserInfo());
        }
    }

    /**
     * Presenter callback. A null bean keeps the earlier range; otherwise both strings and their
     * split lists are replaced together.
     */
    public void getBirthdayRangeInfo(BirthdayRangeBean birthdayRangeBean) {
        if (ValidationUtils.isNotNull(birthdayRangeBean)) {
            min = birthdayRangeBean.getMin();
            max = birthdayRangeBean.getMax();

            minList = DateSplitter.splitDate(min);
            maxList = DateSplitter.splitDate(max);
        }
    }
}
