package com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view;

/**
 * The picker activities' view: the same calls as ImageGridView.
 */
public interface ImagePickView extends ImageGridView {
}
