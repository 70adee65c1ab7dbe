/*
 * Builds a dialog anchored at the bottom of the screen, with an optional title, a column of
 * tappable items and a cancel button, and reports taps to an ActionSheetListener.
 * ActionSheetBuilder writes the title, items, icons, selection and mode into static fields. The
 * ActionSheet constructor then reads those fields through setupDialog and populateItems, so every
 * setter must run before create() or show(). Each row's index is stored as a view tag and read
 * back in onClick. otherItems and itemTexts are never cleared, so a later builder that sets no
 * items reuses the previous ones.
 */
package com.obtara.common.res.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.R;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils;

/**
 * 在底部弹出的菜单,包含若干选项和一个取消选项
 */
@SuppressWarnings("SpellCheckingInspection")
public class ActionSheet extends Dialog implements View.OnClickListener {
	/**
	 * Label of the cancel button. create() replaces a null value with the public_cancel string,
	 * and an empty string leaves the cancel button unconfigured.
	 */
	public static String cancelText;
	public static String[] otherItems;
	public static String title;
	private static CharSequence[] itemTexts;
	/**
	 * Index of the row drawn with the ic_selected mark, where -1 marks none; show() sets it back
	 * to -1.
	 */
	public static int selectedIndex = -1;
	/**
	 * Maps an item index to a drawable resource shown to the right of that item's text. A missing
	 * index returns 0, which means no icon; only button mode reads it.
	 */
	public static SparseIntArray itemIcons;
	/**
	 * When true, rows are plain TextViews built from itemTexts; when false, they are buttons built
	 * from otherItems, and only buttons get icons and the selected mark.
	 */
	private static boolean useTextItems;
	protected ActionSheetListener actionListener;
	protected LinearLayout itemLayout;
	protected LinearLayout rootLayout;
	protected ActionSheetStyle style;
	protected Context context;

	/**
	 * The whole view tree is built here from the static fields, so the builder's setters must
	 * already have run; create() passes the public_ActionSheet theme.
	 */
	public ActionSheet(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setupDialog();
	}

