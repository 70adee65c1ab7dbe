/*
 * Supplies a fixed list of video preview filters to an Android AdapterView, one thumbnail and
 * title per row. The list is built once per adapter and never changes, so getCount, getFilterItem
 * and getItem all read the same 18 entries by position, and findPosition maps a filter type back
 * to its row. getView inflates or reuses a row view and hands the item to a ViewHolder kept in the
 * view's tag. The ViewHolder shows the original filter in a square image and every other filter in
 * a separate image. Every adapter method except getLayoutId and getItemId first lets PatchProxy
 * supply the result.
 */
package com.obtara.module.play.mvp.shortvideo.filter.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.model.MVFilterItem;

import java.util.Arrays;
import java.util.List;

public class FilterAdapter2 extends BaseAdapter {
    /**
     * Static and shared by every instance; each PatchProxy call in the adapter passes it in before
     * deciding whether to run its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Arrays.asList gives a fixed-size list, so positions stay stable and entries cannot be added
     * or removed. Position 0 is the only PREVIEW_ORIGIN entry and the only one built with true.
     */
    private final List<MVFilterItem> filterItems = Arrays.asList(new MVFilterItem(R.drawable.play_short_video_record_tools_filter_btn, R.string.record_prepare_video_filter, true, PreviewFilterType.PREVIEW_ORIGIN), new MVFilterItem(R.drawable.filter_cool, R.string.mv_filter_qiangliang, false, PreviewFilterType.PREVIEW_COOL), new MVFilterItem(R.drawable.filter_elegant, R.string.mv_filter_youya, false, PreviewFilterType.PREVIEW_ELEGANT), new MVFilterItem(R.drawable.filter_tianjing, R.string.mv_filter_tianjing, false, PreviewFilterType.PREVIEW_TIANJING), new MVFilterItem(R.drawable.filter_xiangyabai, R.string.mv_filter_xiangyabai, false, PreviewFilterType.PREVIEW_XIANGYABAI), new MVFilterItem(R.drawable.filter_clarity, R.string.mv_filter_clarity, false, PreviewFilterType.PREVIEW_CLARITY), new MVFilterItem(R.drawable.filter_japanese, R.string.mv_filter_rixi, false, PreviewFilterType.PREVIEW_JAPANESE), new MVFilterItem(R.drawable.filter_danya, R.string.mv_filter_danya, false, PreviewFilterType.PREVIEW_DANYA), new MVFilterItem(R.drawable.filter_buding, R.string.mv_filter_buding, false, PreviewFilterType.PREVIEW_BUDING), new MVFilterItem(R.drawable.filter_baohe, R.string.mv_filter_baohe, false, PreviewFilterType.PREVIEW_BAOHE), new MVFilterItem(R.drawable.filter_senxi, R.string.mv_filter_senxi, false, PreviewFilterType.PREVIEW_SENXI), new MVFilterItem(R.drawable.filter_mengjing, R.string.mv_filter_mengjing, false, PreviewFilterType.PREVIEW_MENGJING), new MVFilterItem(R.drawable.filter_meiwei, R.string.mv_filter_meiwei, false, PreviewFilterType.PREVIEW_MEIWEI), new MVFilterItem(R.drawable.filter_yingcaose, R.string.mv_filter_yingcaose, false, PreviewFilterType.PREVIEW_YINGCAOSE), new MVFilterItem(R.drawable.filter_yanzhi, R.string.mv_filter_yanzhi, false, PreviewFilterType.PREVIEW_YANZHI), new MVFilterItem(R.drawable.filter_zhuobielin, R.string.mv_filter_zhuobielin, false, PreviewFilterType.PREVIEW_ZHUOBIELIN), new MVFilterItem(R.drawable.filter_grayscale, R.string.mv_filter_heibai, false, PreviewFilterType.PREVIEW_GRAYSCALE), new MVFilterItem(R.drawable.filter_vignette, R.string.mv_filter_yunying, false, PreviewFilterType.PREVIEW_VIGNETTE));

    @LayoutRes
    public int getLayoutId() {
        return R.layout.play_short_video_filter_flipper_item_layout;
    }

    public int getCount() {
        // If the proxy reports the call as supported, its result is returned instead of the list
        // size; each proxied method below opens with the same check.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24121, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return this.filterItems.size();
    }

    public MVFilterItem getFilterItem(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 24122, new Class[]{Integer.TYPE}, MVFilterItem.class);
        if (proxy.isSupported) {
            return (MVFilterItem) proxy.result;
        }
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return this.filterItems.get(i);
    }

    public int findPosition(PreviewFilterType previewFilterType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{previewFilterType}, this, changeQuickRedirect, false, 24123, new Class[]{PreviewFilterType.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Linear scan comparing by reference, returning the first match; for example PREVIEW_COOL
        // gives 1 and PREVIEW_ORIGIN gives 0.
        for (int i = 0; i < getCount(); i++) {
            if (previewFilterType == getFilterItem(i).getFilterType()) {
                return i;
            }
        }
        // Returned when no entry matches, including when the argument is null, since every entry
        // has a non-null type.
        return -1;
    }

    public Object getItem(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 24125, new Class[]{Integer.TYPE}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        // Delegates so BaseAdapter callers receive the same MVFilterItem as getFilterItem.
        return getFilterItem(i);
    }

    public long getItemId(int i) {
        // The position doubles as the id, which stays stable because the list never changes.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, 24124, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // A null convertView means there is no row to reuse. A new one is inflated with no parent,
        // and its ViewHolder is cached in the tag so later reuse skips the findViewById lookups.
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), getLayoutId(), null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            // A recycled view must have been created by this adapter; any other tag type throws
            // ClassCastException.
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.bind(getFilterItem(i));
        return view;
    }

    /**
     * Non-static inner class that holds the three row views, looked up once per inflated row.
     */
    public class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView effectImage;
        private TextView effectTitle;
        private ImageView effectImageSquare;

        public ViewHolder(View view) {
            this.effectImage = (ImageView) view.findViewById(R.id.effect_image);
            this.effectTitle = (TextView) view.findViewById(R.id.effect_title);
            // May be null if the layout has no view with this id, so bind checks it before each
            // use.
            this.effectImageSquare = (ImageView) view.findViewById(R.id.effect_image_square);
        }

        public void bind(MVFilterItem mVFilterItem) {
            if (PatchProxy.proxy(new Object[]{mVFilterItem}, this, changeQuickRedirect, false, 24126, new Class[]{MVFilterItem.class}, Void.TYPE).isSupported) {
                return;
            }
            this.effectTitle.setText(mVFilterItem.getTipResourceId());
            // Rows are recycled, so each branch sets the visibility of both images to clear what
            // an earlier item left behind (8 is View.GONE, 0 is View.VISIBLE).
            if (mVFilterItem.getFilterType() == PreviewFilterType.PREVIEW_ORIGIN) {
                this.effectImage.setVisibility(8);
                ImageView imageView = this.effectImageSquare;
                // Without a square image, the original filter's row shows only its title.
                if (imageView != null) {
                    imageView.setVisibility(0);
                    this.effectImageSquare.setImageResource(mVFilterItem.getBgResourceId());
                    return;
                }
                return;
            }
            // Every other filter hides the square image, when present, and shows its drawable in
            // effectImage.
            ImageView imageView2 = this.effectImageSquare;
            if (imageView2 != null) {
                imageView2.setVisibility(8);
            }
            this.effectImage.setVisibility(0);
            this.effectImage.setImageResource(mVFilterItem.getBgResourceId());
        }
    }
}
