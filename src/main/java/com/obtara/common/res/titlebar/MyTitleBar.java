/*
 * A title bar view that inflates its layout and looks up a status-bar spacer, left and right text
 * buttons, a middle slot holding the title, and a tab layout. It exposes chained setters that fill
 * those views. The middle slot holds either the default title TextView or a view the caller
 * supplies. The title field tracks which one is there, and getTitle() rebuilds a default title
 * whenever that field is null, discarding any custom view. Every setSimpleMode variant funnels
 * into setSimpleModeFull, which applies TitleAction text, icon and listeners to the left and right
 * buttons, and the freeZing flag turns that path off. A second right button, a title drop-down
 * popup and status-bar immersion sizing are created or resized on demand from the same fields.
 */
package com.obtara.common.res.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.jess.arms.utils.statusbar.StatusBarUtils;
import com.obtara.common.res.R;
import android.graphics.drawable.BitmapDrawable;
import com.obtara.common.res.emoji.EmojiUtils;
import com.obtara.common.res.tab.TitleAction;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;

import java.lang.reflect.Field;

/**
 * Every constructor routes through init, so the child view fields are bound before any setter can
 * run. Field initializers such as defaultLeft, defaultRight and freeZing run after super() and
 * before init.
 */
public class MyTitleBar extends LinearLayout {

	protected LinearLayout middleLayout = null;
	/**
	 * Current default title view. Null means the middle slot holds a custom view or nothing, and
	 * the next getTitle() call will replace that content with a fresh title.
	 */
	protected TextView title = null;
	protected TextView subTitle = null;
	protected TextView leftView = null;
	protected TextView leftView2 = null;
	protected TextView rightView = null;
    /**
     * Bound from the layout in init, or created lazily by getRightView2 and setRightView2Text when
     * absent.
     */
    public TextView rightView2 = null;
	private View statusBarView;
	private PopupWindow popupWindow;
	private ViewGroup titleLayout;
	private TabLayout tabLayout;
	private View tabMask;
	private ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener;

	private Context context;
	/**
	 * When true, setSimpleModeFull and applyDefaults return without touching the bar.
	 */
	private boolean freeZing = false;
	private String source = "其他";

	public MyTitleBar(Context context) {
		super(context);
		init(context);
	}

