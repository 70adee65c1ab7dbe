/*
 * Renders one preview filter row: its icon, title, selected state and click action. The
 * constructor fixes the image container to 58dp square. onBindViewHolder decides what a click
 * does. A supported filter forwards the click to FilterAdapter.onItemClick, while an unsupported
 * one only shows a snackbar message. Because of that, the selection can never be changed to an
 * unsupported filter by tapping.
 */
package com.tortavio.shootvideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.record.complete.widget.MVFilterItem;
import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.tortavio.songstudio.video.player.GPUModelDetector;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.module.ktv.R;

public class FilterHolder extends RecyclerView.ViewHolder {

    private ImageView mImage;
    private TextView mTitle;

    public FilterHolder(View itemView) {
        super(itemView);
        mImage = itemView.findViewById(R.id.effect_image);
        mTitle = itemView.findViewById(R.id.effect_title);

        View imageContainer = itemView.findViewById(R.id.effect_image_container);
        // The cast requires the container's parent to be a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams imageContainerParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        imageContainerParams.width = DensityUtils.dipToPx(ArmsUtils.getContext(), 58.0F);
        imageContainerParams.height = DensityUtils.dipToPx(ArmsUtils.getContext(), 58.0F);
        imageContainer.setLayoutParams(imageContainerParams);
    }

    private boolean isSupportFilterType(PreviewFilterType filterType) {
        // PREVIEW_WHITENING, PREVIEW_THIN_FACE and PREVIEW_COOL need advanced-effect support, and
        // every other type is always allowed. For example, PREVIEW_COOL on a device without that
        // support gives false, while PREVIEW_ORIGIN gives true.
        return GPUModelDetector.getInstance().isSurpportAdvancedEffect()
                || !(filterType == PreviewFilterType.PREVIEW_WHITENING
                || filterType == PreviewFilterType.PREVIEW_THIN_FACE
                || filterType == PreviewFilterType.PREVIEW_COOL);
    }

    private void set(MVFilterItem data, PreviewFilterType selectedType, View.OnClickListener listener) {
        mTitle.setText(data.getTipResourceId());
        // A row is marked selected only when its filter type equals the adapter's current
        // selection.
        itemView.setSelected(selectedType == data.getFilterType());
        // The listener is replaced on every bind, so a recycled row never keeps the previous
        // item's action.
        itemView.setOnClickListener(listener);
        mImage.setImageResource(data.getBgResourceId());
    }

    public void onBindViewHolder(final MVFilterItem item, final FilterAdapter adapter) {
        if (item != null && adapter != null) {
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

}
