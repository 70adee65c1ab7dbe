/*
 * Shows the main login screen: a phone field, an agreement toggle with two tappable legal links,
 * social login buttons and markers for the last login channel used. The clicked flag holds the
 * toggle state and gates every action in onClick; while it is false, each tap only shows a failure
 * snackbar. The confirm button is enabled at exactly 11 characters. A confirmed phone goes through
 * a network check and then sendVerify, which either reopens the verify page or asks the presenter
 * to send a code. The social buttons delegate to the host LoginActivity, and dispatchTouchEvent
 * hides the keyboard for touches outside the freshly measured phone field.
 */
package com.obtara.claw.login.feature.phone.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.obtara.claw.login.R;
import com.obtara.claw.login.feature.phone.LoginActivity;
import com.obtara.claw.login.feature.phone.presenter.PhoneLoginPresenter;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.widget.ClearEditText;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.RouterUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ResourceUtils;

public class PhoneInputFragment extends BaseFragment implements View.OnClickListener {
	private ClearEditText mPhoneView;
	private Button mConfirmBtn;
	private ImageView mLastLogin;
	/**
	 * Reused buffer for the field's global bounds, refreshed on every dispatchTouchEvent call.
	 */
	private Rect mAccountRect = new Rect();
	private LinearLayout protoDescSelectLl;
	private ImageView protoDescSelect;
	/**
	 * Agreement toggle state. A new instance starts unchecked, and this class never writes the
	 * flag to saved state.
	 */
	private boolean clicked = false;
	private PhoneLoginPresenter mPresenter;

	public PhoneInputFragment() {
	}

	public PhoneInputFragment(PhoneLoginPresenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public void setupFragmentComponent(@NonNull AppComponent appComponent) {

	}

	/**
	 * Only the constructor carries the presenter; after system recreation, initView restores it
	 * from the host.
	 */
	public static PhoneInputFragment newInstance(PhoneLoginPresenter presenter) {
		PhoneInputFragment phoneInputFragment = new PhoneInputFragment(presenter);
		return  phoneInputFragment;
	}

	@Override
	public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// When recreated through the empty constructor, mPresenter is null, so it is taken from
		// the host LoginActivity; for any other host it stays null.
		if (savedInstanceState != null && getLoginActivity() != null) {
			mPresenter = getLoginActivity().getPresenter();
		}
		View view = inflater.inflate(R.layout.login_phone_fragment, container, false);
		setPageNode(new PageNode("登录页"));
		// Reported on every view creation, before the views are bound.
		ActionNodeReport.reportShow(PageNames.buildPagePath(this), MapUtil.toMap("type", "普通登录"));
        bindView(view);
		return view;
	}