	public MyTitleBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyTitleBar(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflates into this view itself, then binds the children. The back actions on both left views
	 * are only defaults; setLeftViewOnClickListener or setSimpleModeFull later replace the first
	 * one.
	 */
	public void init(Context context) {
		this.context = context;
		inflate(context, R.layout.my_title_bar_layout, this);
		setBackgroundResource(R.color.public_white);
		setOrientation(LinearLayout.VERTICAL);
		statusBarView = findViewById(R.id.status_bar_view);
		leftView = (TextView)findViewById(R.id.my_lefttview);
		leftView2 = (TextView)findViewById(R.id.my_lefttview2);
		rightView = (TextView)findViewById(R.id.my_rightview);
		middleLayout = (LinearLayout)findViewById(R.id.my_middle_view);
		title = (TextView)findViewById(R.id.my_titleview);
		subTitle = (TextView)findViewById(R.id.my_sub_titleview);
        rightView2 = (TextView)findViewById(R.id.my_rightview1);
		titleLayout = (ViewGroup)findViewById(R.id.title_layout);
        tabLayout = (TabLayout)findViewById(R.id.tab_layout_title);
        tabMask = findViewById(R.id.tab_mask);
		leftView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		leftView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		applyStatusBarHeight(context);
	}

	/**
	 * Unwraps at most one ContextThemeWrapper layer to reach an Activity. For any other context,
	 * such as an application context or a deeper wrapper chain, the click does nothing.
	 */
	private void finishActivity() {
		if(context instanceof Activity) {
			((Activity)context).finish();
		} else if(context instanceof ContextThemeWrapper) {
			if(((ContextThemeWrapper)context).getBaseContext() instanceof Activity) {
				((Activity)((ContextThemeWrapper)context).getBaseContext()).finish();
			}
		}
	}

	/**
	 * Sets the spacer height to the status bar height in pixels by editing its params in place
	 * before the first layout pass. Whether the spacer shows is decided separately by
	 * applyImmersionLayout and resetImmersionLayout.
	 */
	private void applyStatusBarHeight(Context context) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)statusBarView.getLayoutParams();
		lp.height = UiUtils.getStatusBarHeightPx(context);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The field is cleared after removal so that a second detach does not try to remove the
		// listener again.
		if (windowFocusListener != null) {
			getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
			windowFocusListener = null;
		}
	}

	/**
	 * Plain-text shortcut. Like setTitle, it ignores null or empty text and leaves the previous
	 * title as it was.
	 */
	public MyTitleBar setTitleText(CharSequence text) {
		return setTitle(text, false);
	}

	/**
	 * 设置标题
	 * @param text 标题内容
	 * @param enableEmoji 文字可显示emoji表情
	 */
	public MyTitleBar setTitle(CharSequence text, boolean enableEmoji) {
		// Null or empty text is ignored: the title is neither cleared nor hidden. getTitle()
		// rebuilds the default title if a custom view was installed, and that custom view is
		// removed.
		if (!TextUtils.isEmpty(text)) {
			getTitle().setVisibility(VISIBLE);
			if (enableEmoji) {
				// Emoji are replaced using the title's current text size in pixels, truncated to
				// int. Change the text size before setting emoji text so the emoji match it.
				SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(EmojiUtils.replaceEmojis(text, (int) getTitle().getTextSize()));
				getTitle().setText(spannableStringBuilder);
			} else {
				getTitle().setText(text);
			}
		}
		return this;
	}

	public MyTitleBar setTitleOnClickListener(final View.OnClickListener listener) {
		// Uses the field directly rather than getTitle(). After setTitleView, the listener is
		// therefore dropped instead of a new title being created.
		if (title != null) {
			title.setOnClickListener(listener);
		}
		return this;
	}

	/**
	 * TextView.setTextSize(float) reads the value as sp.
	 */
	public MyTitleBar setTitleTextSize(int sizeSp) {
		getTitle().setTextSize(sizeSp);
		return this;
	}

	public MyTitleBar setTitleTextSizeWithUnit(int unit, int sizeSp) {
		getTitle().setTextSize(unit, sizeSp);
		return this;
	}

	public MyTitleBar setTitleRightDrawable(int drawableId) {
		if (title != null) {
			title.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
		}
		return this;
	}


	public MyTitleBar setTitleBold(boolean bold) {
		if (bold) {
			getTitle().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		} else {
			getTitle().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
		return this;
	}

	/**
	 * Null text still makes the subtitle visible, with empty content.
	 */
	public void setSubTitleText(CharSequence text) {
		if(subTitle == null) {
			return;
		}
		subTitle.setText(text);
		subTitle.setVisibility(View.VISIBLE);
	}

	public TextView getSubTitle() {
		return subTitle;
	}

	/**
	 * Returns pixels, not sp, and 0 when the layout has no subtitle view.
	 */
	public float getSubTitleTextSize() {
		if(subTitle != null)
			return subTitle.getTextSize();
		else
			return 0;
	}

	/**
	 * 自定义Title View
	 * @param view 外部构造View
	 * @param width 宽度，单位为dp
	 * @param height 高度，单位为dp
	 */
	public void setTitleView(View view, int width, int height) {
		// Clearing title makes the next getTitle() call remove this custom view and restore a
		// default title. No title setter may run while the custom view should stay.
		middleLayout.removeAllViews();
		title = null;
		if (view != null) {
			// Width and height arrive in dp. For example, setCustomTitle asks for 200 by 30 dp,
			// and those values are converted to pixels here.
			width = UiUtils.dpToPx(getContext(), (float) width);
			height = UiUtils.dpToPx(getContext(), (float) height);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			middleLayout.addView(view, params);
		}
	}

	/**
	 * The params are used as given, with no unit conversion. A null view simply empties the middle
	 * slot.
	 */
	public void setTitleViewWithParams(View view, LinearLayout.LayoutParams params) {
		middleLayout.removeAllViews();
		title = null;
		if (view != null) {
			middleLayout.addView(view, params);
		}
	}

	/**
	 * 设置自定义的标题view
	 * @param view  自定义的view
	 */
	public void setCustomTitle(View view) {
		setTitleView(view, 200, 30);
	}

	public TextView getTitle() {
		// Lazy rebuild. The middle slot is emptied first so that the new 18 sp end-ellipsized
		// title is its only child, centered.
		if (title == null) {
			middleLayout.removeAllViews();
			title = createTitleView();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			middleLayout.addView(title, params);
		}
		return title;
	}

	/**
	 * 带滚动效果的title
	 * @param title 标题内容
	 * @param textSize 文字大小，单位为sp
	 */
	public void setTitleWithSize(CharSequence title, float textSize) {
		// Passes null for the subtitle, so any existing subtitle stays untouched and the subtitle
		// size of 0 is never applied.
		setTitleAndSubTitle(title, null, textSize, 0);
	}

	public void setTitleAndSubTitle(CharSequence title, CharSequence subTitle, float titleSize, float subTitleSize) {
		setTitleAndSubTitleStyled(title, subTitle, titleSize, subTitleSize, 0, 0);
	}

	public void setTitleAndSubTitleStyled(CharSequence title, CharSequence subTitle, float titleSize, float subTitleSize, int drawableId, int subDrawableId) {
		// With no current title, a marquee view is created and replaces the middle content.
		// Otherwise the existing title is restyled in place, and a drawableId of 0 keeps whatever
		// end drawable it already had.
		if (this.title == null) {
			this.title = createMarqueeTitleView(titleSize, drawableId);
			middleLayout.removeAllViews();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			middleLayout.addView(this.title, params);
		} else {
			this.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
			this.title.setTextColor(getResources().getColor(R.color.public_base_color_1_dark));
			this.title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			if (drawableId != 0) {
				this.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
				this.title.setCompoundDrawablePadding(UiUtils.getDimensionPixelSize(getContext(), R.dimen.dimen_5_dip));
			}
		}
		this.title.setVisibility(VISIBLE);
		this.title.setText(title);

		// A null subtitle argument skips all subtitle work, so an earlier subtitle stays visible.
		if (subTitle != null) {
			if (this.subTitle == null) {
				this.subTitle = createMarqueeTitleView(subTitleSize, subDrawableId);
			} else {
				this.subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, subTitleSize);
				this.subTitle.setTextColor(getResources().getColor(R.color.public_base_color_1_dark));
				if (subDrawableId != 0) {
					this.subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, subDrawableId, 0);
					this.subTitle.setCompoundDrawablePadding(UiUtils.getDimensionPixelSize(getContext(), R.dimen.dimen_5_dip));
				}
			}
			this.subTitle.setVisibility(VISIBLE);
			this.subTitle.setText(subTitle);
		}
	}

	public void setSource(String source) {
		this.source = source;
	}

	public enum POSITION {
		LEFT,
		LEFT2,
		TITLE,
		SUBTITLE,
		RIGHT,
		RIGHT2
	}

	/**
	 * Always makes the left view visible and replaces its start drawable; id 0 removes the
	 * drawable. In setSimpleModeFull this runs after setLeftText. A TitleAction with both text and
	 * an icon therefore shows both, and one with neither still leaves an empty but visible left
	 * view.
	 */
	public MyTitleBar setLeftDrawable(int drawableId) {
		leftView.setVisibility(View.VISIBLE);
		leftView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
		return this;
	}

	public MyTitleBar setLeftView2Drawable(int drawableId) {
		leftView2.setVisibility(View.VISIBLE);
		leftView2.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
		return this;
	}

	/**
	 * The bitmap is scaled to a square of dimen_22_dip pixels, ignoring its aspect ratio. A null
	 * bitmap or a zero size leaves the view unchanged, and any existing text stays beside the
	 * icon.
	 */
	public void setLeftView(Bitmap bitmap) {
		int size = getResources().getDimensionPixelSize(R.dimen.dimen_22_dip);
		if (bitmap != null && size > 0) {
			BitmapDrawable drawable = new BitmapDrawable(getResources(),
					Bitmap.createScaledBitmap(bitmap, size, size, true));
			leftView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			leftView.setVisibility(View.VISIBLE);
		}
	}

	public void setLeftView2(Bitmap bitmap) {
		int size = getResources().getDimensionPixelSize(R.dimen.dimen_22_dip);
		if (bitmap != null && size > 0) {
			BitmapDrawable drawable = new BitmapDrawable(getResources(),
					Bitmap.createScaledBitmap(bitmap, size, size, true));
			leftView2.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			leftView2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The bitmap is scaled to a 40 dp square and the padding is removed so the icon fills the
	 * slot. Null or zero-sized bitmaps are ignored.
	 */
	public void setRightView(Bitmap bitmap) {
		if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
			int size = UiUtils.dpToPx(getContext(), 40f);
			BitmapDrawable drawable = new BitmapDrawable(getResources(),
					Bitmap.createScaledBitmap(bitmap, size, size, true));
			rightView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			rightView.setVisibility(View.VISIBLE);
			rightView.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Only positive ids are applied, and the text is cleared so the icon stands alone.
	 * setSimpleModeFull calls this before setRightText, so a TitleAction with text and an icon
	 * ends up text-only, because setRightText strips the drawable. One with null text keeps the
	 * icon.
	 */
	public MyTitleBar setRightDrawable(int drawableId) {
		if (drawableId > 0) {
			rightView.setVisibility(VISIBLE);
			rightView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
			rightView.setText("");
			rightView.setPadding(0, 0, 0, 0);
		}
		return this;
	}

	/**
	 * Non-empty text shows the view and strips its drawables. Empty or null text is still written,
	 * but the view's visibility and drawables stay as they were.
	 */
	public MyTitleBar setLeftText(CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			leftView.setVisibility(VISIBLE);
			leftView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//去掉drawableleft
		}
		leftView.setText(text);
		return this;
	}

	/**
	 * Same rule as setLeftText: only non-empty text makes the right view visible and removes its
	 * icon.
	 */
	public MyTitleBar setRightText(CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			rightView.setVisibility(VISIBLE);
			rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//去掉drawable
		}
		rightView.setText(text);
		return this;
	}

	public MyTitleBar setLeftViewOnClickListener(View.OnClickListener onClickListener) {
		leftView.setOnClickListener(onClickListener);
		return this;
	}

	public MyTitleBar setLeftView2OnClickListener(View.OnClickListener onClickListener) {
		leftView2.setOnClickListener(onClickListener);
		return this;
	}

	public MyTitleBar setRightViewOnClickListener(View.OnClickListener onClickListener) {
		rightView.setOnClickListener(onClickListener);
		return this;
	}

	public MyTitleBar setRightEnabled(boolean enabled) {
		rightView.setEnabled(enabled);
		return this;
	}

	public MyTitleBar setRightViewTextColor(int color) {
		rightView.setTextColor(color);
		return this;
	}

	public MyTitleBar setTitleTextColor(@ColorInt int color) {
		getTitle().setTextColor(color);
		return this;
	}

	public MyTitleBar setRightViewTextSize(int sizeSp) {
		rightView.setTextSize(sizeSp);
		return this;
	}

	public MyTitleBar setRightViewTextAppearance(int resId) {
		rightView.setTextAppearance(getContext(), resId);
		return this;
	}
	public MyTitleBar setRightOnLongClickListener(View.OnLongClickListener onLongClickListener) {
		rightView.setOnLongClickListener(onLongClickListener);
		return this;
	}

	public TextView getLeftView() {
		return leftView;
	}

	public TextView getLeftView2() {
		return leftView2;
	}

	public TextView getRightView() {
		return rightView;
	}

	/**
	 * Returns the second right view, creating it when absent. A new view is hidden and 16 sp. Its
	 * horizontal padding is dimen_5_dip plus dimen_3_dip, while its vertical padding is
	 * dimen_3_dip alone. It is placed left of rightView when that view exists, otherwise against
	 * the parent's right edge.
	 */
	public TextView getRightView2() {
		if (rightView2 == null) {
			TextView view = new TextView(context);
			view.setId(R.id.my_rightview1);
			view.setVisibility(View.GONE);
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setTextSize(16f);
			int vPad = UiUtils.getDimensionPixelSize(getContext(), R.dimen.dimen_3_dip);
			int pad = UiUtils.getDimensionPixelSize(getContext(), R.dimen.dimen_5_dip) + vPad;
			view.setPadding(pad, vPad, pad, vPad);
			view.setTextColor(getResources().getColorStateList(R.color.public_base_color_3_dark));
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			rl.addRule(RelativeLayout.CENTER_VERTICAL);
			if(rightView != null) {
				rl.addRule(RelativeLayout.LEFT_OF, R.id.my_rightview);
			} else {
				rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			rightView2 = view;
			addView(view, rl);
		} else {
			// 降级容错，rightView可能在第一次创建时没有显示
			if(rightView.getVisibility() == View.GONE) {
				RelativeLayout.LayoutParams rl1 = (RelativeLayout.LayoutParams) rightView2.getLayoutParams();
				rl1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
		}

		return rightView2;
	}

	/**
	 * Drawable-only variant of the second right view. It creates the view if needed and anchors it
	 * to the right edge when there is no rightView. It then shows the view with zero padding so
	 * the icon fills it.
	 */
	public void setRightView2(int drawableId) {
		TextView current = this.rightView2;
		if (current == null) {
			this.rightView2 = getRightView2();
		} else if (rightView == null) {
			((RelativeLayout.LayoutParams) current.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		this.rightView2.setVisibility(View.VISIBLE);
		this.rightView2.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
		this.rightView2.setPadding(0, 0, 0, 0);
	}

	public TextView getRightViewAndVisible() {
		rightView.setVisibility(View.VISIBLE);
		return rightView;
	}

	public void hideRightView() {
		rightView.setVisibility(View.GONE);
	}

	/**
	 * 纯标题栏
	 */
	public void setSimpleMode(CharSequence title) {
		setSimpleModeWith(title, null);
	}

	/**
	 * Differs from setSimpleMode. Passing defaultRight (no text, id 0, no listener) leaves the
	 * right view's visibility as it was and writes null text and a null click listener to it.
	 * setSimpleMode's null right action hides the right view instead.
	 */
	public void setSimpleModeX(CharSequence title) {
		setSimpleModeCustom(title, defaultRight);
	}

	/**
	 * 自定义右按钮标题栏
	 */
	public void setSimpleModeCustom(CharSequence title, TitleAction rightTitle) {
		setSimpleModeWith(title, rightTitle);
	}

	public void setSimpleModeXDefault(CharSequence title) {
		setSimpleMode(title);
	}

	public void setSimpleModeO2O(CharSequence title) {
		setSimpleModeWith(title, defaultRight);
	}

	public static void setMiniLCShouldResponse(boolean bool){

	}

	public void setParentDark(boolean b) {

	}

	/**
	 * Back action with an icon and no text; its click finishes the hosting Activity through
	 * finishActivity. It is shared by setSimpleModeWith and applyDefaults.
	 */
	private TitleAction defaultLeft = new TitleAction(null, R.drawable.public_titlebar_back_black, new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finishActivity();
		}
	});

	/**
	 * Empty right action with no text, id 0 and no listener, so applying it adds nothing visible
	 * on the right.
	 */
	private TitleAction defaultRight = new TitleAction(null, 0, null);

	public TitleAction getDefaultLeft() {
		return defaultLeft;
	}

	/**
	 * 左上角显示取消的标题栏
	 */
	public void setSimpleModeCancel(CharSequence title) {
		setSimpleModeCancelWith(title, defaultRight);
	}

	/**
	 * Shows the title with the back icon, then setLeftText swaps the icon for cancel text while
	 * the back click listener remains. setLeftText runs outside setSimpleModeFull, so the cancel
	 * text is applied even when freeZing is set.
	 */
	public void setSimpleModeCancelDefault(CharSequence title) {
		setSimpleMode(title);
		setLeftText(getResources().getString(R.string.public_cancel));
	}

	/**
	 * 带取消和右按钮的（中间标题+左上角取消）
	 */
	public void setSimpleModeCancelWith(CharSequence title, TitleAction rightTitle) {
		setSimpleModeWith(title, rightTitle);
		// Must run after setSimpleModeWith so that the cancel text replaces the back icon rather
		// than the reverse. It is not gated by freeZing.
		setLeftText(getResources().getString(R.string.public_cancel));
	}

	/**
	 * 默认返回按钮加自定义右按钮
	 */
	public void setSimpleModeWith(CharSequence title, TitleAction rightTitle) {
		setSimpleModeFull(title, defaultLeft, rightTitle);
	}

	/**
	 * The right view is made visible and given the listener even when drawbackId is 0 or negative;
	 * in that case its previous content remains.
	 */
	public void setRightIconOnClickListener(int drawbackId, View.OnClickListener listener) {
		setRightDrawable(drawbackId);
		getRightViewAndVisible().setOnClickListener(listener);
	}

	public LinearLayout getMiddleLayout() {
		return middleLayout;
	}

	/**
	 * Reapplies only the default back action to the left view, and does nothing while freeZing is
	 * set.
	 */
	public void applyDefaults() {
		if (this.freeZing) {
			return;
		}
		TitleAction default1 = defaultLeft;
		if (default1 != null) {
			setLeftText(default1.text);
			setLeftDrawable(default1.drawableId);
			setLeftViewOnClickListener(default1.listener);
		}
	}

	/**
	 * 自定义布局
	 */
	public void setSimpleModeFull(CharSequence title, TitleAction leftTitle, TitleAction rightTitle) {
		// This guard covers every setSimpleMode variant, since they all end here.
		if (this.freeZing) {
			return;
		}
		// A null left action hides the left view. Otherwise text, icon and listener are applied in
		// that order, and the content description only when it is present.
		if (leftTitle != null) {
			setLeftText(leftTitle.text);
			setLeftDrawable(leftTitle.drawableId);
			setLeftViewOnClickListener(leftTitle.listener);
			if (leftTitle != null && leftTitle.getContentDescription() != null) {
				leftView.setContentDescription(leftTitle.getContentDescription());
			}
		} else {
			getLeftView().setVisibility(View.GONE);
		}
		// Empty title text leaves the previous title in place.
		setTitleText(title);
        // A null right action hides the right view, which is shown and then hidden in one step.
        // Otherwise the drawable, then the text, then the listeners are applied. The long-click
        // listener is set only when non-null, so an earlier one survives.
        if (rightTitle != null) {
            setRightDrawable(rightTitle.drawableId);
            setRightText(rightTitle.text);
            setRightViewOnClickListener(rightTitle.listener);
			if (rightTitle.longClickListener != null) {
				setRightOnLongClickListener(rightTitle.longClickListener);
			}
			if (rightTitle != null && rightTitle.getContentDescription() != null) {
				rightView.setContentDescription(rightTitle.getContentDescription());
			}

        } else {
            getRightViewAndVisible().setVisibility(View.GONE);
        }
        // The title's click and end drawable are reset on every call. Any drop-down or
        // setTitleRightDrawable applied earlier must be reapplied afterwards; a later
        // setOnClickListener makes the title clickable again.
        getTitle().setClickable(false);
        getTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

	/**
	 * Looks up the platform's internal title container id by reflection, and returns -1 when the
	 * field cannot be read.
	 */
	protected int getTitleContainerId() {
		Object obj = getStaticField("com.android.internal.R$id", "title_container");
		return obj != null ? (Integer)obj:-1;
	}

	/**
	 * 放在系统标题容器中时，同时设置容器的可见性
	 */
	@Override
	public void setVisibility(int visibility) {
		// When this bar sits directly in that container, the container takes the same visibility,
		// so hiding the bar does not leave an empty container showing.
		ViewParent vp1 = getParent();
		if(vp1 instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup)vp1;
			if(vg.getId() == getTitleContainerId()) {
				vg.setVisibility(visibility);
			}
		}
		super.setVisibility(visibility);
	}

	public void setTitleBarBackground(int backgroundresource) {
		setBackgroundResource(backgroundresource);
	}

	public void setTitleBarBackgroundColor(int computeColor) {
		setBackgroundColor(computeColor);
	}

	/**
	 * Acts only where immersion is supported. The height becomes the status bar height plus 44 dp:
	 * a 72 px status bar and 132 px for 44 dp give 204 px. The spacer is also made visible.
	 */
	public void applyImmersionLayout() {
		if (StatusBarUtils.isSupportImmersion()) {
			ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.height = UiUtils.getStatusBarHeightPx(context) + UiUtils.dpToPx(context, 44f);
			}
			if (statusBarView != null) {
				statusBarView.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * Reverses applyImmersionLayout regardless of device support: the height goes back to 44 dp
	 * and the spacer is hidden.
	 */
	public void resetImmersionLayout() {
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.height = UiUtils.dpToPx(context, 44f);
		}
		if (statusBarView != null) {
			statusBarView.setVisibility(GONE);
		}
	}

	public void setTitleBarBackgroundDrawable(Drawable backgroundDrawable) {
		setBackgroundDrawable(backgroundDrawable);
	}

	/**
	 * The padding argument is taken in dp and applied as the left and right margins of the middle
	 * slot, with dimen_3_dip for top and bottom. The cast requires middleLayout to carry
	 * RelativeLayout params.
	 */
	public void setLeftAndRightMargin(int padding) {
		int dpToPx = UiUtils.dpToPx(padding);
		int dpToPx2 = ResourceUtils.getDimensionPixelSize(R.dimen.dimen_3_dip);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) middleLayout.getLayoutParams();
		lp.setMargins(dpToPx, dpToPx2, dpToPx, dpToPx2);
	}

	/**
	 * 点击标题弹出下拉
	 */
	public void setTitleTextDropDown(final View content) {
		// A null content view installs nothing and leaves the current title listener in place.
		if (content == null) {
			return;
		}
		getTitle().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// getTitle() is called again at click time, so the popup anchors to whatever title
				// view exists then.
				showDropDown(getTitle(), content, true);
			}
		});
	}

	/**
	 * Each call creates a new PopupWindow and overwrites the field. The width is the larger of the
	 * anchor's width and the measured content width, plus 10 px in drop-down mode; otherwise the
	 * popup spans the full width. With a 100 px bar and a 40 px anchor, yoff is 30 and the popup
	 * opens 32 px below the anchor's bottom.
	 */
	public void showDropDown(View anchor, View content, boolean dropDown) {
		// The content is measured unconstrained so its natural width can be compared with the
		// anchor's.
		content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = anchor.getMeasuredWidth();
		int yoff = (getMeasuredHeight() - anchor.getMeasuredHeight())/2;
		if (content.getMeasuredWidth() > anchor.getMeasuredWidth()) {
			width = content.getMeasuredWidth();
		}
		if(dropDown) {
			width += 10;
			popupWindow = new PopupWindow(content, width,  MyTitleBar.LayoutParams.WRAP_CONTENT, true);
		}
		else {
			popupWindow = new PopupWindow(content, MyTitleBar.LayoutParams.MATCH_PARENT,  MyTitleBar.LayoutParams.WRAP_CONTENT, true);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// A transparent background drawable is set so that, together with outside-touchable, a
		// touch outside the popup dismisses it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		popupWindow.showAsDropDown(anchor, 0, yoff + 2);
	}

	/**
	 * Reads a public static field by class name and field name. Each listed reflection failure is
	 * logged and turned into null, so callers must handle null.
	 */
	public static Object getStaticField(String strClassName, String strFieldName)
	{
		try {
			Class<?> c = Class.forName(strClassName);
			Field f = c.getField(strFieldName);
			return f.get(null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}catch (SecurityException e){
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds a single-line marquee title with the given sp size and an end drawable (0 for none),
	 * spaced by dimen_5_dip. It reuses the my_titleview id so id lookups resolve to it.
	 */
	public TextView createMarqueeTitleView(float sizeSp, int drawableId) {
		TextView title = new TextView(getContext());
		title.setId(R.id.my_titleview);
		title.setTextColor(getResources().getColor(R.color.public_base_color_1_dark));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
		title.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
		title.setCompoundDrawablePadding(UiUtils.getDimensionPixelSize(getContext(), R.dimen.dimen_5_dip));
		int pad = UiUtils.getDimensionPixelSize(getContext(), R.dimen.dimen_10_dip);
		title.setPadding(pad, 0, pad, 0);
		title.setSingleLine();
		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		return title;
	}

	/**
	 * Default title: 18 sp, single line, end ellipsis, horizontal padding of dimen_10_dip, with
	 * the same id as the inflated title.
	 */
	private TextView createTitleView() {
		TextView title = new TextView(getContext());
		title.setId(R.id.my_titleview);
		title.setTextColor(getResources().getColor(R.color.public_base_color_1_dark));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		int pad = UiUtils.getDimensionPixelSize(getContext(), R.dimen.dimen_10_dip);
		title.setPadding(pad, 0, pad, 0);
		title.setSingleLine();
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		return title;
	}

    public ViewGroup getLayout() {
        return titleLayout;
    }

    /**
     * 在右侧显示带背景和文字的第二个按钮
     *
     * @param leftMargint 右侧外边距
     * @param text 按钮文字
     * @param src 背景资源
     */
    public TextView setRightView2Text(int leftMargint, String text, int src) {
        // The first call builds the view right-aligned, with a fixed 80 px height and a right
        // margin of leftMargint pixels (no dp conversion). Later calls only update the text, size,
        // background and visibility, so a new margin value is ignored.
        if(rightView2 == null) {
            TextView view = new TextView(context);
            view.setId(R.id.my_rightview1);
            view.setVisibility(View.GONE);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextSize(14);
            int vPad = UiUtils.getDimensionPixelSize(getContext(), R.dimen.dimen_3_dip);
            int pad = UiUtils.getDimensionPixelSize(getContext(), R.dimen.dimen_5_dip) + vPad;
            view.setPadding(pad, vPad, pad, vPad);
            view.setTextColor(getResources().getColorStateList(R.color.public_base_color_2_dark));
            view.setBackgroundResource(src);
            view.setText(text);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rl.addRule(RelativeLayout.CENTER_VERTICAL);
            rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            rl.height = 80;

            rl.setMargins(0, 0, leftMargint, 0);
            rightView2 = view;
            view.setVisibility(VISIBLE);
            addView(view, rl);
        } else {

            // 降级容错，rightView可能在第一次创建时没有显示
            if(rightView.getVisibility() == View.GONE) {
                RelativeLayout.LayoutParams rl1 = (RelativeLayout.LayoutParams) rightView2.getLayoutParams();
                rl1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            rightView2.setText(text);
            rightView2.setTextSize(14);
            rightView2.setBackgroundResource(src);
            rightView2.setVisibility(View.VISIBLE);
        }

        return rightView2;
    }

    public View getTabLayoutMask() {
        return tabMask;
    }

    public TabLayout getTablayout() {
        return tabLayout;
    }

    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        // The call is ignored unless the tab layout is already visible, so make it visible before
        // calling.
        if (tabLayout.getVisibility() == View.VISIBLE) {
            tabLayout.setupWithViewPager(viewPager, true);
        }
    }

	/**
	 * Toggles the guard checked by setSimpleModeFull and applyDefaults. Direct setters such as
	 * setTitleText and setLeftText are not affected.
	 */
	public void setFreeZing(boolean b) {
		this.freeZing = b;
	}
}
