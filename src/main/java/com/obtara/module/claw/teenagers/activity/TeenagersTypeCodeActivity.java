/*
 * Runs a numeric guardian-password screen whose behaviour depends on an integer mode. The mode
 * picks the prompt, the button text and which extras appear, and it is pushed into
 * TeenagersPasswordPresenter so that later clicks can be routed by mPresenter.getMode().
 * NumberKeyboardAdapter collects the digits and reports each change back here, where the dot
 * images and the enabled state of the next button are updated. initView must run before initData,
 * because changeStatus, called from initData, uses the views and adapter that initView creates. In
 * modes 3 and 4 the back arrow is hidden and finish is blocked, and in mode 4 a one-second timer
 * keeps checking whether the curfew is over.
 */
package com.obtara.module.claw.teenagers.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.teenagers.GridSpacingItemDecoration;
import com.obtara.module.claw.teenagers.TeenagersCurfewManager;
import com.obtara.module.claw.teenagers.TeenagersModeConfig;
import com.obtara.module.claw.teenagers.adapter.NumberKeyboardAdapter;
import com.obtara.module.claw.teenagers.presenter.TeenagersPasswordPresenter;
import com.obtara.module.claw.teenagers.config.TeenagerModeConfig;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class TeenagersTypeCodeActivity extends BaseActivity {

    /**
     * Intent extra key holding the starting mode; show writes it and initData reads it back.
     */
    public static final String INTENT_STATUS = "intent_status";
    private MyTitleBar myTitleBar;
    private TextView mKeyCodeTv;
    private TextView btnNext;
    private ImageView mFirstKey;
    private ImageView mSecondKey;
    private ImageView mThirdKey;
    private ImageView mForthKey;
    private RecyclerView numberKeyboard;
    private NumberKeyboardAdapter mAdapter;

    private TeenagersPasswordPresenter mPresenter;

    /**
     * Title bar text chosen by changeStatus: empty for the password modes and an anti-addiction
     * heading for modes 3 and 4. It is read only in initView.
     */
    private String mTitle;

    /**
     * Clears the keypad and the dots, then sets the presenter's mode and this mode's texts. Modes
     * 0, 3, 4 and 5 also show the find-password link and store the mode in TeenagerModeConfig.
     * Modes 1 and 2 (confirm and set) do neither, so moving between them leaves the stored mode
     * unchanged.
     */
    private void changeStatus(int status) {
        mAdapter.clearInputList();
        updateCodeImg(0);
        mPresenter.setMode(status);
        switch (status) {
            case 0:
                mTitle = "";
                mKeyCodeTv.setText("输入密码");
                btnNext.setText("确认");
                initFindPasswordBtn();
                TeenagerModeConfig.getInstance().setMode(status);
                break;
            case 2:
                mTitle = "";
                mKeyCodeTv.setText("设置密码");
                btnNext.setText("下一步");
                break;
            case 1:
                mTitle = "";
                mKeyCodeTv.setText("确认密码");
                btnNext.setText("确认");
                break;
            case 3:
                // Modes 3 and 4 hide the back arrow, and finish() refuses these modes, so neither
                // the arrow nor a finish() call closes the screen.
                myTitleBar.getLeftView().setVisibility(View.GONE);
                mTitle = "防沉迷提示";
                mKeyCodeTv.setText("今天使用时长已达40分钟，请由监护人输入密码后继续使用");
                // setTextSize(float) uses sp units, so the longer notice is shown at 18sp.
                mKeyCodeTv.setTextSize(18);
                btnNext.setText("确认");
                initFindPasswordBtn();
                // Records that the anti-addiction notice was shown.
                ActionNodeReport.reportShow("防沉迷提示");
                TeenagerModeConfig.getInstance().setMode(status);
                break;
            case 4:
                myTitleBar.getLeftView().setVisibility(View.GONE);
                mTitle = "防沉迷提示";
                mKeyCodeTv.setText("当前处于禁用时间，请由监护人输入密码后继续使用");
                mKeyCodeTv.setTextSize(18);
                btnNext.setText("确认");
                initFindPasswordBtn();
                ActionNodeReport.reportShow("防沉迷提示");
                TeenagerModeConfig.getInstance().setMode(status);
                break;
            case 5:
                mTitle = "";
                mKeyCodeTv.setText("输入密码");
                btnNext.setText("确认");
                initFindPasswordBtn();
                TeenagerModeConfig.getInstance().setMode(status);
            default:
                break;
        }

    }

    /**
     * Starts this screen with intentStatus as its mode; initData reads the value back from
     * INTENT_STATUS.
     */
    public static void show(Context context, int intentStatus) {
        Intent intent = new Intent(context, TeenagersTypeCodeActivity.class);
        intent.putExtra(INTENT_STATUS, intentStatus);
        context.startActivity(intent);
    }

    /**
     * Builds the text 忘记了？找回密码 and colours only the second part. For example, 忘记了？ is 4
     * characters, so the span covers indices 4 to 8. The click listener sits on the whole
     * TextView, so tapping either part opens FindTeenagersPasswdActivity. The method returns
     * quietly when the layout has no find_password_btn view.
     */
    private void initFindPasswordBtn() {

        TextView view = findViewById(R.id.find_password_btn);
        if (view == null) {
            return;
        }

        // 找回密码
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("忘记了？");

        int clickableBeginIndex = builder.length();
        builder.append("找回密码");
        int clickableEndIndex = builder.length();

        ForegroundColorSpan clickableSpan = new ForegroundColorSpan(Color.parseColor("#26D3D3"));
        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start of the span takes the colour,
        // but text added at its end does not.
        builder.setSpan(clickableSpan, clickableBeginIndex, clickableEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        view.setText(builder);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener((v) -> startActivity(new Intent(this, FindTeenagersPasswdActivity.class)));
    }

    /**
     * Wires three listeners, so it must run after initView has set mAdapter, btnNext and
     * myTitleBar.
     */
    private void initListener() {
        mAdapter.setInputListener(new NumberKeyboardAdapter.InputListener() {
            @Override
            public void onInputChanged() {
                // Every digit or backspace tap reaches here, so the dots always match the
                // adapter's input count.
                int inputSize = mAdapter.getInputSize();
                updateCodeImg(inputSize);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is enabled only at four or more digits, so getInputCode returns the
                // typed digits here rather than its empty result for short input.
                String passwd = mAdapter.getInputCode();
                mPresenter.inputPassword(passwd);
                // Routing follows the presenter's mode, which changeStatus keeps in step with the
                // screen.
                switch (mPresenter.getMode()) {

                    // Modes 0, 3 and 4 fall through to the same handler, which receives the
                    // current mode.
                    case 0:
                        // 输入密码
                    case 3:
                        // 防沉迷
                    case 4:
                        // 禁用时段
                        mPresenter.handleModeClick(mPresenter.getMode());
                        break;
                    case 1:
                        // 确认密码
                        mPresenter.confirmAndSavePassword();
                        break;
                    case 2:
                        // 设置密码
                        changeStatus(1);
                        break;
                    case 5:
                        // 输入已保存的密码
                        mPresenter.handleModeClick(mPresenter.getMode());
                }
            }
        });

        myTitleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In confirm mode, back returns to the set step and clears what was typed instead
                // of closing the screen. In modes 3 and 4 the arrow is hidden, and finish() would
                // do nothing there.
                if (mPresenter.getMode() == 1) {
                    changeStatus(2);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 更新输入密码后的图片
     */
    private void updateCodeImg(int inputSize) {
        // The button is disabled first and re-enabled only for four or more digits. For example,
        // three digits select the first three dots and leave the button off. A fifth digit, which
        // the adapter allows, falls to default and looks the same as four.
        btnNext.setEnabled(false);
        switch (inputSize) {
            case 0:
                setKeyCodeSelect(false, false, false, false);
                break;
            case 1:
                setKeyCodeSelect(true, false, false, false);
                break;
            case 2:
                setKeyCodeSelect(true, true, false, false);
                break;
            case 3:
                setKeyCodeSelect(true, true, true, false);
                break;
            case 4:
                btnNext.setEnabled(true);
                setKeyCodeSelect(true, true, true, true);
                break;
            default:
                btnNext.setEnabled(true);
                setKeyCodeSelect(true, true, true, true);
                break;
        }
    }

    private void setKeyCodeSelect(boolean firstCanSelected, boolean secondCanSelected, boolean thirdCanSeleted,
        boolean forthCanSeleted) {
        mFirstKey.setSelected(firstCanSelected);
        mSecondKey.setSelected(secondCanSelected);
        mThirdKey.setSelected(thirdCanSeleted);
        mForthKey.setSelected(forthCanSeleted);
    }

    @Override
    public void finish() {
        // Blocks closing in the anti-addiction modes 3 and 4. This applies to every caller of
        // finish(), including the title bar's back handler.
        if (mPresenter.getMode() != 3 && mPresenter.getMode() != 4) {
            super.finish();
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.claw_activity_teenagers_type_code;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The presenter is created before changeStatus, which calls mPresenter.setMode.
        mPresenter = new TeenagersPasswordPresenter(this);
        Intent intent = getIntent();
        // A mode passed in the intent takes precedence; hasExtra makes the default 0 unreachable.
        if (intent != null && intent.hasExtra(INTENT_STATUS)) {
            int intentStatus = intent.getIntExtra(INTENT_STATUS, 0);
            changeStatus(intentStatus);

            if (intentStatus == 4) {
                // Mode 4 only: a timer ticks once a second off the main thread, checks whether the
                // curfew period has ended and, once it has, asks the presenter to disable
                // anti-addiction with argument 2. The subscription is kept in mSubscriptions.
                mSubscriptions.add(Observable.interval(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(new ErrorToastSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (!TeenagersCurfewManager.isCurfewTime()) {
                            mPresenter.disableAntiAddiction(TeenagersTypeCodeActivity.this, 2);
                        }
                    }
                }));
            }
        } else {
            // Without an extra, the mode is 0 if teenager mode is already on. Otherwise it is 5
            // when a password has been saved, else 2 to set a new one.
            if (TeenagersModeConfig.getInstance().isModeEnabled()) {
                changeStatus(0);
            } else {
                if (AppPrefs.getPrefs().getBoolean(TeenagersPasswordPresenter.PASSWORD_SAVE, false)) {
                    changeStatus(5);
                } else {
                    changeStatus(2);
                }
            }
        }
        // Listeners are attached after the first changeStatus, so no input listener is set yet
        // while that call clears the keypad.
        initListener();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Looks up every view and builds the keypad; changeStatus and initListener depend on these
        // fields.
        myTitleBar = (MyTitleBar) findViewById(R.id.myTitleBar);
        // Uses mTitle as it stands at the moment this runs.
        myTitleBar.setTitleText(mTitle);
        myTitleBar.setLeftDrawable(R.drawable.icon_back_black);

        mKeyCodeTv = (TextView) findViewById(R.id.type_code_title);
        btnNext = (TextView) findViewById(R.id.btn_next);
        // Stays disabled until four digits have been entered.
        btnNext.setEnabled(false);
        mFirstKey = (ImageView) findViewById(R.id.first_code);
        mSecondKey = (ImageView) findViewById(R.id.second_code);
        mThirdKey = (ImageView) findViewById(R.id.third_code);
        mForthKey = (ImageView) findViewById(R.id.forth_code);
        numberKeyboard = (RecyclerView) findViewById(R.id.number_keyboard);

        // 设置number键盘
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        numberKeyboard.setLayoutManager(manager);
        numberKeyboard.addItemDecoration(new GridSpacingItemDecoration(3, UiUtils.dpToPx(6), true));
        numberKeyboard.setHasFixedSize(true);
        mAdapter = new NumberKeyboardAdapter();

        numberKeyboard.setAdapter(mAdapter);
    }

    /**
     * Nothing is injected here; initData builds the presenter directly.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }
}
