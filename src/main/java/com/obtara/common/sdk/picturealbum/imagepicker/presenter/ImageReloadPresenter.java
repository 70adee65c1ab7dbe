/*
 * Rebuilds the model's image data on the background executor, then passes the model's image list
 * to the view.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.presenter;

import com.obtara.common.sdk.picturealbum.imagepicker.presenter.base.BasePresenter2;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageGridView;

public class ImageReloadPresenter extends BasePresenter2 {

    public ImageReloadPresenter(ImageGridView view) {
        super(view);
    }

    /**
     * 重新加载照片数据
     */
    public void reloadData() {

        runAsync(new Runnable() {
            @Override
            public void run() {

                // Reload only runs when the model has a current state entry.
                if (ImageDataModel.getInstance().getState().current != null) {
                    ImageDataModel.getInstance().reload(ImageDataModel.getInstance().getState().current);
                }

                // The view is notified even when no reload ran, and receives whatever images the
                // model holds.
                if (view != null) {
                    view.onDataChanged(ImageDataModel.getInstance().getImages());
                }
            }
        });
    }
}
