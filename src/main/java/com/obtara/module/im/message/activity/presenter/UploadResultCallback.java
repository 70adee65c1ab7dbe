package com.obtara.module.im.message.activity.presenter;

import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.im.message.models.ChatCreateMomentBean;
import com.obtara.module.im.message.models.ChatMomentUpinfoBean;

import java.util.List;

class UploadResultCallback extends ErrorToastSubscriber<ChatCreateMomentBean> {
    final UploadImagesSubscriber subscriber;
    final List images;
    final List files;

    UploadResultCallback(UploadImagesSubscriber subscriber, List images, List files) {
        this.subscriber = subscriber;
        this.images = images;
        this.files = files;
    }

    @Override
    public void onNext(ChatCreateMomentBean chatCreateMomentBean) {
        super.onNext(chatCreateMomentBean);

        // Upload info i is paired with the image of kept file i, and more upinfos than images
        // throws IndexOutOfBoundsException. Each image gets its URL from the returned key before the
        // listener sees it.
        for (int i=0;i<chatCreateMomentBean.getUpinfos().size();i++){
            ((ImageBean) images.get(i)).setImageUrl("https://media.example/"+chatCreateMomentBean.getUpinfos().get(i).getKey());
        }
        // Without a listener the URLs are still set on the images, but nothing is sent on.
        if (subscriber.presenter.mChatSendPhotosListener !=null){
            subscriber.presenter.mChatSendPhotosListener.onSendPhotosReady(this.images, this.files, chatCreateMomentBean.getUpinfos());
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }
}