	private void bindView(View view) {
		protoDescSelectLl = view.findViewById(R.id.proto_desc_select_ll);
		protoDescSelect = view.findViewById(R.id.proto_desc_select);
		// The icon is chosen from the current flag, so a view rebuilt while the fragment still
		// exists matches the stored state.
		if (clicked) {
			protoDescSelect.setImageDrawable(ResourceUtils.getDrawable3(R.drawable.proto_select_icon));
		} else {
			protoDescSelect.setImageDrawable(ResourceUtils.getDrawable3(R.drawable.proto_unselect_icon));
		}
		protoDescSelectLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the flag and swaps the icon together, which keeps the two in
				// step.
				if (clicked) {
					clicked = false;
					protoDescSelect.setImageDrawable(ResourceUtils.getDrawable3(R.drawable.proto_unselect_icon));
				} else {
					clicked = true;
					protoDescSelect.setImageDrawable(ResourceUtils.getDrawable3(R.drawable.proto_select_icon));
				}
			}
		});
		mPhoneView = view.findViewById(R.id.phone_edit);
		mConfirmBtn = view.findViewById(R.id.entry_button);
		mLastLogin = view.findViewById(R.id.login_last_channel);
		// 上次使用的登录方式：4 为手机号
		if (AppPrefs.getPrefs().getInt("last_using_key", -1) == 4) {
			mLastLogin.setVisibility(View.VISIBLE);
		} else {
			mLastLogin.setVisibility(View.GONE);
		}
		mConfirmBtn.setOnClickListener(this);
		mConfirmBtn.setEnabled(false);
		initEditText();
		initProtoText(view);
		view.findViewById(R.id.login_wechat).setOnClickListener(this);
		view.findViewById(R.id.login_qq).setOnClickListener(this);
		view.findViewById(R.id.login_sina).setOnClickListener(this);

		// The same preference is read again: 1, 2 and 3 each reveal the marker next to one social
		// button, 4 is handled above by mLastLogin, and -1 (nothing stored) shows no marker.
		int lastUsingPlatform = AppPrefs.getPrefs().getInt("last_using_key", -1);
		switch (lastUsingPlatform) {
			case 1:
				view.findViewById(R.id.login_last_wechat).setVisibility(View.VISIBLE);
				break;
			case 2:
				view.findViewById(R.id.login_last_qq).setVisibility(View.VISIBLE);
				break;
			case 3:
				view.findViewById(R.id.login_last_sina).setVisibility(View.VISIBLE);
				break;
			// Any other value leaves all three markers as the layout defines them.
			default:
		}
	}

	private void initEditText() {
		// Used without a null check, so the host must be a LoginActivity when the view is built.
		getLoginActivity().showSoftInput(mPhoneView);

		mPhoneView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Consumes the action. This path goes through the same checks as the confirm button.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					if (mConfirmBtn.isEnabled()) {
						onClick(mConfirmBtn);
					}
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
					// Exactly 11 characters enables the button; 10 or 12 disable it.
					int length = s.length();
					// 有输入时，根据用户输入的帐号更新UI
					mConfirmBtn.setEnabled(length == 11);
				}
			}
		});
	}

	private void initProtoText(View view) {
		TextView protoDesc = view.findViewById(R.id.proto_desc);
		// The spans below use fixed indices into this localized string, so its wording decides
		// which characters become links; the string must be at least 24 characters long, or
		// setSpan throws IndexOutOfBoundsException.
		String strContent = ResourceUtils.getString3(R.string.login_agree_protocol_tips);
		SpannableString ss = new SpannableString(strContent);

		ClickableSpan clickableSpan1 = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Bundle bundle = new Bundle();
				bundle.putString("url", "https://legal.example/app/copyright?type=0");
				// The link target reaches the router's browser page under the "url" key of the
				// Bundle.
				RouterUtils.navigate(ArmsUtils.getContext(), "/webview/Browser", bundle);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				// The link colour comes from resources, and the default underline is switched off.
				ds.setColor(ResourceUtils.getColor3(R.color.public_base_color_1_dark));
				ds.setUnderlineText(false);
			}
		};
		// Characters 5 through 14, ten in all, form the first link; the end index 15 is exclusive.
		ss.setSpan(clickableSpan1, 5, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ClickableSpan clickableSpan2 = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Bundle bundle = new Bundle();
				bundle.putString("url", "https://legal.example/app/copyright?type=1");
				RouterUtils.navigate(ArmsUtils.getContext(), "/webview/Browser", bundle);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				ds.setColor(ResourceUtils.getColor3(R.color.public_base_color_1_dark));
				ds.setUnderlineText(false);
			}
		};
		// Characters 16 through 23, eight in all, form the second link; the character at index 15,
		// between the two spans, stays plain.
		ss.setSpan(clickableSpan2, 16, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		protoDesc.setText(ss);
		try {
			// LinkMovementMethod is what lets the ClickableSpans receive taps on the TextView.
			protoDesc.setMovementMethod(LinkMovementMethod.getInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		// Every action, the social ones included, needs a LoginActivity host; otherwise the click
		// is ignored.
		LoginActivity activity = getLoginActivity();
		if (ValidationUtils.isNull(activity)) {
			return;
		}
		int id = v.getId();
		if (id == R.id.entry_button) {
			// If the agreement is not checked, a failure snackbar is shown and nothing is sent.
			if (clicked) {
				// With a network, the code is requested and the click is reported; without one, a
				// dialog offers either the Wi-Fi settings or a retry.
				if (mPresenter.checkNetwork()) {
					sendVerify(activity);
					ActionNodeReport.reportClick(PageNames.buildPagePath(this), "登录", MapUtil.toMap("type", "普通登录"));
				} else {
					DialogHelper.showConfirmDialog(getContext(), ResourceUtils.getString3(R.string.login_no_network), "",
							ResourceUtils.getString3(R.string.login_goto_setting), ResourceUtils.getString3(R.string.login_refresh),
							(DialogInterface.OnClickListener) (dialog, which) -> {
								Intent intent;
								intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
								startActivity(intent);
							}, (DialogInterface.OnClickListener) (dialog, which) -> {
								// The retry sends at once and does not check the network again.
								sendVerify(activity);
								ActionNodeReport.reportClick(PageNames.buildPagePath(this), "登录", MapUtil.toMap("type", "普通登录"));
                            });
				}
			} else {
				SnackbarUtils.showFailure(getActivity(), getResources().getString(R.string.login_please_agree_protocol));
			}
		} else if (id == R.id.login_wechat) {
			if (clicked) {
				// Social logins are delegated to the host and are reported only after that call
				// returns.
				activity.loginWeChatEvent();
				ActionNodeReport.reportClick(PageNames.buildPagePath(this), "微信", MapUtil.toMap("type", "普通登录"));
			} else {
				SnackbarUtils.showFailure(getActivity(), getResources().getString(R.string.login_please_agree_protocol));
			}
		} else if (id == R.id.login_qq) {
			if (clicked) {
				activity.loginQqEvent();
				ActionNodeReport.reportClick(PageNames.buildPagePath(this), "QQ", MapUtil.toMap("type", "普通登录"));
			} else {
				SnackbarUtils.showFailure(getActivity(), getResources().getString(R.string.login_please_agree_protocol));
			}
		} else if (id == R.id.login_sina) {
			if (clicked) {
				activity.loginSinaEvent();
				ActionNodeReport.reportClick(PageNames.buildPagePath(this), "微博", MapUtil.toMap("type", "普通登录"));
			} else {
				SnackbarUtils.showFailure(getActivity(), getResources().getString(R.string.login_please_agree_protocol));
			}
		}
	}

	private void sendVerify(LoginActivity activity) {
		String phone = mPhoneView.getText().toString();
		// If the presenter reports the number as not new and the host countdown is still running,
		// the verify page reopens and no new code is requested.
		if (!mPresenter.isNewPhone(phone)) {
			if (activity.getCountDownHandler() != null && activity.getCountDownHandler().isRunning()) {
				activity.gotoVerifyPage();
				return;
			}
		}
		mPresenter.sendVerifyCode(phone, false);
	}

	public void dispatchTouchEvent(int x, int y) {
		// Measured on every call, so the bounds follow any layout shift since the last touch; x
		// and y must be in the same global coordinates.
		mPhoneView.getGlobalVisibleRect(mAccountRect);
		if (!mAccountRect.contains(x, y)) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(mPhoneView.getWindowToken(), 0);
		}
	}

}
