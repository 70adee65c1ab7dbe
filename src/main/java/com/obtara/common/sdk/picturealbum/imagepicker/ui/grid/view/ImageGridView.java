package com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view;

import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageFloderBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerOptions;

import java.util.List;

/**
 * The picker screen as its presenters, cells and folder list see it.
 */
public interface ImageGridView {

    ImagePickerOptions getOptions();

    void showLoading();

    void hideLoading();

    void showShortToast(int resId);

    /** The images of the folder on show. */
    void onDataChanged(List<ImageBean> images);

    void onFloderChanged(ImageFloderBean folder);

    void onImageClicked(ImageBean image, int position);

    void onSelectNumChanged(int num);

    void startTakePhoto();

    /** The user tried to pick more than the options allow. */
    void warningMaxNum();
}
