/*
 * A settings-style row that inflates claw_info_layout into itself and exposes the inflated child
 * views through setters and getters. The constructor stores the context and calls initViews.
 * initViews binds every child view first and then, when XML attributes are present, applies the
 * InfoBar styleable values: left and right images, arrow visibility and icon, texts given as
 * string resources, numbered text styles and a row height. Later calls from code act directly on
 * the bound views. The arrow's visibility state also changes how setRightText places the right
 * text.
 */
package com.obtara.module.claw.personal.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.emoji.EmojiUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.claw.R;

public class InfoLayout extends RelativeLayout {
    private RelativeLayout layout;
    private Context mContext;
    private RelativeLayout bgView;
    private TextView leftText;
    private TextView leftSmallText;
    private TextView leftUnderText;
    private TextView leftSecText;
    private ImageView leftImageView = null;
    private TextView rightText;
    private ImageView rightImageView = null;
    private TextView arrowView = null;
    private LinearLayout linearLayoutLeft;
    private View bottomDivider;

    public enum BackgroundStyle {
        top, middle, bottom, single, through
    }

    /**
     * Only this two-argument constructor exists, so the row is built through XML inflation or with
     * an explicit AttributeSet.
     */
    public InfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews(context, attrs);
    }

    /**
     * 不改变视图
     */
    public void setBackgroundStyle(BackgroundStyle aStyle) {
        aStyle.ordinal();
    }

    public void setArrowVisible(int aVisiblity) {
        // Any value other than 1 makes the arrow INVISIBLE rather than GONE, so it keeps its
        // space. That INVISIBLE state is exactly what setRightText checks before re-anchoring the
        // right text.
        if (aVisiblity == 1) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.INVISIBLE);
        }
    }

    private void initViews(Context context, AttributeSet attrs) {
        //控件初始化
        layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.claw_info_layout, this);
        bgView = layout.findViewById(R.id.topur_layout);
        leftImageView = layout.findViewById(R.id.img_left);
        rightImageView = layout.findViewById(R.id.img_right);
        leftText = layout.findViewById(R.id.txt_left);
        rightText = layout.findViewById(R.id.txt_right);
        leftSmallText = layout.findViewById(R.id.txt_left_sub);
        leftSecText = layout.findViewById(R.id.txt_left_sec);
        leftUnderText = layout.findViewById(R.id.txt_under_sub);
        arrowView = layout.findViewById(R.id.txt_arrow);
        linearLayoutLeft = layout.findViewById(R.id.linearlayout_left);
        bottomDivider = layout.findViewById(R.id.bottom_divider);
        // Without attributes the row keeps the defaults from the inflated layout.
        if (attrs == null) {
            return;
        }

        TypedArray localTypedArray = context.obtainStyledAttributes(attrs, R.styleable.InfoBar);

        //获取xml里面的资源设置到控件上面
        int leftImageResid = localTypedArray.getResourceId(R.styleable.InfoBar_leftImage, 0);
        // A missing leftImage attribute removes the left icon entirely with GONE.
        if (leftImageResid > 0) {
            leftImageView.setImageResource(leftImageResid);
        } else {
            leftImageView.setVisibility(View.GONE);
        }

        int rightImageResid = localTypedArray.getResourceId(R.styleable.InfoBar_rightImage, 0);
        // The right image is applied as the view's background, not as its image source.
        if (rightImageResid > 0) {
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setBackgroundResource(rightImageResid);
        }

        // Defaults to true. False hides the arrow with GONE, which setRightText does not treat as
        // the hidden state it looks for.
        boolean showArrow = localTypedArray.getBoolean(R.styleable.InfoBar_showArrow, true);
        if (!showArrow) {
            arrowView.setVisibility(GONE);
        }

        int arrowImage = localTypedArray.getResourceId(R.styleable.InfoBar_arrowImage, 0);
        // The resource overload of setArrowNew forces the arrow visible, so an arrowImage
        // overrides showArrow=false, because it is applied afterwards.
        if (arrowImage > 0) {
            this.setArrowNew(arrowImage);
        }

        int bgStyle = localTypedArray.getInt(R.styleable.InfoBar_bgstyle, 1);

        // This local int shadows the field of the same name, which is why the TextView is reached
        // as this.leftText below.
        int leftText = localTypedArray.getResourceId(R.styleable.InfoBar_infoLeftText, 0);
        if (leftText > 0) {
            this.leftText.setText(leftText);
        }
        int leftSubText = localTypedArray.getResourceId(R.styleable.InfoBar_infoSubLeftText, 0);
        if (leftSubText > 0) {
            leftSmallText.setVisibility(VISIBLE);
            leftSmallText.setText(leftSubText);
        }

        int leftUnderText = localTypedArray.getResourceId(R.styleable.InfoBar_infoLeftUnderText, 0);
        if (leftUnderText > 0) {
            this.leftUnderText.setVisibility(VISIBLE);
            this.leftUnderText.setText(leftUnderText);
        }
        //右侧文字样式
        int rightTextStyle = localTypedArray.getInt(R.styleable.InfoBar_infoRightTextStyle, 0);
        if (rightTextStyle == 1) {
            rightText.setTextColor(Color.argb(255, 209, 125, 16));
            rightText.setTextSize(13);
        } else if (rightTextStyle == 2) {
            rightText.setTextColor(Color.WHITE);
            rightText.setTextSize(11);
            rightText.setBackgroundResource(R.drawable.badge_point_circle);
        } else if (rightTextStyle == 3) {
            rightText.setTextColor(getResources().getColor(R.color.public_color_E7E7E7));
            rightText.setTextSize(13);
        }
        int rightText = localTypedArray.getResourceId(R.styleable.InfoBar_infoRightText, 0);
        // The right text is made visible only when a string resource is given.
        if (rightText > 0) {
            this.rightText.setVisibility(VISIBLE);
            this.rightText.setText(rightText);
        }

        int leftTextStyle = localTypedArray.getInt(R.styleable.InfoBar_infoLeftTextStyle, 0);
        if (leftTextStyle == 1) {
            this.leftText.setTextAppearance(mContext, R.style.chocolate_14px);
        } else if (leftTextStyle == 2) {
            this.leftText.setTextAppearance(mContext, R.style.player_gray_style);
        } else if (leftTextStyle == 3) {
            // The single-argument setTextAppearance exists from API 23; older versions need the
            // Context overload.
            if (Build.VERSION.SDK_INT >= 23) {//6.0以上的版本
                this.leftText.setTextAppearance(R.style.base_txt_gray1_18px);
            } else {
                this.leftText.setTextAppearance(mContext, R.style.base_txt_gray1_18px);
            }
        } else if (leftTextStyle == 4) {
            this.leftText.setTextAppearance(mContext, R.style.base_gray1_14px);
        }

        // Read as a dimension in pixels. The default of 0 keeps the layout's own height.
        int itemHeight = localTypedArray.getDimensionPixelSize(R.styleable.InfoBar_itemHeight, 0);
        if (itemHeight > 0) {
            setItemHeight(itemHeight);
        }
    }

    /** Shows text as the row's value on the right. */
    public void setContent(String text) {
        rightText.setVisibility(VISIBLE);
        rightText.setText(text);
    }

    public void setRightEmojiText(String text) {
        rightText.setVisibility(VISIBLE);
        // Emoji are replaced at the current text size, which getTextSize returns in pixels and
        // which is truncated to int here.
        rightText.setText(EmojiUtils.replaceEmojis(text, (int) rightText.getTextSize()));
    }

    public RelativeLayout getBgView() {
        return bgView;
    }

    public View getLayout() {
        return layout;
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public TextView getLeftSecTextView() {
        return leftSecText;
    }

    public TextView getLeftSmallTextView() {
        return leftSmallText;
    }

    public TextView getLeftTextView() {
        return leftText;
    }

    public TextView getLeftUnderTextView() {
        return leftUnderText;
    }

    public View getLinearLayoutLeft() {
        return linearLayoutLeft;
    }

    public ImageView getRightImageView() {
        // Besides returning the view, each call makes it visible and resizes it to a 45dp square,
        // converted with the ArmsUtils context.
        rightImageView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = rightImageView.getLayoutParams();
        layoutParams.width = UiUtils.dpToPx(ArmsUtils.getContext(),45);
        layoutParams.height = UiUtils.dpToPx(ArmsUtils.getContext(),45);
        rightImageView.setLayoutParams(layoutParams);
        return rightImageView;
    }

    public TextView getRightTextView() {
        return rightText;
    }

    public void setArrowNew(int resid) {
        // The arrow is a TextView whose background becomes the icon; its text is cleared and its
        // size set to 10sp.
        arrowView.setVisibility(View.VISIBLE);
        arrowView.setBackgroundResource(resid);
        arrowView.setText("");
        arrowView.setTextSize(10F);
    }

    public void setItemHeight(int height) {
        ViewGroup.LayoutParams layoutParams = bgView.getLayoutParams();
        layoutParams.height = height;

        // A new RelativeLayout.LayoutParams with MATCH_PARENT width replaces bgView's params, so
        // any rules or margins set for bgView in XML are dropped.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        bgView.setLayoutParams(layoutParam);
    }

    public void setLeftImage(int resid) {
        leftImageView.setImageResource(resid);
    }

    public void setLeftSecTextColor(int color) {
        this.leftSecText.setTextColor(color);
    }

    public void setLeftSecTextSize(float size) {
        // Sizes passed to these size setters are in sp.
        this.leftSecText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setLeftSmallText(String text) {
        // Also makes the small text visible, as setLeftUnderText and setmLeftSecText do for their
        // views; setLeftText only sets the text.
        this.leftSmallText.setText(text);
        this.leftSmallText.setVisibility(View.VISIBLE);
    }

    public void setLeftSmallTextColor(int color) {
        this.leftSmallText.setTextColor(color);
    }

    public void setLeftSmallTextSize(float size) {
        this.leftSmallText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setLeftText(String text) {
        this.leftText.setText(text);
    }

    public void setLeftTextColor(int color) {
        this.leftText.setTextColor(color);
    }

    public void setLeftTextSize(float size) {
        this.leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setLeftUnderText(String text) {
        this.leftUnderText.setVisibility(VISIBLE);
        this.leftUnderText.setText(text);
    }

    public void setRightTextView(int aliasResId) {
        // A zero resource id leaves the right text untouched. Otherwise the drawable is placed to
        // the right of the text at its intrinsic size.
        if (aliasResId == 0) {
            return;
        }
        rightText.setVisibility(View.VISIBLE);
        Resources res = mContext.getResources();
        Drawable drawable = res.getDrawable(aliasResId);
        rightText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

    }

    public void setmLeftSecText(String mLeftSecText) {
        leftSecText.setText(mLeftSecText);
        leftSecText.setVisibility(View.VISIBLE);
    }

    public void setRightTextView(Drawable drawable) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

    }

    public void setArrowNew(Drawable drawable) {
        arrowView.setVisibility(View.VISIBLE);
        arrowView.setBackgroundDrawable(drawable);
        arrowView.setText("");
        arrowView.setTextSize(10F);
    }

    public void setRightText(String text) {
        this.rightText.setVisibility(VISIBLE);
        this.rightText.setText(text);
        // The right text is re-anchored only when the arrow was hidden with INVISIBLE
        // (setArrowVisible with any value other than 1). It is then aligned to the parent's right
        // edge and centred vertically, with a 15dp right margin and a 180dp maximum width. When
        // the arrow is GONE or visible, the layout's own placement is kept.
        if(arrowView.getVisibility()==INVISIBLE){
            LayoutParams params = (LayoutParams) getRightTextView().getLayoutParams();
            params.addRule(ALIGN_PARENT_RIGHT,1);
            params.setMargins(0,0,UiUtils.dpToPx(mContext, 15F),0);
            params.addRule(CENTER_VERTICAL);
            getRightTextView().setLayoutParams(params);
            getRightTextView().setMaxWidth(UiUtils.dpToPx(mContext, 180F));
        }
    }
}
