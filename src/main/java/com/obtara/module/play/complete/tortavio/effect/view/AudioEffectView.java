/*
 * Inflates a layout that holds a background view, an effect image and a name label, and exposes
 * the image and label to a list of effect items. bindViews must run after inflate so that the id
 * lookups find the inflated children. Selection and enabled state are shown by swapping the
 * background view's resource, and for selection also the label color.
 */
package com.obtara.module.play.complete.tortavio.effect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.play.R;

/**
 * 音效Layout
 *
 */
public class AudioEffectView extends FrameLayout {

    private View background;
    private ImageView waveImage;
    private TextView nameText;


    public AudioEffectView(@NonNull Context context) {
        this(context, null);
    }

    public AudioEffectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioEffectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with this view as its parent, so its children are attached
        // directly to this FrameLayout.
        inflate(context, R.layout.play_audio_effect_layout, this);
        bindViews();
    }

    private void bindViews() {
        background = findViewById(R.id.viewBackground);
        waveImage = findViewById(R.id.imageViewEffectWave);
        nameText = findViewById(R.id.textViewName);
    }

    public ImageView getEffectImageView() {
        return waveImage;
    }

    public TextView getEffectTextView() {
        return nameText;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Loads the drawable resource through ImageManager with a circle crop and a cross fade,
     * skipping both the memory cache and the disk cache.
     */
    public void setEffectImgRes(int resId) {
        ImageManager.ImageOptions options = ImageManager.ImageOptions.obtain();
        options.setView(waveImage);
        options.setCrossFade(true);
        options.setSkipMemoryCache(true);
        options.setDiskCacheStrategy(DiskCacheStrategy.NONE);
        options.setModel(resId);
        options.setCircleCrop(true);
        ImageManager.loadWithOptions(ArmsUtils.getContext(), "", options);
    }

    public void setEffectName(String name) {
        nameText.setText(name);
    }

    /**
     * Enabled shows a transparent background and disabled shows a separate circle drawable;
     * whichever of setEnabled and setSelected runs last decides the background.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            background.setBackgroundResource(R.color.public_color_transparent);
        } else {
            background.setBackgroundResource(R.drawable.play_effect_bg_unclick_circle);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            background.setBackgroundResource(R.drawable.play_effect_bg_circle);
            nameText.setTextColor(ResourceUtils.getColor3(R.color.public_color_26D3D3));
        } else {
            background.setBackgroundResource(R.color.public_color_transparent);
            nameText.setTextColor(ResourceUtils.getColor3(R.color.public_white));
        }
    }
}
