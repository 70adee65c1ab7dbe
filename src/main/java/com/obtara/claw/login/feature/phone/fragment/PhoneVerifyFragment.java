/*
 * Runs the verification-code step of phone login: it shows the masked phone number, opens the
 * keyboard on the code field, and once every digit is entered sends phone and code either to the
 * platform auth presenter (page type 101) or to PhoneLoginPresenter.loginByPhone. The presenter
 * comes in through newInstance, or from the hosting InputBaseActivity after recreation. The same
 * host supplies the page type, the platform data and the CountDownHandler whose ticks drive the
 * resend button. The host is expected to forward touches to dispatchTouchEvent so the keyboard
 * closes when a touch lands outside the code field.
 */
package com.obtara.claw.login.feature.phone.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.MapUtil;
import com.obtara.claw.login.R;
import com.obtara.claw.login.feature.phone.base.CountDownHandler;
import com.obtara.claw.login.feature.phone.base.InputBaseActivity;
import com.obtara.claw.login.feature.phone.presenter.PhoneLoginPresenter;
import com.obtara.claw.login.weiget.VerifyCodeView;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;

/**
 * 验证码输入Fragment
 */
public class PhoneVerifyFragment extends BaseFragment implements View.OnClickListener {
    private PhoneLoginPresenter mPresenter;
    private VerifyCodeView mCodeView;
    private TextView mVerifyBtn;
    /**
     * Global visible bounds of the code view, filled after layout by the runnable posted in
     * bindView and tested in dispatchTouchEvent.
     */
    private Rect mCodeRect = new Rect();
    /**
     * Origin tag read from the arguments in initData and passed along with the login calls and the
     * show report.
     */
    private String source;

    public PhoneVerifyFragment() {
    }

    public PhoneVerifyFragment(PhoneLoginPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * The presenter cannot go into the Bundle, so it travels through the constructor, while source
     * is put in the arguments, which survive recreation.
     */
    public static PhoneVerifyFragment newInstance(PhoneLoginPresenter presenter, String source) {
        PhoneVerifyFragment fragment = new PhoneVerifyFragment(presenter);
        final Bundle args = new Bundle();
        args.putString("source", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflanter, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A saved state means the framework rebuilt the fragment through the no-argument
        // constructor, so mPresenter is empty and is fetched from the host; this must happen
        // before bindView, which reads the masked phone from it.
        if(null != savedInstanceState && getInputActivity() != null){
            mPresenter = getInputActivity().getPresenter();
        }
        View contentView = inflanter.inflate(R.layout.login_phone_input_fragment, container, false);
        bindView(contentView);
        PageNode pageNode1 = new PageNode("输入验证码页");
        setPageNode(pageNode1);
        return contentView;
    }

    private void bindView(View contentView) {
        mCodeView = contentView.findViewById(R.id.verify_code_edit);
        mVerifyBtn = contentView.findViewById(R.id.entry_button);

        //弹出软键盘
        mCodeView.setVisibility(View.VISIBLE);
        getInputActivity().showSoftInput(mCodeView.getEditText());
        //隐藏底部描述
        contentView.findViewById(R.id.tv_desc_bottom).setVisibility(View.GONE);
        // The button starts empty and disabled; its label and enabled state come only from the
        // countdown listener registered in initData.
        mVerifyBtn.setText("");

        ((TextView) contentView.findViewById(R.id.tv_title)).setText(ResourceUtils.getString(R.string.login_input_verify));
        ((TextView) contentView.findViewById(R.id.tv_desc)).setText(ResourceUtils.getFormattedString(R.string.login_bind_send_hint, mPresenter.getEncryptPhone()));
        // Does nothing if the fragment is no longer attached to an InputBaseActivity; otherwise
        // the host's page type picks the backend call.
        mCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                InputBaseActivity activity = getInputActivity();
                if (ValidationUtils.isNull(activity)){
                    return;
                }
                //第三方绑定
                if(activity.getPageType() == 101){
                    activity.getPlatformAuthPresenter().serverAuthCheckPhone(activity.getPlatformType(), activity.getAccessToken(),
                            mPresenter.getPhone(), mCodeView.getEditContent(),source);//登录
                } else {//普通手机号码登录
                    mPresenter.loginByPhone(mPresenter.getPhone(), mCodeView.getEditContent(),source);//登录
                }
            }

            @Override
            public void onInputIncomplete() {

            }
        });
        mVerifyBtn.setOnClickListener(this);
        // Posted so the bounds are read after the view has been laid out and has a size.
        mCodeView.post(new Runnable() {
            @Override
            public void run() {
                mCodeView.getGlobalVisibleRect(mCodeRect);
            }
        });
        mVerifyBtn.setEnabled(false);
        MyTitleBar titleBar = contentView.findViewById(R.id.title_bar);
        titleBar.setLeftDrawable(R.drawable.public_ic_back_black);
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getInputActivity().onBackPressed();
            }
        });
        if (getInputActivity().getPageType() == 100) {
            titleBar.applyImmersionLayout();
        }
    }

    /**
     * The point must be in the same coordinate space that getGlobalVisibleRect used for mCodeRect.
     */
    public void dispatchTouchEvent(int eventX, int eventY) {
        if(!mCodeRect.contains(eventX,eventY)){
            InputMethodManager imm=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mCodeView.getWindowToken(),0);
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // On recreation the button goes straight to the enabled 'send again' state; if the host's
        // handler is still counting, its next tick overwrites that.
        if (savedInstanceState != null) {
            mCountDownListener.onTick(true, ResourceUtils.getString(R.string.login_send_again));
        }
        InputBaseActivity activity = getInputActivity();
        if (ValidationUtils.isNotNull(activity) && ValidationUtils.isNotNull(activity.getCountDownHandler())) {
            activity.getCountDownHandler().setListener(mCountDownListener);
        }
        Bundle extras = getArguments();
        if (ValidationUtils.isNotNull(extras)) {
            source = extras.getString("source");
            // The show report is sent only when arguments exist, so a fragment built without
            // newInstance keeps a null source.
            ActionNodeReport.reportShow(PageNames.getFragmentPagePath(this), MapUtil.toMap("source",source));
        }
    }

    private CountDownHandler.CountDownListener mCountDownListener = new CountDownHandler.CountDownListener() {
        @Override
        public void onTick(boolean canSend, String content) {
            mVerifyBtn.setEnabled(canSend);
            mVerifyBtn.setText(content);
        }
    };

    /**
     * Returns null when detached or hosted by another activity type.
     */
    public InputBaseActivity getInputActivity() {
        if (getActivity() instanceof InputBaseActivity) {
            return (InputBaseActivity) getActivity();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.entry_button) {
            // Resends to the stored phone, which the presenter keeps only after an earlier
            // successful send; true marks the call as a resend for sendCodeSuccess.
            mPresenter.sendVerifyCode(mPresenter.getPhone(), true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCodeView.release();
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }
}
