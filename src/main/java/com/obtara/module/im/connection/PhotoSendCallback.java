/*
 * Receives picked images, their compressed files and moment upload beans together in a single
 * call.
 */
package com.obtara.module.im.connection;

import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.module.im.message.models.ChatMomentUpinfoBean;

import java.io.File;
import java.util.List;

public interface PhotoSendCallback {
    void onSendPhotosReady(List<ImageBean> photos, List<File> compressedFiles, List<ChatMomentUpinfoBean> upMoments);
}
