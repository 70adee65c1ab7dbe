/*
 * Shows a bottom dialog with two pages in a ViewPager under a tab bar: a comment list first and a
 * like list second, with a mention-capable input bar at the bottom. onCreateView captures the
 * dialog window and sets its soft-input mode. It then runs initView, which wires the tabs, the
 * pager and the keyboard helper, and then initData, which picks the starting page, loads like
 * state in the background and posts the tab count update. The keyboard helper is published through
 * a static holder from initView until onDestroy clears it. Dismissal is forwarded to an optional
 * callback.
 */
package com.obtara.module.claw.audiofeed.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.utils.DeviceUtils;
import com.jess.arms.utils.os.Screen;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.res.widget.keyboard.KeyBoardMentionEditView;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.R;
import com.obtara.module.claw.common.like.CommentLikeStore;
import com.obtara.module.claw.audiofeed.fragment.CommentFragment;
import com.obtara.module.claw.audiofeed.fragment.LikeListFragment;
import com.obtara.module.core.component.architecture.pager.adapter.CommonPagerAdapter;
import com.obtara.module.core.component.architecture.pager.adapter.PagerInfo;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CommentDialogFragment extends BaseDialogFragment implements TabLayout.OnTabSelectedListener,
		ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;
	private CommonPagerAdapter mPagerAdapter;
	private TabLayout mTabLayout;
	private Window mWindow;
	private boolean mShowWinput;// 是否用于写评论
	private WorkInfo workInfo;
	private com.obtara.common.res.widget.keyboard.KeyBoardMentionEditView mentionEditView;
	private CommonKeyBoardHelper commonKeyBoardHelper;
	/**
	 * Optional callback set through setDissAction; it is called with an empty string after the
	 * dialog's dismiss listener runs.
	 */
	private rx.functions.Action1 dissAction;

	private CommonPagerAdapter createViewPagerAdapter() {
		return new CommonPagerAdapter(getChildFragmentManager(), getContext(), getPagerInfos());
	}

	/**
	 * Page order matters: index 0 is comments and index 1 is likes, as assumed by initData,
	 * onPageSelected, setWorkCountText and setZanCountText. Both pages receive the same argument
	 * bundle.
	 */
	private List<PagerInfo<Class<? extends Fragment>>> getPagerInfos() {
		List<PagerInfo<Class<? extends Fragment>>> pagerInfos = new ArrayList<>();
		pagerInfos.add(new PagerInfo<>(CommentFragment.class, ResourceUtils.getString3(R.string.claw_comment), getArguments()));
		pagerInfos.add(new PagerInfo<>(LikeListFragment.class, ResourceUtils.getString3(R.string.claw_like), getArguments()));
		return pagerInfos;
	}

	private void initData() {

		// Only the string "1" under "shouldshowlike" opens the likes tab; a boolean true or the
		// string "true" leaves page 0 selected.
		if (getArguments() != null &&
				getArguments().containsKey("shouldshowlike") &&
				"1".equals(getArguments().getString("shouldshowlike"))) {
			mViewPager.setCurrentItem(1);
		}

		// The emitter never emits or completes; the work is the side effect of filling the
		// CommentLikeStore singleton on the io scheduler.
		Observable.create(emitter -> CommentLikeStore.getInstance().loadFromDatabase())
				.subscribeOn(Schedulers.io())
				.subscribe(new ToastErrorObserver<Object>() {
				});
		// Deferred onto the main thread queue, so the tab labels are rewritten after the current
		// view setup has returned.
		CommonUtils.postToMainThread(this::setWorkCount);
	}

	private void initView(View contentView) {
		mTabLayout = contentView.findViewById(R.id.tabLayout);
		mTabLayout.setTabMode(1);
		mViewPager = contentView.findViewById(R.id.viewPager);
		mentionEditView = contentView.findViewById(R.id.bottom_keyboard);
		// The helper receives mWindow, so onCreateView must set mWindow before calling initView.
		// Other code can reach the helper through the static holder until onDestroy clears it.
		CommonKeyBoardHelperHolder.setHelper(commonKeyBoardHelper = new CommonKeyBoardHelper(mentionEditView, getActivity(), mWindow));
		mPagerAdapter = createViewPagerAdapter();
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.addOnPageChangeListener(this);
		mTabLayout.setupWithViewPager(mViewPager);
		mTabLayout.addOnTabSelectedListener(this);
		// Here getArguments() is dereferenced without a null check. A missing key yields false, so
		// the input is not auto-shown.
		mShowWinput = getArguments().getBoolean("dialog_auto_showinput");
		commonKeyBoardHelper.initKeyBoard(mShowWinput);
		// This must come after setAdapter, because setCurrentItem(1) in initData needs the pager's
		// pages to exist.
		initData();
	}

	/**
	 * For example, a name of "Comment" and a count of "12" gives "Comment 12". An empty count
	 * still leaves the trailing space, giving "Comment ".
	 */
	public SpannableString getWorkCountSpannableString(CharSequence showName, CharSequence countValueStr) {
		return new SpannableString(showName + " " + countValueStr);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style must be set in onCreate, before the dialog is built, for the no-title style
		// and theme to apply.
		setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, R.style.Claw_Comment_DataSheet);
		Screen.initialize(getContext());
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.claw_dialog_comment, container, false);
		// The window is captured here, before initView runs, because the keyboard helper is
		// constructed with it.
		mWindow = getDialog().getWindow();
		// STATE_HIDDEN keeps the keyboard closed when the dialog opens. ADJUST_RESIZE shrinks the
		// content when the keyboard opens, so the bottom input bar stays visible.
		mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initView(contentView);
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unpublishes the helper, which holds the activity and window, so it is not reachable
		// after this dialog is gone.
		CommonKeyBoardHelperHolder.setHelper(null);
	}


	@Override
	public void onPageSelected(int position) {
		// The input bar is only shown on the comments page; the likes page hides it.
		if (position == 0) {
			mentionEditView.setVisibility(View.VISIBLE);
		} else {
			mentionEditView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onResume() {
		super.onResume();

		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		// onResume runs after onStart, so this height replaces the 450dp set there. For example, a
		// 1920 px tall screen gives 1440 px.
		params.height = (int) (DeviceUtils.getScreenHeight(getContext()) * 3 / 4f);
		getDialog().getWindow().setAttributes(params);
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();

		if (dialog != null) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				getDialog().getWindow().setStatusBarColor(ResourceUtils.getColor3(R.color.public_color_transparent));
			}
			Window window = getDialog().getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.x = 0;
			params.y = -1000;
			params.gravity = Gravity.BOTTOM;
			// The height set here is replaced on each onResume by three quarters of the screen
			// height.
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(getContext(), 450f));
			dialog.setCanceledOnTouchOutside(true);
			// Setting this listener replaces the dialog's existing one, so it calls onDismiss
			// itself to keep the fragment's own dismiss handling before notifying dissAction.
			dialog.setOnDismissListener(dialog1 -> {
				CommentDialogFragment.this.onDismiss(dialog1);
				if (dissAction != null) {
					dissAction.call("");
				}
			});
		}
	}


	@Override
	public void onStop() {
		super.onStop();
		// The dialog is dismissed whenever the fragment stops, so leaving the screen closes it
		// rather than keeping it for the return.
		dismiss();
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Any tab change closes the soft keyboard.
		if (commonKeyBoardHelper != null) {
			commonKeyBoardHelper.closeKeyBoard();
		}
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}
	public void setDissAction(rx.functions.Action1 dissAction) {
		this.dissAction = dissAction;
	}

	/**
	 * WorkInfo is read from "work_info_key" on the first call and cached, so later calls reuse it.
	 * If it is absent, neither tab label changes.
	 */
	public void setWorkCount() {

		if (workInfo == null && getArguments() != null) {
			workInfo = (WorkInfo) getArguments().getSerializable("work_info_key");
		}

		if (workInfo != null) {
			setWorkCountText(workInfo.getCommentNum());
			setZanCountText(workInfo.getLikeNum());
		}

	}

	public void setWorkCountText(int count) {
		// A zero count shows the label with no number. Any other count is formatted by
		// UiUtils.formatCount.
		SpannableString spannableString = getWorkCountSpannableString(ResourceUtils.getString3(R.string.claw_comment), count == 0 ? "" : UiUtils.formatCount(count));
		// Returns without change when the tab does not exist yet, for example before
		// setupWithViewPager has run.
		if (mTabLayout.getTabAt(0) == null) {
			return;
		}
		mTabLayout.getTabAt(0).setText(spannableString);
	}

	public void setZanCountText(int count) {
		SpannableString spannableString = getWorkCountSpannableString(ResourceUtils.getString3(R.string.claw_like), count == 0 ? "" : UiUtils.formatCount(count));
		// The same guard applies for the likes tab at index 1.
		if (mTabLayout.getTabAt(1) == null) {
			return;
		}
		mTabLayout.getTabAt(1).setText(spannableString);
	}
}
