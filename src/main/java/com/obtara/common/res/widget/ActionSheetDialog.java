/*
 * Builds a bottom-anchored dialog that lists selectable rows above a cancel button. The title, row
 * texts, icons and selected row live in static fields, not in the instance. ActionSheetBuilder
 * writes those statics and build() creates the dialog. The constructor then inflates the layout,
 * resolves an ActionSheetStyle from the theme and creates one view per row, so every setter must
 * run before build(). Row backgrounds are picked by position so the first, middle, last or only
 * row get matching shapes. Taps dismiss the dialog and reach an ActionSheetListener as a cancel, a
 * dismiss or an item index read back from the tapped view's tag.
 */
package com.obtara.common.res.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.res.R;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils2;

public class ActionSheetDialog extends Dialog implements View.OnClickListener {
    /**
     * Passed to every PatchProxy.proxy call in this class. When PatchProxy reports a call as
     * supported, the method returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected LinearLayout contentLayout;
    protected Context context;
    protected LinearLayout itemLayout;
    protected ActionSheetListener listener;
    protected ActionSheetStyle style;
    /**
     * These statics are shared by every instance and read by populateItems during construction, so
     * whatever a builder last wrote applies to the next dialog built.
     */
    public static String cancelText;
    public static String[] items;
    public static String title;
    public static SparseIntArray itemIcons;
    /**
     * -1 means no row gets the selected mark; reset() restores -1 after show().
     */
    public static int selectedIndex = -1;

    /**
     * init runs here, so the whole view tree is built from the static fields as they stand now;
     * changing them later does not rebuild this dialog's rows.
     */
    public ActionSheetDialog(Context context, int defStyle) {
        super(context, defStyle);

        this.context = context;

        init();
    }

    /**
     * The index passed to onItemClick is the zero-based position in the items array and does not
     * count the title row.
     */
    public interface ActionSheetListener {
        public void onDismiss(ActionSheetDialog actionSheet);

        public void onCancel(ActionSheetDialog actionSheet);

        public void onItemClick(ActionSheetDialog actionSheet, int index);
    }

