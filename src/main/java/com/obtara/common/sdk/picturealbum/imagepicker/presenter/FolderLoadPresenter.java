/*
 * Loads the image folder list on the presenter's background executor. It shows and hides the
 * loading state around the scan, and reports a scan failure with a toast. It then hands the view
 * either the model's current folder or, when none is set, the first folder.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.presenter;

import android.content.Context;

import com.obtara.common.sdk.R;
import com.obtara.common.sdk.picturealbum.imagepicker.presenter.base.BasePresenter2;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageFloderBean;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageGridView;

public class FolderLoadPresenter extends BasePresenter2 {

    public FolderLoadPresenter(ImageGridView view) {
        super(view);
    }

    /**
     * 加载所有文件夹
     */
    public void loadFolders(final Context context) {

        // Everything inside runs on the executor thread, including the view calls.
        runAsync(() -> {

            if (view != null) {
                view.showLoading();
            }

            // The second argument is whether the model's image list is currently empty.
            boolean success = ImageDataModel.getInstance().scanImages(context, ImageDataModel.getInstance().getAllImages().isEmpty());

            if (view != null) {
                view.hideLoading();
            }

            // A failed scan still continues to the folder callback below.
            if (!success && view != null) {
                view.showShortToast(R.string.error_imagepicker_scanfail);
            }

            if (view != null) {
                // The get(0) fallback needs at least one folder in the model when no current
                // folder is set.
                view.onFloderChanged(ImageDataModel.getInstance().getCurrentFolder() == null ?
                        ImageDataModel.getInstance().getFolders().get(0) : ImageDataModel.getInstance().getCurrentFolder());
            }
        });
    }
}
