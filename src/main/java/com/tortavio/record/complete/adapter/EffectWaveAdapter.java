/*
 * Shows the list of video effects, each with a cover, a name and a download state, and highlights
 * a single selected item. The selection lives in currentSelect and is drawn as a highlighted
 * background and teal text once isShowFocus is set. updateDownloadProgress writes progress into
 * the item's index and rebinds that row with the progress as a payload, so only the progress views
 * refresh. When the effect the user picked reaches 100, it becomes the selection and the listener
 * is told. index encodes the state: below 0 means not downloaded, 0 to 99 means downloading, and
 * 100 or more means done.
 */
package com.tortavio.record.complete.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tortavio.record.complete.bean.VideoEffectHolder;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.widget.RoundProgressBar;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.module.ktv.R;

import java.util.List;

/**
 * 音效适配器
 */
public class EffectWaveAdapter extends BaseQuickAdapter<VideoEffectHolder, BaseViewHolder> {
    /**
     * Null until the first selection; rows are matched to it with equals.
     */
    private VideoEffectHolder currentSelect;

    /**
     * False until the first setCurrentSelect, so no row is highlighted at first.
     */
    private boolean isShowFocus;

    public EffectWaveAdapter(List<VideoEffectHolder> videoEffectList) {
        super(R.layout.play_effect_wave_layout, videoEffectList);
    }

    public void setCurrentSelect(int position) {
        // The position must be inside the data list, or get throws.
        setCurrentSelect(getData().get(position));
    }

    public void updateDownloadProgress(int id, int progress, Integer selectedEffectId,
                                       OnEffectSelectedListener onEffectSelectedListener) {
        for (int i = 0; i < getData().size(); i++) {
            // Only the first item with a matching id is updated, because the loop breaks after it.
            if (getItem(i).effect.id == id) {
                getItem(i).index = progress;
                // selectedEffectId is unboxed for this comparison, so it must be non-null; the row
                // is selected only on exactly 100.
                if (selectedEffectId == id && progress == 100) {
                    // 选中了某个音效，最后该音效完成下载
                    setCurrentSelect(i);
                    if (onEffectSelectedListener != null) {
                        onEffectSelectedListener.onEffectSelected(i);
                    }
                }
                // Passing the progress as a payload sends the rebind to the three-argument
                // convert, which leaves the cover, name and highlight alone.
                notifyItemChanged(i, progress);
                break;
            }
        }
    }

    public void setCurrentSelect(VideoEffectHolder currentSelect) {
        isShowFocus = true;
        VideoEffectHolder lastSelect = this.currentSelect;
        this.currentSelect = currentSelect;
        // Rebinds the old row to remove its highlight and the new row to draw it.
        notifyItemChanged(getData().indexOf(lastSelect));
        notifyItemChanged(getData().indexOf(this.currentSelect));
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull VideoEffectHolder item) {
        // The highlight needs both a match and isShowFocus.
        if (item.equals(currentSelect) && isShowFocus)
            helper.setBackgroundResource(R.id.viewBackground, R.drawable.play_effect_bg_8_radius);
        else
            helper.setBackgroundResource(R.id.viewBackground, R.color.public_color_transparent);
        ImageManager.loadCroppedPlaceholder(ArmsUtils.getContext(),
                item.effect.coverPath,
                ((ImageView) helper.getView(R.id.imageViewEffectWave)),
                ArmsUtils.dip2px(ArmsUtils.getContext(), 8f),
                ImageManager.ImageType.TINY,
                R.drawable.play_effect_default_bg_8_radius);
        // Progress is also drawn on a full bind, so a recycled view doesn't keep another item's
        // download state.
        updateProgress(helper, item);
        helper.setText(R.id.textViewName, item.effect.name);
        if (item.equals(currentSelect) && isShowFocus)
            helper.setTextColorRes(R.id.textViewName, R.color.public_color_26D3D3);
        else
            helper.setTextColorRes(R.id.textViewName, R.color.public_white);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoEffectHolder item, List<?> payloads) {
        // Partial rebind from updateDownloadProgress: only the download icon and progress bar
        // change.
        updateProgress(helper, item);
    }

    private void updateProgress(@NonNull BaseViewHolder helper, @NonNull VideoEffectHolder item) {
        if (item.index < 0) {// 未下载
            helper.getView(R.id.imageViewDownload).setVisibility(View.VISIBLE);
            helper.getView(R.id.roundProgressBar).setVisibility(View.GONE);
        } else if (item.index >= 0 && item.index < 100) { // 下载进度
            helper.getView(R.id.imageViewDownload).setVisibility(View.GONE);
            helper.getView(R.id.roundProgressBar).setVisibility(View.VISIBLE);
            ((RoundProgressBar) helper.getView(R.id.roundProgressBar)).setProgress(100 - item.index);
        } else { // 下载完成
            helper.getView(R.id.imageViewDownload).setVisibility(View.GONE);
            helper.getView(R.id.roundProgressBar).setVisibility(View.GONE);
        }
    }

    /**
     * Receives the adapter position of the effect that finished downloading while selected.
     */
    public interface OnEffectSelectedListener {
        void onEffectSelected(int position);
    }
}
