/*
 * Callback handed images that are ready to send, as image beans, files and upload-info beans in
 * three lists.
 */
package com.obtara.module.im.im;

import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.module.im.message.models.ChatMomentUpinfoBean;

import java.io.File;
import java.util.List;

public interface PhotoSendListener {
    void onSendPhotosReady(List<ImageBean> imageBeanList, List<File> fileList, List<ChatMomentUpinfoBean> upinfoList);
}