    /**
     * Full width with wrap-content height, used for Button rows; their 50dp floor comes from
     * setMinHeight on the button instead.
     */
    public LinearLayout.LayoutParams createButtonLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8355, new Class[0], LinearLayout.LayoutParams.class);
        if (result.isSupported) {
            return (LinearLayout.LayoutParams) result.result;
        } else {
            return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Inflated with no parent; the returned layout must contain item_layout and btn_cancel, which
     * init and populateItems look up by id.
     */
    public LinearLayout createContentLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8352, new Class[0], LinearLayout.class);
        if (result.isSupported) {
            return (LinearLayout) result.result;
        } else {
            return (LinearLayout) LayoutInflater.from(context).inflate(R.layout.actionsheet, null);
        }
    }

    /**
     * Order matters: the style must exist before populateItems reads its backgrounds and colors,
     * itemLayout must be found before rows are added, and setContentView comes last, once all rows
     * are in place.
     */
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8351, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Anchors the window to the bottom edge with no horizontal offset;
        // onWindowAttributesChanged hands the edited attributes back to the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(true);

        style = createStyle();

        contentLayout = createContentLayout();
        itemLayout = (LinearLayout) contentLayout.findViewById(R.id.item_layout);
        // 0 is SHOW_DIVIDER_NONE, so no divider from the layout is drawn between rows.
        itemLayout.setShowDividers(0);
        // A 10000 px minimum width is wider than the screen, so the content expands to the full
        // width the window allows.
        contentLayout.setMinimumWidth(10000);
        contentLayout.setPadding(this.style.padding, this.style.padding, this.style.padding,
                this.style.padding);
        populateItems();
        setContentView(contentLayout);
    }

    /**
     * Adds views in order: an optional title, then one view per entry from charSequenceItems or
     * items depending on useTextItems, and finally sets up the cancel button. Every clickable row
     * stores its index under dialog_index_tag for onClick.
     */
    private void populateItems() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8353, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The title row always takes the top background. getItemBackground accounts for this by
        // shifting item positions by one whenever the title is non-empty.
        if (!StringUtils2.isBlank(title)) {
            TextView titleView = new TextView(context);
            titleView.setTextColor(ResourceUtils.getColor3(R.color.public_base_color_9_dark));
            titleView.setBackground(style.topBackground);
            titleView.setTextSize(14);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams titleParams = createTextItemLayoutParams();
            itemLayout.addView(titleView, titleParams);
        }

        // Text path: plain TextViews with a fixed 50dp height, and no icon or selection mark.
        if (useTextItems) {
            CharSequence[] textItems = getCharSequenceItems();
            if (textItems != null) {
                for (int i = 0; i < textItems.length; i++) {
                    TextView textView = new TextView(context);
                    textView.setTag(R.id.dialog_index_tag, i);
                    textView.setOnClickListener(this);
                    textView.setBackground(getItemBackground(textItems, i));
                    textView.setText(textItems[i]);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(style.itemTextColor);
                    textView.setTextSize(16);
                    LinearLayout.LayoutParams params = createTextItemLayoutParams();
                    itemLayout.addView(textView, params);
                }
            }
        } else {
            // This local shadows the static field but holds the same array that getItems returns.
            String[] items = getItems();
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    // Button path: each row has a 50dp minimum height and may carry a right-hand
                    // icon and the selection mark.
                    Button textView = new DrawableRightTextCenterButton(context);
                    textView.setTag(R.id.dialog_index_tag, i);
                    textView.setIncludeFontPadding(false);
                    textView.setOnClickListener(this);
                    textView.setBackground(getItemBackground(items, i));
                    textView.setText(items[i]);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(style.itemTextColor);
                    textView.setTextSize(16);
                    textView.setMinHeight(DensityUtils.dpToPx(ArmsUtils.getContext(), 50.0F));
                    // SparseIntArray.get returns 0 for a missing key, so a row without an icon
                    // entry shows no icon. For example, icons {1: some drawable} gives an icon
                    // only to the second row.
                    if (itemIcons != null && itemIcons.get(i) != 0) {
                        // With an icon, text and drawable are pushed to the end and vertically
                        // centered, with 5dp between them.
                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
                        textView.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 5.0F));
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable3(itemIcons.get(i)), null);
                        textView.invalidate();
                    }
                    LinearLayout.LayoutParams params = createButtonLayoutParams();

                    //选中的项中间背景置空, 单独绘制
                    if (selectedIndex == i) {
                        ImageView icon = new ImageView(getContext());
                        icon.setImageResource(R.drawable.ic_selected);

                        FrameLayout frameLayout = new FrameLayout(getContext());
                        frameLayout.setOnClickListener(this);
                        frameLayout.setTag(R.id.dialog_index_tag, i);
                        frameLayout.setBackground(getItemBackground(items, i));
                        textView.setBackground(null);
                        FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        textViewParams.gravity = Gravity.CENTER;
                        frameLayout.addView(textView, textViewParams);

                        FrameLayout.LayoutParams iconViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        iconViewParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
                        frameLayout.addView(icon, iconViewParams);
                        itemLayout.addView(frameLayout, params);
                    } else {
                        itemLayout.addView(textView, params);
                    }
                }
            }
        }

        // build() has already replaced a null cancel text with the public_cancel string, so only
        // an explicitly empty text skips this setup. onClick recognizes cancel by the
        // dialog_cancel_id assigned here. Without that id, a tap would be read as an item click
        // and fail on the missing index tag.
        if (!TextUtils.isEmpty(getCancelText())) {
            TextView textView = (TextView) contentLayout.findViewById(R.id.btn_cancel);
            textView.setTextSize(16);
            textView.setId(R.id.dialog_cancel_id);
            textView.setBackgroundDrawable(style.cancelBackground);
            textView.setText(getCancelText());
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(style.cancelTextColor);
            textView.setOnClickListener(this);
        }
    }


    private String getCancelText() {
        return cancelText;
    }

    private String[] getItems() {
        return items;
    }

    /**
     * Set together with items by setItems; read only when useTextItems is true.
     */
    private static CharSequence[] charSequenceItems;

    public static CharSequence[] getCharSequenceItems() {
        return charSequenceItems;
    }

    /**
     * Starts from the ActionSheetStyle defaults and overrides each value with its themed
     * attribute. Drawables are replaced only when the attribute resolves to non-null; colors and
     * dimensions fall back to the current default through getColor and getDimension. Dimensions
     * are cast to int, which truncates: 10.6 px becomes 10.
     */
    private ActionSheetStyle createStyle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8357, new Class[0], ActionSheetStyle.class);
        if (result.isSupported) {
            return (ActionSheetStyle) result.result;
        } else {
            ActionSheetStyle style = new ActionSheetStyle(context);

            // The style is applied to the theme of the context passed in before the attributes are
            // read, so resolved values come from ActionSheetStyleIOS7 layered on that context's
            // theme, which keeps the style afterwards.
            context.setTheme(R.style.ActionSheetStyleIOS7);
            TypedArray a = context.getTheme().obtainStyledAttributes(null, R.styleable.public_ActionSheet,
                    R.attr.actionSheetStyle, 0);
            a.getDrawable(R.styleable.public_ActionSheet_actionSheetBackground);
            Drawable drawable = a.getDrawable(R.styleable.public_ActionSheet_cancelButtonBackground);
            if (drawable != null) {
                style.cancelBackground = drawable;
            }
            drawable = a.getDrawable(R.styleable.public_ActionSheet_otherButtonTopBackground);
            if (drawable != null) {
                style.topBackground = drawable;
            }
            drawable = a.getDrawable(R.styleable.public_ActionSheet_otherButtonMiddleBackground);
            if (drawable != null) {
                style.middleBackground = drawable;
            }
            drawable = a.getDrawable(R.styleable.public_ActionSheet_otherButtonBottomBackground);
            if (drawable != null) {
                style.bottomBackground = drawable;
            }
            drawable = a.getDrawable(R.styleable.public_ActionSheet_otherButtonSingleBackground);
            if (drawable != null) {
                style.singleBackground = drawable;
            }
            {
                int color = a.getColor(R.styleable.public_ActionSheet_cancelButtonTextColor, style.cancelTextColor);
                style.cancelTextColor = color;
            }
            {
                int color =
                        a.getColor(R.styleable.public_ActionSheet_otherButtonTextColor, style.itemTextColor);
                style.itemTextColor = color;
            }
            {
                int padding = (int) a.getDimension(R.styleable.public_ActionSheet_actionSheetPadding,
                        style.padding);
                style.padding = padding;
            }
            {
                int spacing = (int) a.getDimension(R.styleable.public_ActionSheet_otherButtonSpacing,
                        style.itemSpacing);
                style.itemSpacing = spacing;
            }
            {
                int padding = (int) a.getDimension(R.styleable.public_ActionSheet_cancelButtonMarginTop,
                        style.cancelMarginTop);
                style.cancelMarginTop = padding;
            }
            {
                float size = a.getDimension(R.styleable.public_ActionSheet_actionSheetTextSize,
                        style.textSize);
                style.textSize = size;
            }
            // Returns the TypedArray for reuse; it must not be read after this call.
            a.recycle();
            return style;
        }
    }

    /**
     * Picks a background from the row's position among all rows, the title included. Example: a
     * title with 3 items gives total 4; item 0 becomes position 1 (middle), and item 2 becomes
     * position 3, which equals total-1 (bottom). Without a title, 1 item gets the single
     * background and 2 items get top then bottom. Null is returned only when total is 0. Middle
     * rows go through getMiddleBackground, not the field directly.
     */
    private Drawable getItemBackground(CharSequence[] textItems, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{textItems, new Integer(i)}, this, changeQuickRedirect, false, 8356, new Class[]{CharSequence[].class, Integer.TYPE}, Drawable.class);
        if (result.isSupported) {
            return (Drawable) result.result;
        } else {
            boolean hasTitle = !TextUtils.isEmpty(title);
            int total = textItems.length;
            if (hasTitle) {
                total += 1;
                i += 1;
            }
            if (total == 1) {
                return style.singleBackground;
            } else if (total == 2) {
                if (i == 0) {
                    return style.topBackground;
                } else if (i == 1) {
                    return style.bottomBackground;
                }
            } else if (total > 2) {
                if (i == 0) {
                    return style.topBackground;
                } else if (i == total - 1) {
                    return style.bottomBackground;
                } else {
                    return style.getMiddleBackground();
                }
            }
            return null;
        }
    }

    public void setListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    /**
     * Dismisses first, then dispatches on the view id: the cancel id goes to onCancel,
     * dialog_bg_view to onDismiss, and anything else to onItemClick with the tagged index.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When PatchProxy handles the click, the tracking call is still made before returning.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8358, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // For a dialog from build(), dismiss() also fires the OnDismissListener installed there. A
        // builder listener therefore receives onDismiss along with the cancel or item callback.
        dismiss();

        if (v.getId() == R.id.dialog_cancel_id) {
            if (listener != null) {
                listener.onCancel(ActionSheetDialog.this);
            }
        } else if (v.getId() == R.id.dialog_bg_view) {
            if (listener != null) {
                listener.onDismiss(ActionSheetDialog.this);
                title = null;
            }
        } else {
            if (listener != null) {
                // The stored Integer tag goes through toString and Integer.valueOf, then is
                // auto-unboxed to the int parameter.
                listener.onItemClick(ActionSheetDialog.this, Integer.valueOf(v.getTag(R.id.dialog_index_tag).toString()));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * False selects the Button path; each new ActionSheetBuilder resets it to false.
     */
    private static boolean useTextItems;


    /**
     * Holds only the context and listener itself; every other setting goes straight into the
     * dialog's static fields.
     */
    public static class ActionSheetBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Clears title, cancelText and useTextItems, but leaves items, itemIcons and selectedIndex
         * as the previous sheet left them.
         */
        public ActionSheetBuilder(Context context) {
            title = null;
            cancelText = null;
            this.context = context;
            useTextItems = false;
        }


        private Context context;
        private ActionSheetListener listener;


        public ActionSheetBuilder setTitle(String title) {
            ActionSheetDialog.title = title;
            return this;
        }

        /**
         * reset() runs only after the dialog exists and has built its rows in the constructor, so
         * clearing selection and icons does not affect the sheet being shown.
         */
        public ActionSheetDialog show() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8364, new Class[0], ActionSheetDialog.class);
            if (result.isSupported) {
                return (ActionSheetDialog) result.result;
            } else {
                ActionSheetDialog dialog = build();
                dialog.show();
                reset();
                return dialog;
            }
        }

        public ActionSheetBuilder setCancelText(String cancelText) {
            ActionSheetDialog.cancelText = cancelText;
            return this;
        }

        /**
         * Clears only the selection and icons; items and title are left as set.
         */
        public void reset() {
            selectedIndex = -1;
            itemIcons = null;
        }

        /**
         * The same array is stored in both fields, so setUseTextItems decides only how the rows
         * are rendered.
         */
        public ActionSheetBuilder setItems(String... items) {
            ActionSheetDialog.items = items;
            ActionSheetDialog.charSequenceItems = items;
            return this;
        }

        public ActionSheetBuilder setItemIcons(SparseIntArray icons) {
            ActionSheetDialog.itemIcons = icons;
            return this;
        }

        public ActionSheetBuilder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheetBuilder setUseTextItems(boolean isUseTextItems) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isUseTextItems ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8362, new Class[]{Boolean.TYPE}, ActionSheetBuilder.class);
            if (result.isSupported) {
                return (ActionSheetBuilder) result.result;
            } else {
                useTextItems = isUseTextItems;
                return this;
            }
        }

        /**
         * 构建ActionSheetDialog对象
         *
         * @return ActionSheetDialog对象
         */
        public ActionSheetDialog build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8363, new Class[0], ActionSheetDialog.class);
            if (result.isSupported) {
                return (ActionSheetDialog) result.result;
            } else {
                // The constructor reads cancelText, so a null value is replaced with the localized
                // public_cancel string before construction.
                if (ActionSheetDialog.cancelText == null) {
                    ActionSheetDialog.cancelText = context.getString(R.string.public_cancel);
                }
                // public_ActionSheet is the dialog's theme; createStyle then reads its attributes
                // from the context separately.
                final ActionSheetDialog dialog = new ActionSheetDialog(context, R.style.public_ActionSheet);
                dialog.setListener(listener);
                // Forwards every dismissal, including the one onClick triggers, to the builder's
                // listener. The static title is cleared only when that listener is non-null.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 8365, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        if (listener != null) {
                            listener.onDismiss(dialog);
                            ActionSheetDialog.title = null;
                        }
                    }
                });
                return dialog;
            }
        }

        /**
         * Marks the given row with ic_selected on the Button path only. It must be called before
         * build(), and show() resets it to -1.
         */
        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }

    }


    /**
     * Static entry point; PatchProxy is called with no instance and the static flag set to true.
     */
    public static ActionSheetBuilder createBuilder(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8359, new Class[]{Context.class}, ActionSheetBuilder.class);
        if (result.isSupported) {
            return (ActionSheetBuilder) result.result;
        } else {
            return new ActionSheetDialog.ActionSheetBuilder(context);
        }
    }

    /**
     * Holds the backgrounds, colors and sizes for one sheet. The constructor fills in resource
     * defaults and createStyle overwrites them with themed values.
     */
    public static class ActionSheetStyle {
        public static ChangeQuickRedirect changeQuickRedirect;
        Drawable cancelBackground;
        int cancelTextColor;
        float textSize;
        int itemTextColor;
        int padding;
        int itemSpacing;
        Drawable topBackground;
        Drawable middleBackground;
        Drawable bottomBackground;
        Drawable singleBackground;
        int cancelMarginTop;
        private Context context;

        /**
         * Cancel and single rows share the white-corner drawable. Dimensions come from
         * getDimensionPixelSize, so they are already whole pixels.
         */
        public ActionSheetStyle(Context context) {
            this.context = context;
            new ColorDrawable(0);
            cancelBackground = context.getDrawable(R.drawable.bg_dialog_white_corner);
            topBackground = context.getDrawable(R.drawable.public_actionsheet_top_item);
            middleBackground = context.getDrawable(R.drawable.public_actionsheet_middle_item);
            bottomBackground = context.getDrawable(R.drawable.public_actionsheet_bottom_item);
            singleBackground = context.getDrawable(R.drawable.bg_dialog_white_corner);
            cancelTextColor = context.getResources().getColor(R.color.public_color_26D3D3);
            itemTextColor = context.getResources().getColor(R.color.public_base_color_1_dark);
            padding = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_10_dip);
            itemSpacing = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_0_dip);
            cancelMarginTop = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_0_dip);
            textSize = 16;
        }

        /**
         * While middleBackground is a StateListDrawable, each call loads a new drawable from the
         * theme and stores it. Each middle row then gets its own instance instead of all of them
         * sharing one stateful drawable.
         */
        public Drawable getMiddleBackground() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8360, new Class[0], Drawable.class);
            if (result.isSupported) {
                return (Drawable) result.result;
            } else {
                if (middleBackground instanceof StateListDrawable) {
                    TypedArray a = context.getTheme().obtainStyledAttributes(null, R.styleable.public_ActionSheet,
                            R.attr.actionSheetStyle, 0);
                    middleBackground = a.getDrawable(R.styleable.public_ActionSheet_otherButtonMiddleBackground);
                    a.recycle();
                }
                return middleBackground;
            }
        }
    }


    /**
     * Full width with an exact 50dp height, converted through DensityUtils using the ArmsUtils
     * context; used for the title row and for text rows.
     */
    public LinearLayout.LayoutParams createTextItemLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8354, new Class[0], LinearLayout.LayoutParams.class);
        if (result.isSupported) {
            return (LinearLayout.LayoutParams) result.result;
        } else {
            return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(ArmsUtils.getContext(), 50.0F));
        }
    }

    /**
     * Gives empty onDismiss and onCancel bodies, so a subclass only needs to implement
     * onItemClick.
     */
    public static abstract class ActionSheetListenerAdapter implements ActionSheetListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onDismiss(ActionSheetDialog actionSheet) {
        }

        @Override
        public void onCancel(ActionSheetDialog actionSheet) {
        }


    }
}
