/*
 * Base class for grid cells that each show one picture in the image picker. It loads the picture
 * into the cell, forwards taps to the grid view, and leaves check-box binding to subclasses
 * through bindImage. The grid view and its options are captured at construction. isForViewType
 * uses those options to decline the first position when the camera entry is shown, and convert
 * casts each item to ImageBean before bindItem does the loading and wiring. Each method first
 * consults PatchProxy; when the call is reported as supported, it returns that result or returns
 * early.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.grid;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.sdk.R;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerOptions;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageGridView;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.StatusBarUtils2;
import com.obtara.common.sdk.adapter.ItemDelegate;
import com.obtara.common.sdk.adapter.ViewHolder;

public abstract class ImageBeanDelegate implements ItemDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected ImageGridView gridView;
    protected ImageGridAdapter adapter;
    protected ImagePickerOptions options;
    private static final String TAG = "a";

    public ImageBeanDelegate(ImageGridView gridView, ImageGridAdapter adapter) {
        this.gridView = gridView;
        // Options are read only once, here, so isItemEnabled uses the options the grid had when
        // this delegate was built; gridView must be non-null or this line throws.
        options = gridView.getOptions();
        this.adapter = adapter;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, false, 9794, new Class[]{Object.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return isItemEnabled((ImageBean) item, position);
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position, ViewGroup parent) {
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position), parent}, this, changeQuickRedirect, false, 9793, new Class[]{ViewHolder.class, Object.class, Integer.TYPE, ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        bindItem(holder, (ImageBean) item, position, parent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_image_data_content_listitem;
    }

    public boolean isItemEnabled(ImageBean bean, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bean, new Integer(position)}, this, changeQuickRedirect, false, 9791, new Class[]{ImageBean.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The condition reduces to: options is null, or the camera is shown and position is 0. For
        // example, with the camera shown, position 0 gives false and position 1 gives true;
        // without the camera, every position gives true.
        if (options == null || (options.isShowCamera() && (!options.isShowCamera() || position == 0))) {
            return false;
        }
        return true;
    }

    public void bindItem(ViewHolder holder, final ImageBean imageBean, final int position, ViewGroup parent) {
        if (PatchProxy.proxy(new Object[]{holder, imageBean, new Integer(position), parent}, this, changeQuickRedirect, false, 9792, new Class[]{ViewHolder.class, ImageBean.class, Integer.TYPE, ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        ImageView img = (ImageView) holder.findView(R.id.img_imagepicker_grid_content);
        TextView checkBox = (TextView) holder.findView(R.id.ck_imagepicker_grid_content);
        // Because of this null check and the one below, a null bean still gets the click listener
        // and the bindImage call.
        if (imageBean != null)
            CLog.d(TAG, "imageBean.getImagePath()=" + imageBean.getImagePath());
        // An empty or missing path skips loading, so the ImageView keeps whatever it showed
        // before.
        if (imageBean != null && !TextUtils.isEmpty(imageBean.getImagePath())) {
            ImageDataModel.getInstance().getImageDisplayer().loadWithPlaceholder(holder.getContext(), imageBean.getImagePath(), img, R.drawable.imagepicker_default_bg, R.drawable.imagepicker_default_bg, 300, 300);
        }

        // The listener captures this bind's imageBean and position, so each rebind replaces it
        // with one for the cell's current item.
        img.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // trackViewOnClick is called on every exit from onClick, including both early
                // returns.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9795, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // StatusBarUtils2.shouldBlockClick can veto the tap for this bean; in that case
                // the grid view is not told about it.
                if (StatusBarUtils2.shouldBlockClick(imageBean)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (gridView != null) {
                    gridView.onImageClicked(imageBean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Subclasses bind the check box last, after the image and the click listener are in place;
        // imageBean may be null here.
        bindImage(imageBean, img, checkBox, position);
    }

    public abstract void bindImage(ImageBean imageBean, ImageView img, TextView checkBox, int position);
}
