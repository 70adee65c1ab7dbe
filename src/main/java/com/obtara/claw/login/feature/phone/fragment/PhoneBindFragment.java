/*
 * Shows the phone-binding screen: one phone field whose confirm button is enabled only at exactly
 * 11 characters. The button and the keyboard's Next action both lead to sendVerify, which either
 * reopens the verify page or asks the presenter to send a code. The presenter comes in through the
 * constructor and, after the system recreates the fragment, is taken back from the host
 * InputBaseActivity in initView. The source tag travels in the arguments Bundle, is read in
 * onViewCreated and is attached to the show and click reports. dispatchTouchEvent hides the
 * keyboard for touches outside the field, using bounds measured once after layout.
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
import com.obtara.claw.login.feature.phone.base.InputBaseActivity;
import com.obtara.claw.login.feature.phone.presenter.PhoneLoginPresenter;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.res.widget.ClearEditText;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ResourceUtils;

public class PhoneBindFragment extends BaseFragment implements View.OnClickListener {
	private ClearEditText mPhoneView;
	private Button mConfirmBtn;
	/**
	 * Global on-screen bounds of the phone field, filled once after layout by the runnable posted
	 * in initEditView; empty until then.
	 */
	private Rect mAccountRect = new Rect();
	private PhoneLoginPresenter mPresenter;
	/**
	 * Origin tag from the arguments Bundle; null until onViewCreated runs, or when no arguments
	 * were set.
	 */
	private String source;

	/**
	 * Only the source goes into the arguments, so only it survives recreation; the presenter lives
	 * in a field and is lost when the system rebuilds the fragment with the empty constructor.
	 */
	public static PhoneBindFragment newInstance(PhoneLoginPresenter presenter, String source) {
		PhoneBindFragment phoneBindFragment = new PhoneBindFragment(presenter);
		Bundle bundle = new Bundle();
		bundle.putString("source", source);
		phoneBindFragment.setArguments(bundle);
		return  phoneBindFragment;
	}

	public PhoneBindFragment() {
	}

	public PhoneBindFragment(PhoneLoginPresenter presenter) {
		mPresenter = presenter;
	}


	@Override
	public void setupFragmentComponent(@NonNull AppComponent appComponent) {

	}

	@Override
	public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A non-null state means the system recreated this fragment through the empty constructor,
		// which leaves mPresenter null, so the presenter is taken back from the host; if the host
		// is not an InputBaseActivity it stays null.
		if (savedInstanceState != null && getInputActivity() != null) {
			mPresenter = getInputActivity().getPresenter();
		}
		View view = inflater.inflate(R.layout.login_phone_input_fragment, container, false);
		bindView(view);
		setPageNode(new PageNode("绑定手机号页"));
		return view;
	}

	private void bindView(View view) {
		mPhoneView = view.findViewById(R.id.phone_edit);
		mConfirmBtn = view.findViewById(R.id.entry_button);
		((TextView)view.findViewById(R.id.tv_title)).setText(ResourceUtils.getString3(R.string.login_bind_phone));
		((TextView)view.findViewById(R.id.tv_desc)).setText(ResourceUtils.getString3(R.string.login_bind_hint2));
		mConfirmBtn.setText(ResourceUtils.getString3(R.string.login_bind));
		mPhoneView.setVisibility(View.VISIBLE);
		view.findViewById(R.id.line).setVisibility(View.VISIBLE);
		view.findViewById(R.id.tv_desc_bottom).setVisibility(View.GONE);
		mConfirmBtn.setOnClickListener(this);
		// Starts disabled because the field is empty; only the text watcher in initEditView
		// enables it.
		mConfirmBtn.setEnabled(false);
		initEditView();
		initTitleBar(view);
	}

	private void initEditView() {
		// getInputActivity() is used here without a null check, so the fragment must be hosted by
		// an InputBaseActivity or this line throws.
		getInputActivity().showSoftInput(mPhoneView);
		// Posted so that the rect is measured after layout, when the field has a size.
		mPhoneView.post(new Runnable() {
			@Override
			public void run() {
				//获取可视的view旁边的位置，在后续执行隐藏键盘操作
				mPhoneView.getGlobalVisibleRect(mAccountRect);
			}
		});

		mPhoneView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Next on the keyboard calls sendVerify directly, whatever the current length of
				// the text.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					sendVerify();
					return true;
				}
				return false;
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
					int length = s.length();
					// 有输入时，根据用户输入的帐号更新UI
					mConfirmBtn.setEnabled(length == 11);
				}
			}
		});
	}

	private void initTitleBar(View view) {
		MyTitleBar titleBar = view.findViewById(R.id.title_bar);
		titleBar.setSimpleMode("");
		titleBar.setLeftDrawable(R.drawable.public_ic_back_black);
		titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		// The show report is sent only when arguments exist, and newInstance always sets them.
		if(ValidationUtils.isNotNull(bundle)){
			source = bundle.getString("source");
			ActionNodeReport.reportShow(PageNames.buildPagePath(this), MapUtil.toMap("source", source));
		}
	}

	@Override
	public void initData(@Nullable Bundle savedInstanceState) {

	}

	@Override
	public void setData(@Nullable Object data) {

	}


	public InputBaseActivity getInputActivity() {
		if (getActivity() instanceof InputBaseActivity) {
			return (InputBaseActivity)getActivity();
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.entry_button) {
			sendVerify();
		}
	}

	private void sendVerify() {
		// The click is reported before the host check, so it is logged even when sendVerify
		// returns early.
		ActionNodeReport.reportClick(PageNames.buildPagePath(this), "绑定", MapUtil.toMap("source", source));
		InputBaseActivity activity = getInputActivity();
		if (ValidationUtils.isNull(activity)) {
			return;
		}
		String phone = mPhoneView.getText().toString();
		// If the presenter says the number is not new and the host's countdown is still running,
		// the verify page reopens and no code is requested; in every other case a code is
		// requested for the field's current text.
		if (!mPresenter.isNewPhone(phone)) {
			if (activity.getCountDownHandler() != null && activity.getCountDownHandler().isRunning()) {
				activity.gotoVerifyPage();
				return;
			}
		}
		mPresenter.sendVerifyCode(phone, false);
	}

	public void dispatchTouchEvent(int x, int y) {
		// x and y must be in the same global coordinates that getGlobalVisibleRect uses. An empty
		// rect contains no point, so until the posted measurement runs, every touch hides the
		// keyboard.
		if (!mAccountRect.contains(x, y)) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(mPhoneView.getWindowToken(), 0);
		}
	}

}
