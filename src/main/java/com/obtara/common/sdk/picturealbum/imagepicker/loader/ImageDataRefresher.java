/*
 * Pushes the current image data from the ImageDataModel singleton to the grid view, after first
 * copying the view's selected images into the model. Both steps run inside one runnable handed to
 * runAsync, so the selection is in the model before the current images are sent.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.loader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageGridView;
import com.obtara.common.sdk.picturealbum.imagepicker.presenter.base.BasePresenter2;

/**
 * 刷新UI的数据
 */
public class ImageDataRefresher extends BasePresenter2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageDataRefresher(ImageGridView imagePickView) {
        super(imagePickView);
    }


    public void refreshData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9799, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        runAsync(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9800, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The selection is copied only when the view and its selectedImages are both
                // non-null; otherwise the model keeps its previous selection.
                if (view != null && view.getOptions().selectedImages != null) {
                    ImageDataModel.getInstance().setSelectedImages(view.getOptions().selectedImages);
                }
                if (view != null) {
                    view.onDataChanged(ImageDataModel.getInstance().getCurrentImages());
                }
            }
        });
    }
}
