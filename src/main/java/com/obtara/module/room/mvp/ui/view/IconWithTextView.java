/*
 * A vertical, centred LinearLayout that inflates an icon-and-label layout into itself and offers
 * setters for both. Each image setter first clears any Glide request on the icon, so a slower
 * earlier load cannot replace the new image.
 */
package com.obtara.module.room.mvp.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.module.room.R;

public class IconWithTextView extends LinearLayout {

    private TextView titleView;
    private ImageView iconView;

    public IconWithTextView(Context context) {
        this(context, null);
    }

    public IconWithTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconWithTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor ends here, so initViews runs once however the view is created.
     */
    public IconWithTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.layout_room_icon_with_text, this);
        titleView = findViewById(R.id.text);
        iconView = findViewById(R.id.image);
    }

    public ImageView getImageView() {
        return iconView;
    }

    public void setImage(String url) {
        Glide.with(getContext()).clear(iconView);
        if(TextUtils.isEmpty(url)) {
            // A null or empty URL blanks the icon with resource 0 instead of loading anything.
            iconView.setImageResource(0);
        } else {
            ImageManager.loadObjectInView(getContext(), iconView, url);
        }
    }

    public void setImage(int res) {
        Glide.with(getContext()).clear(iconView);
        ImageManager.loadObjectInView(getContext(), iconView, res);
    }

    public void setImageDrawable(Drawable drawable) {
        Glide.with(getContext()).clear(iconView);
        // Clearing first keeps a pending load from replacing this drawable later.
        iconView.setImageDrawable(drawable);
    }

    /**
     * A null or empty string blanks the label instead of keeping the old text.
     */
    public void setText(String text) {
        if(titleView != null && !TextUtils.isEmpty(text)) {
            titleView.setText(text);
        } else {
            titleView.setText("");
        }
    }

    public void setTextColor(@ColorInt int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }
}
