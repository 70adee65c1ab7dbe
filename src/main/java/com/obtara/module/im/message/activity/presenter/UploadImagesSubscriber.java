/*
 * Receives the saved image files from ChatPagePresenter on the main thread and keeps those still
 * on disk. It then asks the IM API for upload tokens for that many files and passes the results to
 * UploadResultCallback, with the kept images and files in matching order. If preparing the files
 * failed, it shows a retry message instead.
 */
package com.obtara.module.im.message.activity.presenter;

import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class UploadImagesSubscriber extends ToastErrorObserver<List<ImageFileInfo>> {
    final ChatPagePresenter presenter;

    /**
     * Sent as the second argument of getChatPhotoToken.
     */
    final String extra;
    final List images;

    UploadImagesSubscriber(ChatPagePresenter presenter, String extra, List images) {
        this.presenter = presenter;
        this.extra = extra;
        this.images = images;
    }

    @Override
    public void onNext(List<ImageFileInfo> files) {
        super.onNext(files);
        List fileList = new ArrayList();
        List imageList = new ArrayList();

        // Files missing on disk are dropped with their images, so the count sent can be smaller
        // than the number of images.
        if (ValidationUtils.isNotEmptyCollection(files)) {
            for (ImageFileInfo info : files) {
                File file = new File(info.path);
                if (file.exists()) {
                    fileList.add(file);
                    imageList.add(info.image);
                }
            }
        }

        // The count goes as a decimal string, so 3 kept files send 3. If no file was kept, the
        // request still goes out with 0.
        ServiceLocator.getInstance().getService(ImApi.class).getChatPhotoToken("" + fileList.size(), extra)
                .subscribe(new UploadResultCallback(this, imageList, fileList));
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);

        SnackbarUtils.showMessage("上传失败，请重新尝试");
    }
}
