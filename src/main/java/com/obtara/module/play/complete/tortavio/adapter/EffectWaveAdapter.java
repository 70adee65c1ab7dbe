/*
 * Grid adapter for video effects that highlights the selected item and shows each item's download
 * state. The state comes from the item's index field: a negative value shows a download icon, 0 to
 * 99 shows a progress ring, and 100 or more hides both. Download updates arrive through
 * updateDownloadProgress, which refreshes only the progress views through a payload. It selects
 * the item and tells the listener when the download for that effect reaches 100.
 */
package com.obtara.module.play.complete.tortavio.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jess.arms.utils.ArmsUtils;
import com.tortavio.module.common.RoundProgressBar;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.module.play.R;
import com.obtara.module.play.bean.VideoEffectItem;

import java.util.List;

public class EffectWaveAdapter extends BaseQuickAdapter<VideoEffectItem, BaseViewHolder> {

    private VideoEffectItem currentSelect;
    /**
     * Stays false until the first setCurrentSelect call, so no item is highlighted before an
     * explicit selection.
     */
    private boolean isShowFocus;

    public EffectWaveAdapter(List<VideoEffectItem> effectItems) {
        super(R.layout.play_effect_wave_layout, effectItems);
    }

    public void setCurrentSelect(int index) {
        // Throws for an index outside the data list, as List.get does.
        setCurrentSelect(getData().get(index));
    }

    /**
     * Updates only the first item whose effect id matches and stops there. value is unboxed for
     * the comparison, so it must not be null. For example, effectId 5, value 5 and index 100
     * select that row and call the listener with its position. The same call with index 40 only
     * redraws the ring.
     */
    public void updateDownloadProgress(int effectId, int index, Integer value, OnEffectSelectedListener listener) {
        for (int i = 0; i < getData().size(); ++i) {
            VideoEffectItem item = getItem(i);
            if (item.effect.id != effectId) {
                continue;
            }
            getItem(i).index = index;
            if (value == effectId && index == 100) {
                setCurrentSelect(i);
                if (null != listener) {
                    listener.onEffectSelected(i);
                }
            }
            // Passing a payload routes the redraw to the payload convert overload, which updates
            // only the progress views.
            notifyItemChanged(i, index);
            break;
        }
    }

    public void setCurrentSelect(VideoEffectItem currentSelect) {
        isShowFocus = true;
        VideoEffectItem oldSelect = this.currentSelect;
        this.currentSelect = currentSelect;
        // Both the old and the new positions are refreshed, so the old highlight is cleared and
        // the new one is drawn.
        notifyItemChanged(getData().indexOf(oldSelect));
        notifyItemChanged(getData().indexOf(this.currentSelect));
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void convert(@NonNull BaseViewHolder helper, @NonNull VideoEffectItem item) {
        if (item.equals(currentSelect) && isShowFocus) {
            helper.setBackgroundResource(R.id.viewBackground, R.drawable.play_effect_bg_8_radius);
        } else {
            helper.setBackgroundResource(R.id.viewBackground, R.color.public_color_transparent);
        }
        ImageManager.loadCroppedPlaceholder(ArmsUtils.getContext(), item.effect.coverPath, (ImageView) helper.getView(R.id.imageViewEffectWave), ArmsUtils.dip2px(ArmsUtils.getContext(), 8), ImageManager.ImageType.TINY, R.drawable.play_effect_default_bg_8_radius);
        updateProgress(helper, item);
        helper.setText(R.id.textViewName, item.effect.name);
        if (item.equals(currentSelect) && isShowFocus) {
            helper.setTextColorRes(R.id.textViewName, R.color.public_color_26D3D3);
        } else {
            helper.setTextColorRes(R.id.textViewName, R.color.public_white);

        }
    }

    /**
     * Partial redraw for payload notifications: only the download icon and the progress ring
     * change, while the cover, name and highlight are left as they are.
     */
    @Override
    protected void convert(BaseViewHolder holder, VideoEffectItem data, List<?> payloads) {
        updateProgress(holder, data);
    }

    /**
     * The ring shows 100 minus index. For example, an index of 30 fills the ring to 70 and an
     * index of 100 hides it.
     */
    private void updateProgress(@NonNull BaseViewHolder helper, @NonNull VideoEffectItem item) {
        if (item.index < 0) {
            helper.getView(R.id.imageViewDownload).setVisibility(View.VISIBLE);
            helper.getView(R.id.roundProgressBar).setVisibility(View.GONE);
        } else if (item.index < 100) {
            helper.getView(R.id.imageViewDownload).setVisibility(View.GONE);
            helper.getView(R.id.roundProgressBar).setVisibility(View.VISIBLE);
            ((RoundProgressBar) helper.getView(R.id.roundProgressBar)).setProgress(100 - item.index);
        } else {
            helper.getView(R.id.imageViewDownload).setVisibility(View.GONE);
            helper.getView(R.id.roundProgressBar).setVisibility(View.GONE);
        }
    }


    public interface OnEffectSelectedListener {
        void onEffectSelected(int position);
    }

}
