/*
 * Feeds a fixed, ordered list of eighteen preview filters to an Android AdapterView, one row per
 * filter. getView reuses recycled rows through an ItemViewHolder stored as the view's tag, and the
 * holder binds the filter's title and picture. indexOfFilter maps a filter type back to its
 * position, so callers holding a type can find its row. The original, unfiltered entry is drawn in
 * a different image view from all the others.
 */
package com.obtara.module.play.mvp.shortvideo.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.model.MVFilterItem;

import java.util.Arrays;
import java.util.List;

public class FilterListAdapter extends BaseAdapter {

    /**
     * The order here fixes each filter's position and item id, with PREVIEW_ORIGIN at position 0;
     * reordering changes what indexOfFilter returns. Arrays.asList gives a fixed-size list, so
     * entries cannot be added or removed at run time.
     */
    private final List<MVFilterItem> filterItems = Arrays.asList(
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

    public int indexOfFilter(PreviewFilterType type) {
        // This is a linear scan by reference equality on the type, and the first match wins. For
        // example, PREVIEW_CLARITY is the sixth entry, so the result is 5; a type not in the list,
        // or null, gives -1.
        for (int i = 0; i < this.getCount(); i++) {
            if (type == this.getItem(i).getFilterType()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return filterItems.size();
    }

    @Override
    public MVFilterItem getItem(int position) {
        return filterItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, which stays stable because the list never changes.
        return position;
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.play_short_video_filter_flipper_item_layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A fresh row gets a holder stored as its tag, while a recycled row reuses the holder from
        // its tag. The view lookups in the holder constructor therefore run once per row view, not
        // once per bind.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), getLayoutId(), null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position));
        return convertView;
    }

    public class ItemViewHolder {
        private TextView effectTitle;
        private ImageView effectImage;
        private ImageView effectImageSquare;

        public ItemViewHolder(View view) {
            effectImage = (ImageView) view.findViewById(R.id.effect_image);
            effectTitle = (TextView) view.findViewById(R.id.effect_title);
            effectImageSquare = (ImageView) view.findViewById(R.id.effect_image_square);
        }

        public void bind(final MVFilterItem item) {
            effectTitle.setText(item.getTipResourceId());
            // Both branches set visibility on every bind, because a recycled row may still be
            // showing the other image view from a different filter.
            if (item.getFilterType() == PreviewFilterType.PREVIEW_ORIGIN) {
                effectImage.setVisibility(View.GONE);
                // The square view is optional; when the layout lacks it, the origin entry shows no
                // picture, since effectImage has just been hidden.
                if (effectImageSquare != null) {
                    effectImageSquare.setVisibility(View.VISIBLE);
                    effectImageSquare.setImageResource(item.getBgResourceId());
                }
            } else {
                if (effectImageSquare != null) {
                    effectImageSquare.setVisibility(View.GONE);
                }
                effectImage.setVisibility(View.VISIBLE);
                effectImage.setImageResource(item.getBgResourceId());
            }
        }
    }
}
