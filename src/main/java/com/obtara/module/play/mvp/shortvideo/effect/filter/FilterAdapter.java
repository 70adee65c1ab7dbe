/*
 * Drives a RecyclerView of the eighteen preview filters and owns which one is selected. Each row's
 * FilterHolder reads the current selection from this adapter when it is bound and sends clicks
 * back through onItemClick. onItemClick records the new type, notifies the EffectListener and
 * rebinds every row, so only the chosen row appears selected. setPreviewFilterType changes the
 * selection without any notification.
 */
package com.obtara.module.play.mvp.shortvideo.effect.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.model.MVFilterItem;
import com.obtara.module.play.mvp.shortvideo.common.EffectListener;

import java.util.Arrays;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterHolder> {

    /**
     * The list is public and static, so every adapter instance shows the same fixed-size list in
     * the same order. Unlike the list adapter, the first entry here uses its own origin drawable
     * and title.
     */
    public static final List<MVFilterItem> items = Arrays.asList(
            new MVFilterItem(R.drawable.filter_origin, R.string.mv_filter_wu, true, PreviewFilterType.PREVIEW_ORIGIN),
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
            new MVFilterItem(R.drawable.filter_vignette, R.string.mv_filter_yunying, false, PreviewFilterType.PREVIEW_VIGNETTE)
    );

    private EffectListener<PreviewFilterType> mEffectEvent;

    /**
     * The selection starts at PREVIEW_ORIGIN, the first item, so that row shows as selected until
     * a click or setPreviewFilterType changes it.
     */
    private PreviewFilterType mPreviewFilterType = PreviewFilterType.PREVIEW_ORIGIN;

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_item_layout, viewGroup, false);
        return new FilterHolder(view);
    }

    @Override
    public void onBindViewHolder(final FilterHolder viewHolder, final int position) {
        MVFilterItem item = items.get(position);
        // A null entry is skipped, which leaves the recycled holder showing its previous content.
        if (item != null) {
            viewHolder.onBindViewHolder(item, this);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This updates the selection silently. Rows already on screen keep their selected state until
     * the caller triggers a rebind, and the listener is not called.
     */
    public void setPreviewFilterType(PreviewFilterType previewFilterType) {
        mPreviewFilterType = previewFilterType;
    }

    public PreviewFilterType getPreviewFilterType() {
        return mPreviewFilterType;
    }

    public void onItemClick(MVFilterItem item) {
        if (item != null) {
            PreviewFilterType filterType = item.getFilterType();
            // The selection is stored before the listener runs, so a listener that calls
            // getPreviewFilterType already sees the new type. Clicking the filter that is already
            // selected still calls the listener. The full rebind then moves the selected state
            // from the old row to the new one.
            mPreviewFilterType = filterType;
            if (mEffectEvent != null) {
                mEffectEvent.onEffectChanged(filterType);
            }
            notifyDataSetChanged();
        }
    }

    public void setEffectEvent(EffectListener<PreviewFilterType> effectEvent) {
        mEffectEvent = effectEvent;
    }


}
