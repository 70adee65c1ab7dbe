/*
 * Shows the list of built-in sound effects with the same single-selection highlight: the selected
 * item gets the highlighted background and teal name, but only after the first setCurrentSelect
 * sets isShowFocus. Each bind loads the item's drawable resource as a rounded image and sets its
 * name.
 */
package com.tortavio.record.complete.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tortavio.record.complete.bean.SoundWaveBean;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.module.ktv.R;

import java.util.List;

/**
 * 音效适配器
 */
public class SoundWaveAdapter extends BaseQuickAdapter<SoundWaveBean, BaseViewHolder> {
    private boolean isShowFocus;
    /**
     * Null until the first selection; rows are matched to it with equals.
     */
    private SoundWaveBean currentSelect;

    public SoundWaveAdapter(List<SoundWaveBean> effects) {
        super(R.layout.play_effect_wave_layout, effects);
    }

    public void setCurrentSelect(int position) {
        // The position must be inside the data list, or get throws.
        setCurrentSelect(getData().get(position));
    }

    public void setCurrentSelect(SoundWaveBean currentSelect) {
        isShowFocus = true;
        SoundWaveBean lastSelect = this.currentSelect;
        this.currentSelect = currentSelect;
        notifyItemChanged(getData().indexOf(lastSelect));
        // Rebinds both the old and the new row so the highlight moves.
        notifyItemChanged(getData().indexOf(this.currentSelect));
    }


    @SuppressLint("DefaultLocale")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull SoundWaveBean item) {
        if (item.equals(currentSelect) && isShowFocus)
            helper.setBackgroundResource(R.id.viewBackground, R.drawable.play_effect_bg_8_radius);
        else
            helper.setBackgroundResource(R.id.viewBackground, R.color.public_color_transparent);
        ImageManager.ImageOptions options = ImageManager.ImageOptions.obtain();
        options.setView(((ImageView) helper.getView(R.id.imageViewEffectWave)));
        options.setCrossFade(true);
        options.setSkipMemoryCache(true);
        // Memory and disk caching are both turned off, so the image is loaded again on every bind.
        options.setDiskCacheStrategy(DiskCacheStrategy.NONE);
        // The image source is the item's resource id, given as the model rather than as the path
        // argument below.
        options.setModel(Integer.valueOf(item.resId));
        options.setRoundedCornerRadius(ArmsUtils.dip2px(ArmsUtils.getContext(), 8f));
        ImageManager.loadWithOptions(ArmsUtils.getContext(),"", options);
        helper.setText(R.id.textViewName, item.name);
        // Same condition as the background, so the text color and background always change
        // together.
        if (item.equals(currentSelect) && isShowFocus)
            helper.setTextColorRes(R.id.textViewName, R.color.public_color_26D3D3);
        else
            helper.setTextColorRes(R.id.textViewName, R.color.public_white);
    }

}
