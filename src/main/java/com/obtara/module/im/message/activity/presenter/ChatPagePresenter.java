/*
 * Prepares picked images for sending in a chat. Each image is decoded scaled down and saved again
 * as a JPEG in the temp directory, and the resulting files go to UploadImagesSubscriber, which
 * requests upload tokens. UploadResultCallback then sets each image's URL and reports to
 * mChatSendPhotosListener. publish is the entry point; decoding runs on the io scheduler and
 * results return on the main thread, bound to the view's lifecycle until ON_DESTROY.
 */
package com.obtara.module.im.message.activity.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.ImageManager.BitmapUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.im.connection.ChatView;
import com.obtara.module.im.connection.PhotoSendCallback;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChatPagePresenter extends BasePresenter<Object, ChatView> {
    public static final String TAG = "ChatPagePresenter";

    /**
     * Read by UploadResultCallback once uploads are ready; while it is null, the upload results
     * are reported nowhere.
     */
    PhotoSendCallback mChatSendPhotosListener;

    public ChatPagePresenter(ChatView rootView) {
        super(rootView);
    }


    /**
     * 图片处理，压缩保存为jpg后上传
     *
     * @param images
     * @param chatId
     */
    private void processImage(final List<ImageBean> images, String chatId) {

        final StringBuilder ratios = new StringBuilder();

        try {
            // Emits the whole list once or fails; it never calls onComplete.
            Observable.create(new ObservableOnSubscribe<List<ImageFileInfo>>() {
                @Override
                public void subscribe(ObservableEmitter<List<ImageFileInfo>> emitter) throws Exception {
                    List<ImageFileInfo> imageFiles = new ArrayList<>();
                    collectImages(imageFiles);
                    // An empty list covers both "no usable images" and "a decode or save failed",
                    // and becomes an error so the subscriber shows its failure message.
                    if (ValidationUtils.isEmptyCollection(imageFiles)) {
                        emitter.onError(new RuntimeException("处理图片失败"));
                        return;
                    }
                    emitter.onNext(imageFiles);
                }

                private void collectImages(List<ImageFileInfo> imageFiles) {

                    int count = images.size();
                    for (int i = 0; i < count; i++) {
                        ImageBean imageBean = images.get(i);
                        // Null entries and entries without a path are skipped rather than failing
                        // the batch.
                        if (imageBean == null || TextUtils.isEmpty(imageBean.getImagePath()))
                            continue;

                        Bitmap bitmap = null;
                        try {
                            // Decoding at 960 is tried first, and at 480 only if that throws. If
                            // both throw, or a save fails below, the whole batch is abandoned by
                            // clearing the list.
                            bitmap = BitmapUtils.decodeFileScaled(imageBean.getImagePath(), 960);
                        } catch (Exception e) {
                            try {
                                bitmap = BitmapUtils.decodeFileScaled(imageBean.getImagePath(), 480);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                imageFiles.clear();
                                return;
                            }
                        }
                        // Names the file by the current millisecond, appended to the temp
                        // directory's path.
                        String path = AppFileUtils.getTmpDir().getAbsolutePath() + System.currentTimeMillis() + ".jpg";
                        CLog.d(TAG, "裁剪之后path=" + path + "   imageBean=" + imageBean.toString());
                        if (!BitmapUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG)) {
                            imageFiles.clear();
                            return;
                        }
                        imageFiles.add(new ImageFileInfo(ChatPagePresenter.this, path, imageBean));
                        // Aspect buckets: a width/height of at least 4/3 is 3, at most 3/4 is 1,
                        // and anything between is 2. For example, 1920x1080 gives 1.78, so 3, and
                        // 1080x1920 gives 0.56, so 1.
                        float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                        if (ratio >= 1.3333334f) {
                            ratios.append("3");
                        } else if (ratio <= 0.75f) {
                            ratios.append("1");
                        } else {
                            ratios.append("2");
                        }
                        if (i < imageFiles.size() - 1) {
                            ratios.append(",");
                        }
                    }

                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .compose(mRootView.getLifecycleProvider().<List<ImageFileInfo>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .safeSubscribe(new UploadImagesSubscriber(this, chatId, images));
        } catch (Exception e) {
            // Only exceptions thrown while assembling and subscribing the chain land here;
            // failures inside subscribe reach the subscriber's onError.
            CLog.d(TAG, e.getMessage());
        }
    }

    public void publish(final List<ImageBean> images, String ratios) {
        // The second argument reaches processImage as chatId and is sent as the extra of the token
        // request.
        processImage(images, ratios);
    }

    public void setmChatSendPhotosListener(PhotoSendCallback mChatSendPhotosListener) {
        this.mChatSendPhotosListener = mChatSendPhotosListener;
    }
}
