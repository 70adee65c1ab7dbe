/*
 * Supplies the filter picker with a fixed list of preview filters and binds each one to a recycled
 * row view. Each MVFilterItem pairs an icon drawable, a title string and a PreviewFilterType.
 * Callers map a type back to its position with indexOfFilter. The original-image entry is drawn in
 * a separate square image view, and every other entry uses the regular effect image.
 */
package com.tortavio.shootvideo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.tortavio.record.complete.widget.MVFilterItem;
import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.obtara.module.ktv.R;

import java.util.Arrays;
import java.util.List;

public class MVFilterAdapter extends BaseAdapter {

    /**
     * Arrays.asList gives a fixed-size list of 18 entries in display order, so positions here are
     * the adapter positions and item ids. Only the first entry passes true as its third argument.
     */
    private final List<MVFilterItem> filterItems = Arrays.asList(
            //原图
            new MVFilterItem(R.drawable.play_short_video_record_tools_filter_btn, R.string.record_prepare_video_filter, true, PreviewFilterType.PREVIEW_ORIGIN),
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

    /**
     * Linear scan that compares enum values by identity and returns the first matching position,
     * or -1 when the type is absent or null; for example, PREVIEW_COOL gives 1 and
     * PREVIEW_VIGNETTE gives 17.
     */
    public int indexOfFilter(PreviewFilterType filterType) {
        int index = -1;
        for (int i = 0; i < getCount(); i++) {
            if (filterType == getItem(i).getFilterType()) {
                index = i;
                break;
            }
        }

        return index;
    }

    @Override
    public int getCount() {
        return filterItems.size();
    }

    @Override
    public MVFilterItem getItem(int i) {
        return filterItems.get(i);
    }

    /**
     * The id is just the position, which stays stable because the list can never change.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no view to recycle; its ViewHolder is stored in
        // the tag, so a recycled view's tag is always a ViewHolder from this adapter.
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), getItemLayoutId(), null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.bind(getItem(i));
        return view;
    }

    /**
     * Protected so a subclass can supply another row layout. That layout must contain effect_image
     * and effect_title; effect_image_square may be missing.
     */
    @LayoutRes
    protected int getItemLayoutId() {
        return R.layout.play_short_video_filter_flipper_item_layout;
    }

    /**
     * Caches the row's child views so bind does not search the view tree again for each position.
     */
    public class ViewHolder {
        private ImageView effectImage;
        private TextView titleView;
        private ImageView squareImage;

        public ViewHolder(View convertView) {
            effectImage = (ImageView) convertView.findViewById(R.id.effect_image);
            titleView = (TextView) convertView.findViewById(R.id.effect_title);
            squareImage = (ImageView) convertView.findViewById(R.id.effect_image_square);
        }

        public void bind(final MVFilterItem item) {
            titleView.setText(item.getTipResourceId());
            // The original-image entry hides effectImage and, if the layout has one, shows its
            // icon in the square view; all other types do the reverse. Setting visibility on both
            // branches matters because a recycled row may last have shown the other kind of entry.
            if (item.getFilterType() == PreviewFilterType.PREVIEW_ORIGIN) {
                effectImage.setVisibility(View.GONE);
                // findViewById returns null when the layout has no effect_image_square, so the
                // square view is touched only when it exists.
                if (squareImage != null) {
                    squareImage.setVisibility(View.VISIBLE);
                    squareImage.setImageResource(item.getBgResourceId());
                }
            } else {
                if (squareImage != null) {
                    squareImage.setVisibility(View.GONE);
                }
                effectImage.setVisibility(View.VISIBLE);
                // Both image paths load the item's background resource id as the picture.
                effectImage.setImageResource(item.getBgResourceId());
            }
        }
    }
}
