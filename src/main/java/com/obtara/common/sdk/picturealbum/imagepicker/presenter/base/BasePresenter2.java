/*
 * The shared base for the picker presenters. It holds the grid view and a cached thread pool, and
 * subclasses submit their work through runAsync. It can load one folder's images for the view, and
 * build an ImageBean from a file path using the file's modified time and EXIF size. detachView
 * drops the view reference.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.presenter.base;

import android.media.ExifInterface;

import androidx.annotation.NonNull;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageFloderBean;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageGridView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BasePresenter2 {

    @NonNull
    protected ImageGridView view;

    public BasePresenter2(ImageGridView view) {
        this.view = view;
    }

    /**
     * A cached pool creates threads on demand and reuses idle ones; each presenter instance gets
     * its own pool.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * 加载文件夹照片
     */
    public void loadFolderImages(final ImageFloderBean floderBean) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread and calls the view with no null check.
                view.onDataChanged(ImageDataModel.getInstance().getFolderImages(floderBean));
            }
        });
    }

    /**
     * Builds a new bean from the path and copies only the image id from the given bean. It returns
     * null for a null or empty path, or on any exception.
     */
    public ImageBean createImageBean(String path, String folderId, ImageBean imageBean) {

        try {

            if (path == null || path.length() == 0)
                return null;

            File file = new File(path);

            ImageBean imageBean1 = new ImageBean();

            imageBean1.setFloderId(folderId);

            imageBean1.setImagePath(path);

            if (imageBean != null) {
                imageBean1.setImageId(imageBean.getImageId());
            }

            // File.lastModified gives 0 when the file does not exist.
            imageBean1.setLastModified(file.lastModified());

            // If the file cannot be read, this constructor throws, and the catch below turns that
            // into a null return.
            ExifInterface exifInterface = new ExifInterface(path);

            // Width and height default to 0 when the EXIF data lacks these tags.
            int width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);

            int height = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);

            imageBean1.setWidth(width);

            imageBean1.setHeight(height);

            return imageBean1;

        } catch (Exception e) {
            CLog.d("ImagePicker", "ImageDataPresenter.getImageBeanByPath()--->" + e.toString());
            return null;
        }

    }

    protected void runAsync(Runnable runnable) {
        // Each call is queued on this presenter's executor, so the runnable never runs on the
        // calling thread.
        executor.execute(runnable);
    }

    public void detachView() {
        // After this, subclass callbacks that check the view for null skip their view calls.
        this.view = null;
    }
}
