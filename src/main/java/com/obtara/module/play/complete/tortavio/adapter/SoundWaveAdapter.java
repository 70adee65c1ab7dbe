/*
 * Adapter for the sound-wave choices that uses the same cell layout as the effect list. It marks
 * the selected bean with a background and a text color once setCurrentSelect has been called. Each
 * cell's picture comes from the bean's resource id with rounded 8dp corners. Disabled beans are
 * drawn at half opacity.
 */
package com.obtara.module.play.complete.tortavio.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.module.play.R;
import com.obtara.module.play.bean.SoundWaveBean;

import java.util.List;

public class SoundWaveAdapter extends BaseQuickAdapter<SoundWaveBean, BaseViewHolder> {

    private SoundWaveBean currentSelect;
    private boolean isShowFocus;

    public SoundWaveAdapter(List<SoundWaveBean> waveBeans) {
        super(R.layout.play_effect_wave_layout, waveBeans);
    }

    public void setCurrentSelect(int index) {
        setCurrentSelect(getData().get(index));
    }

    public SoundWaveBean getCurrentSelect() {
        return currentSelect;
    }

    /**
     * Both the old and the new positions are refreshed, so the highlight moves from one cell to
     * the other.
     */
    public void setCurrentSelect(SoundWaveBean currentSelect) {
        isShowFocus = true;
        SoundWaveBean oldSelect = this.currentSelect;
        this.currentSelect = currentSelect;
        notifyItemChanged(getData().indexOf(oldSelect));
        notifyItemChanged(getData().indexOf(this.currentSelect));
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void convert(@NonNull BaseViewHolder helper, @NonNull SoundWaveBean item) {
        if (item.equals(currentSelect) && isShowFocus) {
            helper.setBackgroundResource(R.id.viewBackground, R.drawable.play_effect_bg_8_radius);
        } else {
            helper.setBackgroundResource(R.id.viewBackground, R.color.public_color_transparent);
        }
        // Options are set up fresh on each bind, with memory and disk caching turned off, so the
        // resource image is loaded again every time the cell is bound.
        ImageManager.ImageOptions imageOptions = ImageManager.ImageOptions.obtain();
        imageOptions.setView((ImageView) helper.getView(R.id.imageViewEffectWave));
        imageOptions.setCrossFade(true);
        imageOptions.setSkipMemoryCache(true);
        imageOptions.setDiskCacheStrategy(DiskCacheStrategy.NONE);
        imageOptions.setModel(item.resId);
        imageOptions.setRoundedCornerRadius(ArmsUtils.dip2px(ArmsUtils.getContext(), 8));
        ImageManager.loadWithOptions(ArmsUtils.getContext(), "", imageOptions);
        helper.setText(R.id.textViewName, item.name);
        // Disabled items skip the selection text-color step entirely and are only dimmed. The
        // background highlight above still applies to them.
        if (!item.enable) {
            helper.itemView.setAlpha(0.5f);
        } else {
            helper.itemView.setAlpha(1.0f);
            if (item.equals(currentSelect) && isShowFocus) {
                helper.setTextColorRes(R.id.textViewName, R.color.public_color_26D3D3);
            } else {
                helper.setTextColorRes(R.id.textViewName, R.color.public_white);

            }
        }
    }
}
