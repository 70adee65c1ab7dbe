/*
 * Shows an alternate phone-login screen on the shared phone-input layout, with the bottom
 * description shown and the title, hint and button relabelled for login. Typing enables the button
 * only at exactly 11 characters. The button and the keyboard's Next action both route to
 * sendVerify, which either reopens the verify page or asks the presenter to send a code. The
 * presenter is passed to the constructor and is recovered from the host LoginActivity after
 * recreation. dispatchTouchEvent hides the keyboard for touches outside the field.
 */
package com.obtara.claw.login.feature.phone.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.claw.login.R;
import com.obtara.claw.login.feature.phone.LoginActivity;
import com.obtara.claw.login.feature.phone.base.InputBaseActivity;
import com.obtara.claw.login.feature.phone.presenter.PhoneLoginPresenter;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.res.widget.ClearEditText;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ResourceUtils;

public class PhoneInput2Fragment extends BaseFragment implements View.OnClickListener {
	private ClearEditText mPhoneView;
	private Button mConfirmBtn;
	/**
	 * Global bounds of the phone field, measured once after layout and empty until then.
	 */
	private Rect mAccountRect = new Rect();
	private PhoneLoginPresenter mPresenter;

	public PhoneInput2Fragment() {
	}

	public PhoneInput2Fragment(PhoneLoginPresenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public void setupFragmentComponent(@NonNull AppComponent appComponent) {

	}

	/**
	 * No arguments are set, so only the constructor carries the presenter; an instance that the
	 * system recreates depends on initView to fetch it again.
	 */
	public static PhoneInput2Fragment newInstance(PhoneLoginPresenter presenter) {
		PhoneInput2Fragment phoneBindFragment = new PhoneInput2Fragment(presenter);
		return  phoneBindFragment;
	}

	@Override
	public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A non-null state means the empty constructor was used on recreation, so the presenter is
		// pulled from the host; it stays null if the host is not a LoginActivity.
		if (savedInstanceState != null && getLoginActivity() != null) {
			mPresenter = getLoginActivity().getPresenter();
		}
		View view = inflater.inflate(R.layout.login_phone_input_fragment, container, false);
		bindView(view);
		setPageNode(new PageNode("登录页"));
		// Reported on every view creation, including after recreation.
		ActionNodeReport.reportShow(PageNames.buildPagePath(this), "其它手机号");
		return view;
	}

	private void bindView(View view) {
		mPhoneView = view.findViewById(R.id.phone_edit);
		mConfirmBtn = view.findViewById(R.id.entry_button);
		mPhoneView.setVisibility(View.VISIBLE);
		view.findViewById(R.id.line).setVisibility(View.VISIBLE);
		view.findViewById(R.id.tv_desc_bottom).setVisibility(View.VISIBLE);
		((TextView)view.findViewById(R.id.tv_title)).setText(ResourceUtils.getString3(R.string.login_phone));
		((TextView)view.findViewById(R.id.tv_desc)).setText(ResourceUtils.getString3(R.string.login_input_usable_phone));
		mConfirmBtn.setText(ResourceUtils.getString3(R.string.login));
		mConfirmBtn.setOnClickListener(this);
		mConfirmBtn.setEnabled(false);
		initEditView();
		MyTitleBar titleBar = view.findViewById(R.id.title_bar);
		titleBar.setSimpleMode("");
		titleBar.setLeftDrawable(R.drawable.public_ic_back_black);
		titleBar.applyImmersionLayout();
	}

	private void initEditView() {
		// getLoginActivity() is used here without a null check, so the host must be a
		// LoginActivity.
		getLoginActivity().showSoftInput(mPhoneView);
		mPhoneView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Next calls sendVerify straight away, whatever the current length of the text.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					sendVerify();
					return true;
				}
				return false;
			}
		});
		// Posted so that the field is measured after it has been laid out.
		mPhoneView.post(new Runnable() {
			@Override
			public void run() {
				//获取可视的view旁边的位置，在后续执行隐藏键盘操作
				mPhoneView.getGlobalVisibleRect(mAccountRect);
			}
		});

		mPhoneView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					// The button is enabled for exactly 11 characters only; any other length,
					// including 0 after clearing, disables it.
					int length = s.length();
					// 有输入时，根据用户输入的帐号更新UI
					mConfirmBtn.setEnabled(length == 11);
				}
			}
		});
	}

	@Override
	public void initData(@Nullable Bundle savedInstanceState) {

	}

	@Override
	public void setData(@Nullable Object data) {

	}


	public LoginActivity getLoginActivity() {
		if (getActivity() instanceof LoginActivity) {
			return (LoginActivity)getActivity();
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.entry_button) {
			ActionNodeReport.reportShow(PageNames.buildPagePath(this), "其它手机号", MapUtil.toMap("type", "一键登录"));
			sendVerify();
		}
	}

	private void sendVerify() {
		// Held as InputBaseActivity because only its countdown and verify-page methods are needed
		// here; the method returns early when the host is not a LoginActivity.
		InputBaseActivity activity = getLoginActivity();
		if (ValidationUtils.isNull(activity)) {
			return;
		}
		String phone = mPhoneView.getText().toString();
		// A number that the presenter reports as not new, while the host countdown is still
		// running, reopens the verify page and no new code is requested.
		if (!mPresenter.isNewPhone(phone)) {
			if (activity.getCountDownHandler() != null && activity.getCountDownHandler().isRunning()) {
				activity.gotoVerifyPage();
				return;
			}
		}
		mPresenter.sendVerifyCode(phone, false);
	}

	public void dispatchTouchEvent(int x, int y) {
		// An empty rect contains no point, so touches made before the posted measurement always
		// hide the keyboard.
		if (!mAccountRect.contains(x, y)) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(mPhoneView.getWindowToken(), 0);
		}
	}

}
