/*
 * Loads the device's images into the ImageDataModel singleton and reports progress and the
 * resulting folder to the grid view. The whole sequence runs in one lambda handed to runAsync:
 * show loading, load the images, hide loading, warn on failure, then report a folder. Each view
 * call is guarded by its own null check on view.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.loader;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.R;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageGridView;
import com.obtara.common.sdk.picturealbum.imagepicker.presenter.base.BasePresenter2;

/**
 * 扫描图片
 */
public class ImageScanner extends BasePresenter2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageScanner(ImageGridView imagePickView) {
        super(imagePickView);
    }


    public void scanImages(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9801, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        runAsync(() -> {
            if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9804, new Class[]{Context.class}, Void.TYPE).isSupported) {
                return;
            }
            if (view != null) {
                view.showLoading();
            }
            // The second argument is true only when the model holds no images yet, as on a first
            // scan.
            boolean success = ImageDataModel.getInstance().loadImages(context, ImageDataModel.getInstance().getAllImages().isEmpty());
            if (view != null) {
                // Loading is hidden whether or not the load succeeded.
                view.hideLoading();
            }
            if (!success && view != null) {
                view.showShortToast(R.string.error_imagepicker_scanfail);
            }
            if (view != null) {
                // A folder is reported even after a failed load. When there is no current folder,
                // the first entry of the folder list is used, so that list must then hold at least
                // one folder.
                view.onFloderChanged(ImageDataModel.getInstance().getCurrentFloder() == null ? ImageDataModel.getInstance().getFloderList().get(0) : ImageDataModel.getInstance().getCurrentFloder());
            }
        });
    }
}