	/**
	 * Fills itemLayout with the title row first and then one row per item, and configures the
	 * cancel button that already exists in the inflated layout. Rows get their backgrounds from
	 * pickItemBackground, which counts the title as the first row.
	 */
	private void populateItems() {
		if (!StringUtils.isBlank(title)) {
			TextView txtTitle = new TextView(context);
			txtTitle.setTextColor(ResourceUtils.getColor3(R.color.public_base_color_9_dark));
			txtTitle.setBackground(style.topBackground);
			txtTitle.setTextSize(14);
			txtTitle.setText(title);
			txtTitle.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params = createItemParams();
			itemLayout.addView(txtTitle, params);
		}
		if (useTextItems) {
			CharSequence[] items = getItemTexts();
			if (items != null)
				for (int i = 0; i < items.length; i++) {
					TextView btn = new TextView(context);
					btn.setTag(R.id.dialog_index_tag, i);
					btn.setOnClickListener(this);
					btn.setBackground(pickItemBackground(items, i));
					btn.setText(items[i]);
					btn.setGravity(Gravity.CENTER);
					btn.setTextColor(style.otherTextColor);
					btn.setTextSize(16);
					LinearLayout.LayoutParams params = createItemParams();
					itemLayout.addView(btn, params);
				}

		} else {
			String[] items = getOtherItems();
			if (items != null)
				for (int i = 0; i < items.length; i++) {
					// Button rows are at least 50 dp tall and wrap their content, while text rows
					// are fixed at 50 dp.
					Button btn = new DrawableRightTextCenterButton(context);
					btn.setTag(R.id.dialog_index_tag, i);
					btn.setIncludeFontPadding(false);
					btn.setOnClickListener(this);
					btn.setBackground(pickItemBackground(items, i));
					btn.setText(items[i]);
					btn.setGravity(Gravity.CENTER);
					btn.setTextColor(style.otherTextColor);
					btn.setTextSize(16);
					btn.setMinHeight(DensityUtils.dpToPx(ArmsUtils.getContext(), 50));
					// A non-zero icon id draws that drawable to the right of the text with 5 dp
					// padding and moves the text to end gravity.
					if (itemIcons != null && itemIcons.get(i) != 0) {
						btn.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
						btn.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 5));
						btn.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable3(itemIcons.get(i)), null);
						btn.invalidate();
					}
					LinearLayout.LayoutParams params = createWrapParams();
					// The selected row is wrapped in a FrameLayout that carries the background,
					// index tag and click listener, with the text centred and the check mark at
					// the end. The button's own background is cleared so the background is not
					// drawn twice.
					if (selectedIndex == i) {

						ImageView imgView = new ImageView(getContext());
						imgView.setImageResource(R.drawable.ic_selected);

						FrameLayout btnContainer = new FrameLayout(getContext());
						btnContainer.setOnClickListener(this);
						btnContainer.setTag(R.id.dialog_index_tag, i);
						btnContainer.setBackground(pickItemBackground(items, i));
						btn.setBackground(null);
						FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						textLayoutParams.gravity = Gravity.CENTER;
						btnContainer.addView(btn, textLayoutParams);

						FrameLayout.LayoutParams imgLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						imgLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
						btnContainer.addView(imgView, imgLayoutParams);

						itemLayout.addView(btnContainer, params);
					} else {
						itemLayout.addView(btn, params);
					}
				}
		}

		// The button is found by btn_cancel and its id is changed to dialog_cancel_id, which is
		// the id onClick tests before calling onCancel.
		if (!TextUtils.isEmpty(getCancelText())) {
			TextView btn = (TextView) rootLayout.findViewById(R.id.btn_cancel);
			btn.setTextSize(16);
			btn.setId(R.id.dialog_cancel_id);
			btn.setBackgroundDrawable(style.cancelBackground);
			btn.setText(getCancelText());
			btn.setGravity(Gravity.CENTER);
			btn.setTextColor(style.cancelTextColor);
			btn.setOnClickListener(this);
		}
	}

	private String getCancelText() {
		return cancelText;
	}

	private String[] getOtherItems() {
		return otherItems;
	}

	public static CharSequence[] getItemTexts() {
		return itemTexts;
	}

	/**
	 * Starts from the defaults in ActionSheetStyle and overrides them with values that the
	 * actionSheetStyle attribute resolves to. Drawables are replaced only when the theme gives a
	 * non-null one, and colours and dimensions fall back to the defaults passed in.
	 */
	private ActionSheetStyle createStyle() {
		ActionSheetStyle style = new ActionSheetStyle(context);

		// This sets the theme on the context passed to the dialog itself, so the attribute lookup
		// below resolves against ActionSheetStyleIOS7.
		context.setTheme(R.style.ActionSheetStyleIOS7);
		TypedArray a = context.getTheme().obtainStyledAttributes(null, R.styleable.public_ActionSheet, R.attr.actionSheetStyle,
				0);

		Drawable bg = a.getDrawable(R.styleable.public_ActionSheet_actionSheetBackground);
		bg = a.getDrawable(R.styleable.public_ActionSheet_cancelButtonBackground);
		if (bg != null) {
			style.cancelBackground = bg;
		}

		bg = a.getDrawable(R.styleable.public_ActionSheet_otherButtonTopBackground);
		if (bg != null) {
			style.topBackground = bg;
		}
		bg = a.getDrawable(R.styleable.public_ActionSheet_otherButtonMiddleBackground);
		if (bg != null) {
			style.middleBackground = bg;
		}

		bg = a.getDrawable(R.styleable.public_ActionSheet_otherButtonBottomBackground);
		if (bg != null) {
			style.bottomBackground = bg;
		}

		bg = a.getDrawable(R.styleable.public_ActionSheet_otherButtonSingleBackground);
		if (bg != null) {
			style.singleBackground = bg;
		}

		style.cancelTextColor = a.getColor(R.styleable.public_ActionSheet_cancelButtonTextColor, style.cancelTextColor);
		style.otherTextColor = a.getColor(R.styleable.public_ActionSheet_otherButtonTextColor, style.otherTextColor);

		style.padding = (int) a.getDimension(R.styleable.public_ActionSheet_actionSheetPadding, style.padding);
		style.spacing = (int) a.getDimension(R.styleable.public_ActionSheet_otherButtonSpacing, style.spacing);
		style.cancelMarginTop = (int) a.getDimension(R.styleable.public_ActionSheet_cancelButtonMarginTop, style.cancelMarginTop);
		style.textSize = a.getDimension(R.styleable.public_ActionSheet_actionSheetTextSize, style.textSize);
		a.recycle();

		return style;
	}

	/**
	 * Holds the drawables, colours and pixel sizes used for rows. The constructor sets the
	 * defaults and createStyle overwrites them from the theme.
	 */
	private static class ActionSheetStyle {
		private Context context;
		Drawable cancelBackground;
		Drawable topBackground;
		Drawable middleBackground;
		Drawable bottomBackground;
		Drawable singleBackground;
		int cancelTextColor;
		int otherTextColor;
		int padding;
		int spacing;
		int cancelMarginTop;
		float textSize;

		public ActionSheetStyle(Context context) {
			this.context = context;
			ColorDrawable transparent = new ColorDrawable(Color.TRANSPARENT);
			cancelBackground = context.getDrawable(R.drawable.bg_dialog_white_corner);
			topBackground = context.getDrawable(R.drawable.public_actionsheet_top_item);
			middleBackground = context.getDrawable(R.drawable.public_actionsheet_middle_item);
			bottomBackground = context.getDrawable(R.drawable.public_actionsheet_bottom_item);
			singleBackground = context.getDrawable(R.drawable.bg_dialog_white_corner);
			cancelTextColor = context.getResources().getColor(R.color.public_color_26D3D3);
			otherTextColor = context.getResources().getColor(R.color.public_base_color_1_dark);

			padding = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_10_dip);
			spacing = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_0_dip);
			cancelMarginTop = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_0_dip);
			textSize = 16;
		}

		/**
		 * When the middle background is a StateListDrawable, it is read from the theme again on
		 * each call, so each middle row gets its own instance. Other drawables are shared by every
		 * middle row.
		 */
		public Drawable resolveMiddleBackground() {
			if (middleBackground instanceof StateListDrawable) {
				TypedArray a = context.getTheme().obtainStyledAttributes(null, R.styleable.public_ActionSheet,
						R.attr.actionSheetStyle, 0);
				middleBackground = a.getDrawable(R.styleable.public_ActionSheet_otherButtonMiddleBackground);
				a.recycle();
			}
			return middleBackground;
		}

	}

	/**
	 * Full width and a fixed 50 dp height, used for the title and for text-mode rows.
	 */
	public LinearLayout.LayoutParams createItemParams() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(ArmsUtils.getContext(), 50));
	}

	/**
	 * Full width with height from content, used for button-mode rows.
	 */
	public LinearLayout.LayoutParams createWrapParams() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	protected LinearLayout createContentView() {
		return (LinearLayout) LayoutInflater.from(context).inflate(R.layout.actionsheet, null);
	}

	/**
	 * Anchors the window at the bottom and lets outside taps cancel it. It then builds the style,
	 * the content view and the rows in that order, because populateItems needs both style and
	 * itemLayout.
	 */
	public void setupDialog() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.x = 0;
		lp.gravity = Gravity.BOTTOM;
		onWindowAttributesChanged(lp);
		setCanceledOnTouchOutside(true);
		style = createStyle();
		rootLayout = createContentView();
		itemLayout = (LinearLayout) rootLayout.findViewById(R.id.item_layout);
		itemLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
		// A minimum width larger than any screen makes the content take the full width the window
		// allows.
		rootLayout.setMinimumWidth(10000);
		rootLayout.setPadding(style.padding, style.padding, style.padding, style.padding);
		populateItems();
		setContentView(rootLayout);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.dialog_cancel_id) {
			if (actionListener != null)
				actionListener.onCancel(this);
		} else if (v.getId() == R.id.dialog_bg_view) {
			if (actionListener != null) {
				actionListener.onDismiss2(this);
				// Clearing the static title keeps it from showing on a later sheet; this happens
				// only when a listener is set.
				title = null;
			}
		} else {
			if (actionListener != null)
				actionListener.onItemClick(this, Integer.valueOf(v.getTag(R.id.dialog_index_tag).toString()));
		}
	}

	/**
	 * Chooses the top, middle, bottom or single background from the row's position in the whole
	 * list, with the title counted as row 0. With a title and three items, count is 4: item 0 is
	 * at position 1 and gets the middle background, and item 2 is at position 3 and gets the
	 * bottom one. With no title and one item, the single background is used.
	 */
	private Drawable pickItemBackground(CharSequence[] items, int pos) {
		boolean hasTitle = !TextUtils.isEmpty(title);
		int count = items.length;
		if (hasTitle) {
			pos++;
			count++;
		}
		if (count == 1) {
			return style.singleBackground;
		} else if (count == 2) {
			if (pos == 0) {
				return style.topBackground;
			} else if (pos == 1) {
				return style.bottomBackground;
			}
		}

		if (count > 2) {
			if (pos == 0) {
				return style.topBackground;
			} else if (pos == count - 1) {
				return style.bottomBackground;
			} else {
				return style.resolveMiddleBackground();
			}
		}

		// Reached only for an empty item list with no title.
		return null;
	}

	public void setActionListener(ActionSheetListener listener) {
		actionListener = listener;
	}

	public static ActionSheetBuilder builder(Context context) {
		return new ActionSheetBuilder(context);
	}

	/**
	 * onItemClick receives the zero-based index of the item within the array passed to
	 * setOtherItems.
	 */
	public interface ActionSheetListener {
		void onDismiss2(ActionSheet actionSheet);

		void onCancel(ActionSheet actionSheet);

		void onItemClick(ActionSheet actionSheet, int i);
	}

	/**
	 * Lets callers implement only onItemClick, since the other two callbacks do nothing.
	 */
	public abstract static class ActionSheetAdapter implements ActionSheetListener {
		@Override
		public void onDismiss2(ActionSheet actionSheet) {
		}

		@Override
		public void onCancel(ActionSheet actionSheet) {
		}
	}

	/**
	 * Every setter except setListener writes straight into ActionSheet's static fields, so
	 * builders in use at the same time share one configuration.
	 */
	public static class ActionSheetBuilder {
		private Context context;
		private ActionSheetListener listener;

		/**
		 * Clears the title, cancel text and text mode, but leaves items, icons and selection as
		 * they were.
		 */
		public ActionSheetBuilder(Context context) {
			title = null;
			cancelText = null;
			this.context = context;
			useTextItems = false;
		}

		public ActionSheetBuilder setTitle(String title) {
			ActionSheet.title = title;
			return this;
		}

		/**
		 * 显示本单
		 *
		 * @return 返回dialog对象
		 */
		public ActionSheet show() {
			final ActionSheet sheet = create();
			sheet.show();
			// Runs after the rows have been built from selectedIndex and itemIcons, so clearing
			// them does not affect this sheet; calling create() alone leaves them set.
			reset();
			return sheet;
		}

		public ActionSheetBuilder setCancelText(String cancelText) {
			ActionSheet.cancelText = cancelText;
			return this;
		}

		public void reset() {
			selectedIndex = -1;
			itemIcons = null;
		}

		/**
		 * Both modes use the same array, so setTextMode only changes how the rows are drawn.
		 */
		public ActionSheetBuilder setOtherItems(String... otherItems) {
			ActionSheet.otherItems = otherItems;
			ActionSheet.itemTexts = otherItems;
			return this;
		}

		public ActionSheetBuilder setItemIcons(SparseIntArray itemIcons) {
			ActionSheet.itemIcons = itemIcons;
			return this;
		}

		public ActionSheetBuilder setListener(ActionSheetListener listener) {
			this.listener = listener;
			return this;
		}

		public ActionSheetBuilder setTextMode(boolean useTextItems) {
			ActionSheet.useTextItems = useTextItems;
			return this;
		}

		/**
		 * The dismiss listener forwards each dismissal to onDismiss2 and clears the title, but
		 * only when a listener was given.
		 */
		public ActionSheet create() {
			if (cancelText == null) {
				cancelText = context.getString(R.string.public_cancel);
			}
			final ActionSheet sheet = new ActionSheet(context, R.style.public_ActionSheet);
			sheet.setActionListener(listener);
			sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (listener != null) {
						listener.onDismiss2(sheet);
						title = null;
					}
				}
			});

			return sheet;
		}

		/**
		 * Affects only button mode, and only when called before create(); an index outside the
		 * items marks no row.
		 */
		public void setSelectedIndex(int selectedIndex2) {
			selectedIndex = selectedIndex2;
		}

	}
}
