/*
 * Binds one filter row in the RecyclerView driven by FilterAdapter. The constructor forces the
 * image container to a 58 dp square. Each bind sets the title, picture and selected state, then
 * installs a click listener chosen by whether the device can use that filter. Supported filters
 * report the click to the adapter, while unsupported ones only show a snackbar and leave the
 * selection unchanged.
 */
package com.obtara.module.play.mvp.shortvideo.effect.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.tortavio.songstudio.video.player.GPUModelDetector;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.model.MVFilterItem;

public class FilterHolder extends RecyclerView.ViewHolder {

    private ImageView mImage;
    private TextView mTitle;

    public FilterHolder(View itemView) {
        super(itemView);
        mImage = (ImageView) itemView.findViewById(R.id.effect_image);
        mTitle = (TextView) itemView.findViewById(R.id.effect_title);
        View container = itemView.findViewById(R.id.effect_image_container);
        // The cast requires the container to sit in a RelativeLayout; any other parent type makes
        // it throw ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        params.width = DensityUtils.dpToPx(ArmsUtils.getContext(), 58.0F);
        params.height = DensityUtils.dpToPx(ArmsUtils.getContext(), 58.0F);
        container.setLayoutParams(params);
    }

    public void onBindViewHolder(final MVFilterItem item, final FilterAdapter adapter) {
        if (item != null && adapter != null) {
            // A new listener is installed on every bind, replacing the one left over from the
            // row's previous item.
            if (isSupportFilterType(item.getFilterType())) {
                set(item, adapter.getPreviewFilterType(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.onItemClick(item);
                    }
                });
            } else {
                set(item, adapter.getPreviewFilterType(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SnackbarUtils.showMessage(itemView.getContext(), "该滤镜不支持此设备使用");
                    }
                });
            }
        }
    }

    /**
     * 不支持高级特效的设备不能使用美白、瘦脸和强亮滤镜
     */
    private boolean isSupportFilterType(PreviewFilterType type) {
        // Because && binds tighter than ||, this is true on any device that supports advanced
        // effects, and otherwise for every type except whitening, thin face and cool. For example,
        // without advanced support PREVIEW_COOL gives false and PREVIEW_ELEGANT gives true.
        return GPUModelDetector.getInstance().isSurpportAdvancedEffect() || type != PreviewFilterType.PREVIEW_WHITENING
                && type != PreviewFilterType.PREVIEW_THIN_FACE && type != PreviewFilterType.PREVIEW_COOL;
    }

    private void set(MVFilterItem item, PreviewFilterType type, View.OnClickListener onClick) {
        mTitle.setText(item.getTipResourceId());
        itemView.setSelected(type == item.getFilterType());
        itemView.setOnClickListener(onClick);
        mImage.setImageResource(item.getBgResourceId());
    }
}
