/*
 * Shows a fixed list of 18 preview filters in a RecyclerView and tracks which one is selected.
 * Each FilterHolder reads the current selection through getPreviewFilterType when it binds. Clicks
 * on supported rows come back through onItemClick, which updates the selection, notifies the
 * listener, and redraws every row. setPreviewFilterType changes the selection without notifying
 * anyone or redrawing.
 */
package com.tortavio.shootvideo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.record.complete.widget.MVFilterItem;
import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.obtara.module.ktv.R;

import java.util.Arrays;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterHolder> {
    /**
     * The list is static and shared, and its order is the display order. Arrays.asList gives a
     * fixed-size list, so add and remove throw. The third argument is true only for the first
     * item, but this adapter takes the selected state from mPreviewFilterType instead.
     */
    public static final List<MVFilterItem> items = Arrays.asList(new MVFilterItem(R.drawable.filter_origin, R.string.mv_filter_wu, true, PreviewFilterType.PREVIEW_ORIGIN),
            new MVFilterItem(R.drawable.filter_cool, R.string.mv_filter_qiangliang, false, PreviewFilterType.PREVIEW_COOL),
            new MVFilterItem(R.drawable.filter_elegant, R.string.mv_filter_youya, false, PreviewFilterType.PREVIEW_ELEGANT),
            new MVFilterItem(R.drawable.filter_tianjing, R.string.mv_filter_tianjing, false, PreviewFilterType.PREVIEW_TIANJING),
            new MVFilterItem(R.drawable.filter_xiangyabai, R.string.mv_filter_xiangyabai, false, PreviewFilterType.PREVIEW_XIANGYABAI),
            new MVFilterItem(R.drawable.filter_clarity, R.string.mv_filter_clarity, false, PreviewFilterType.PREVIEW_CLARITY),
            new MVFilterItem(R.drawable.filter_japanese, R.string.mv_filter_rixi, false, PreviewFilterType.PREVIEW_JAPANESE),
            new MVFilterItem(R.drawable.filter_danya, R.string.mv_filter_danya, false, PreviewFilterType.PREVIEW_DANYA),
            new MVFilterItem(R.drawable.filter_buding, R.string.mv_filter_buding, false, PreviewFilterType.PREVIEW_BUDING),
            new MVFilterItem(R.drawable.filter_baohe, R.string.mv_filter_baohe, false, PreviewFilterType.PREVIEW_BAOHE),
            new MVFilterItem(R.drawable.filter_senxi, R.string.mv_filter_senxi, false, PreviewFilterType.PREVIEW_SENXI),
            new MVFilterItem(R.drawable.filter_mengjing, R.string.mv_filter_mengjing, false, PreviewFilterType.PREVIEW_MENGJING),
            new MVFilterItem(R.drawable.filter_meiwei, R.string.mv_filter_meiwei, false, PreviewFilterType.PREVIEW_MEIWEI),
            new MVFilterItem(R.drawable.filter_yingcaose, R.string.mv_filter_yingcaose, false, PreviewFilterType.PREVIEW_YINGCAOSE),
            new MVFilterItem(R.drawable.filter_yanzhi, R.string.mv_filter_yanzhi, false, PreviewFilterType.PREVIEW_YANZHI),
            new MVFilterItem(R.drawable.filter_zhuobielin, R.string.mv_filter_zhuobielin, false, PreviewFilterType.PREVIEW_ZHUOBIELIN),
            new MVFilterItem(R.drawable.filter_grayscale, R.string.mv_filter_heibai, false, PreviewFilterType.PREVIEW_GRAYSCALE),
            new MVFilterItem(R.drawable.filter_vignette, R.string.mv_filter_yunying, false, PreviewFilterType.PREVIEW_VIGNETTE));

    /**
     * Starts on PREVIEW_ORIGIN, which matches the first item in the list.
     */
    private PreviewFilterType mPreviewFilterType = PreviewFilterType.PREVIEW_ORIGIN;

    /**
     * May stay null; onItemClick checks it before calling.
     */
    private ResultCallback<PreviewFilterType> mEffectEvent;

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item_layout, parent, false);
        return new FilterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        final MVFilterItem item = items.get(position);
        // The null guard is kept even though the static list holds no null entries.
        if (item != null) {
            holder.onBindViewHolder(item, this);
        }
    }

    @Override
    public int getItemCount() {
        // Always 18 rows, because the list is fixed-size.
        return items.size();
    }

    public PreviewFilterType getPreviewFilterType() {
        return mPreviewFilterType;
    }

    public void onItemClick(MVFilterItem item) {
        if (item != null) {
            // The selection is set before the callback runs, so a listener that calls
            // getPreviewFilterType sees the new value.
            mPreviewFilterType = item.getFilterType();
            if (mEffectEvent != null) {
                mEffectEvent.onResult(mPreviewFilterType);
            }
            // Positions are not tracked, so every row is rebound to clear the old selection and
            // mark the new one.
            notifyDataSetChanged();
        }
    }

    public void setEffectEvent(ResultCallback<PreviewFilterType> effectEvent) {
        mEffectEvent = effectEvent;
    }

    /**
     * Callers must refresh the list themselves if rows are already on screen.
     */
    public void setPreviewFilterType(PreviewFilterType previewFilterType) {
        mPreviewFilterType = previewFilterType;
    }
}
