/*
 * Runs the publish screen's flow for a text moment with optional images. With no images, a
 * pre-upload with count "0" is requested and the moment is finalized directly through
 * PlayService.getShareUrl. With images, each one is decoded and saved as a temporary JPEG on an io
 * thread, and a shape code is recorded for each. The count, shape codes and topic are then sent to
 * requestMomentPreUpload, whose response gives the photo ids and per-file key/token pairs for
 * parallel uploads. Each nested subscriber keeps a reference to the previous stage to reach text,
 * tag, privacy and the files. Success closes the view and clears CROP cache files; failures
 * restore the publish button and hide loading.
 */
package com.obtara.module.claw.publish.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.ImageManager.BitmapUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.PathConstants;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.SelectedImageCache;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.common.PublishSuccessEvent;
import com.obtara.module.claw.app.api.MomentApi;
import com.obtara.module.claw.publish.activity.PublishView;
import com.obtara.module.claw.publish.bean.CreateMomentBean;
import com.obtara.module.claw.publish.bean.MomentUpinfoBean;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;

public class PublishDynamicPresenter extends BasePresenter<Object, PublishView> {
    public static final String TAG = "PublishDynamicPresenter";

    /**
     * Only read and written through the getter and setter; publish() takes its privacy value as a
     * parameter instead.
     */
    private int isPrivate;

    public PublishDynamicPresenter(PublishView rootView) {
        super(rootView);
    }

    /**
     * Starts one publish attempt. The button stays disabled until restorePublishView() runs on a
     * failure, or until the view is closed on success.
     */
    public void publish(List<ImageBean> images, String text, String tag, String topic, int privacy) {
        mRootView.showLoading();
        mRootView.publishBtnClickAble(false);
        // A null or empty image list takes the text-only path, with an empty photo id string.
        if (ValidationUtils.isEmptyCollection(images)) {
            upload(text, "", tag, privacy);
        } else {
            processImage(images, text, tag, topic, privacy);
        }
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    /**
     * 先把选中的图片压缩保存成临时 JPEG，再创建动态并上传
     *
     * @param images  用户选择的图片
     */
    private void processImage(final List<ImageBean> images, final String text, final String tag, final String topic, final int privacy) {
        // Collects one comma-separated shape code per saved image, for example "3,1,2". It is
        // filled on the io thread and read by ImageProcessSubscriber after the list is emitted to
        // the main thread.
        final StringBuilder builder = new StringBuilder();
        // Catches only exceptions thrown while building and subscribing the chain. Errors raised
        // during emission reach ImageProcessSubscriber.onError.
        try {
            Observable.create(new ObservableOnSubscribe<List<PublishImageItem>>() {

                @Override
                public void subscribe(ObservableEmitter<List<PublishImageItem>> emitter) throws Exception {
                    List<PublishImageItem> list = new ArrayList<>();
                    processImages(list);
                    // Any decode or save failure clears the list, so one bad image fails the whole
                    // batch instead of publishing part of it. A list whose entries were all
                    // skipped fails as well.
                    if (ValidationUtils.isEmptyCollection(list)) {
                        emitter.onError(new RuntimeException("处理图片失败"));
                    } else {
                        emitter.onNext(list);
                    }
                }

                private void processImages(List<PublishImageItem> list) {
                    int lens = images.size();
                    for (int i = 0; i < lens; i++) {
                        ImageBean imageBean = images.get(i);
                        // Skipped entries add neither a file nor a shape code, which keeps the
                        // codes in step with the saved files.
                        if (imageBean == null || TextUtils.isEmpty(imageBean.getImagePath())) {
                            continue;
                        }
                        Bitmap bitmap;
                        try {
                            // Decodes first with a limit of 960. On any exception it retries once
                            // with 480, and a second failure aborts the batch.
                            bitmap = BitmapUtils.decodeFileScaled(imageBean.getImagePath(), 960);
                        } catch (Exception e) {
                            try {
                                bitmap = BitmapUtils.decodeFileScaled(imageBean.getImagePath(), 480);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                list.clear();
                                return;
                            }
                        }

                        // 保存成临时图片
                        String path = AppFileUtils.getTmpDir().getAbsolutePath() + System.currentTimeMillis() + ".jpg";
                        CLog.d(TAG, "裁剪之后path=" + path + "   imageBean=" + imageBean.toString());
                        // The bitmap is written as JPEG to a temp-directory path named with the
                        // current millisecond time. A failed write aborts the batch like a decode
                        // failure does.
                        if (!BitmapUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG)) {
                            list.clear();
                            return;
                        }

                        // The item is added only after a successful save, so every entry points to
                        // a JPEG that was written.
                        list.add(new PublishImageItem(path, imageBean.getImageId()));

                        if (builder.length() > 0) {
                            builder.append(",");
                        }
                        // 拼接每张图片的类型：1高图 2近似方图 3宽图
                        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
                        if (ratio >= 4.0f / 3) {
                            builder.append("3");
                        } else if (ratio <= 0.75f) {
                            builder.append("1");
                        } else {
                            builder.append("2");
                        }
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(mRootView.getLifecycleProvider().<List<PublishImageItem>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .safeSubscribe(new ImageProcessSubscriber(PublishDynamicPresenter.this, builder, topic, text, tag, privacy));
        } catch (Exception e) {
            CLog.d(TAG, e.getMessage());
        }
    }

    /**
     * Second stage, run on the main thread. It turns the saved items into files and requests a
     * pre-upload, then carries text, tag and privacy on for the final publish call.
     */
    class ImageProcessSubscriber extends ToastErrorObserver<List<PublishImageItem>> {
        final PublishDynamicPresenter presenter;

        final StringBuilder builder;

        final String topic;

        final String text;

        final String tag;

        final int privacy;

        ImageProcessSubscriber(PublishDynamicPresenter outer, StringBuilder builder, String topic, String text, String tag, int privacy) {
            this.presenter = outer;
            this.builder = builder;
            this.topic = topic;
            this.text = text;
            this.tag = tag;
            this.privacy = privacy;
        }

        @Override
        public void onNext(List<PublishImageItem> list) {
            super.onNext(list);
            List<File> files = new ArrayList<>();
            // Files missing at this point are dropped, so the count sent can be lower than the
            // number of saved items.
            if (ValidationUtils.isNotEmptyCollection(list)) {
                for (PublishImageItem item : list) {
                    File file = new File(item.path);
                    if (file.exists()) {
                        files.add(file);
                    }
                }
            }
            // The file count is sent as a string, for example "3" for three files, together with
            // the shape codes and the topic.
            ServiceLocator.getInstance().getService(MomentApi.class)
                    .requestMomentPreUpload(files.size() + "", builder.toString(), topic)
                    .subscribe(new CreateMomentSubscriber(ImageProcessSubscriber.this, files));
        }

        @Override
        public void onError(Throwable e) {
            // The failure snackbar is shown even when the view is gone; the view itself is only
            // touched when it still exists.
            SnackbarUtils.showMessage(ResourceUtils.getString(R.string.claw_publish_fail));
            if (mRootView == null) {
                return;
            }
            restorePublishView();
        }
    }

    private class PublishImageItem {
        PublishImageItem(String path, String imageId) {
            this.path = path;
            this.imageId = imageId;
        }

        String path;
        String imageId;
    }

    /**
     * Third stage: uses the pre-upload response to start one upload per file, then the final
     * publish once every upload has succeeded.
     */
    class CreateMomentSubscriber extends ErrorToastSubscriber<CreateMomentBean> {
        final ImageProcessSubscriber processSubscriber;

        final List<File> files;

        CreateMomentSubscriber(ImageProcessSubscriber processSubscriber, List<File> files) {
            this.processSubscriber = processSubscriber;
            this.files = files;
        }

        @Override
        public void onNext(final CreateMomentBean bean) {
            super.onNext(bean);

            // Joins the photo ids with commas and no trailing separator, so [p1, p2] becomes
            // "p1,p2" and an empty list becomes "".
            List<String> photoids = bean.getPhotoids();
            //拼接 photoid
            final StringBuilder builder = new StringBuilder();
            int lens = photoids.size();
            for (int i = 0; i < lens; i++) {
                builder.append(photoids.get(i));
                if (i < lens - 1)
                    builder.append(",");
            }

            List<MomentUpinfoBean> upinfos = bean.getUpinfos();
            //用取得的凭证上传文件
            List<rx.Observable<Object>> requests = new ArrayList<>();
            // Each file uses the upinfo at the same index, so upinfos needs at least files.size()
            // entries.
            for (int i = 0; i < files.size(); i++) {
                requests.add(rx.Observable.create(new ImageUploadOnSubscribe(CreateMomentSubscriber.this, i, upinfos)));
            }
            // zip waits until every upload has emitted once. If any upload errors, the combined
            // stream errors and the publish step never runs.
            rx.Observable.zip(requests, new FuncN<Object>() {
                //只等待全部上传完成，结果不使用
                @Override
                public Object call(Object... obj) {
                    return null;
                }
            }).flatMap(new MomentPublishFunc(CreateMomentSubscriber.this, bean, builder))
                    .subscribe(processSubscriber.presenter.new PublishResultSubscriber(true));

            //清空已选图片列表
            SelectedImageCache.cropInfos.clear();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // A pre-upload failure re-enables the publish button and hides loading so the user can
            // try again.
            processSubscriber.presenter.restorePublishView();
        }
    }


    /**
     * 上传文件的网络请求
     */
    class ImageUploadOnSubscribe implements rx.Observable.OnSubscribe<Object> {
        final CreateMomentSubscriber createMomentSubscriber;

        final int index;

        final List upinfos;

        ImageUploadOnSubscribe(CreateMomentSubscriber createMomentSubscriber, int index, List upinfos) {
            this.createMomentSubscriber = createMomentSubscriber;
            this.index = index;
            this.upinfos = upinfos;
        }

        @Override
        public void call(Subscriber<? super Object> subscriber) {
            // PlayService is looked up through ARouter for each upload, and the outcome comes back
            // through ImageUploadResultAction as a Boolean.
            PlayService service = (PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation();
            service.uploadFile(createMomentSubscriber.files.get(index),
                    ((MomentUpinfoBean) upinfos.get(index)).getKey(),
                    ((MomentUpinfoBean) upinfos.get(index)).getToken(),
                    new ImageUploadResultAction(this, subscriber), null);
        }

    }

    /**
     * Ends one upload stream. The temp file is deleted whatever the result; then success emits one
     * placeholder and completes, while failure errors the stream and so the zip.
     */
    class ImageUploadResultAction implements Action1<Boolean> {
        final ImageUploadOnSubscribe uploadOnSubscribe;

        final Subscriber subscriber;

        ImageUploadResultAction(ImageUploadOnSubscribe uploadOnSubscribe, Subscriber subscriber) {
            this.uploadOnSubscribe = uploadOnSubscribe;
            this.subscriber = subscriber;
        }

        @Override
        public void call(Boolean success) {
            //删除文件
            AppFileUtil.deleteRecursively(uploadOnSubscribe.createMomentSubscriber.files.get(uploadOnSubscribe.index));
            if (success) {
                // The single onNext is what lets zip combine. A stream that completed without
                // emitting would end the zip without reaching the publish step.
                subscriber.onNext("");
                subscriber.onCompleted();
            } else {
                subscriber.onError(new RuntimeException("上传图片失败"));
            }
        }
    }

    /**
     * Final publish after all uploads. It calls getShareUrl with the text, the pre-work id from
     * the pre-upload response, the joined photo ids, the tag and the privacy value.
     */
    class MomentPublishFunc implements Func1<Object, rx.Observable<String>> {
        final CreateMomentSubscriber createMomentSubscriber;

        final CreateMomentBean bean;

        final StringBuilder builder;

        MomentPublishFunc(CreateMomentSubscriber createMomentSubscriber, CreateMomentBean bean, StringBuilder builder) {
            this.createMomentSubscriber = createMomentSubscriber;
            this.bean = bean;
            this.builder = builder;
        }

        @Override
        public rx.Observable<String> call(Object obj) {
            PlayService playService = (PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation();
            String text = createMomentSubscriber.processSubscriber.text;
            String preworkid = bean.getPreworkid();
            String str = builder.toString();
            ImageProcessSubscriber p = createMomentSubscriber.processSubscriber;
            return playService.getShareUrl(text, preworkid, str, p.tag, p.privacy);
        }
    }


    /**
     * Text-only path. It requests a pre-upload with count "0" and empty codes and topic, then
     * publishes with the returned pre-work id and t as the photo id string. The subscription is
     * kept in mSubscriptions.
     */
    private void upload(final String text, final String t, final String tag, final int privacy) {
        final PlayService playService = (PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation();
        mSubscriptions.add(ServiceLocator.getInstance().getService(MomentApi.class)
                .requestMomentPreUpload("0", "", "")
                .flatMap(new Func1<CreateMomentBean, rx.Observable<String>>() {
                    @Override
                    public rx.Observable<String> call(CreateMomentBean bean) {
                        return playService.getShareUrl(text, bean.getPreworkid(), t,
                                tag, privacy);
                    }
                })
                .subscribe(new PublishResultSubscriber(true)));
    }

    /**
     * Shared last stage for both the text-only and the image paths.
     */
    class PublishResultSubscriber extends ErrorToastSubscriber<String> {
        public PublishResultSubscriber(boolean showErrorToast) {
            super(showErrorToast);
        }

        @Override
        public void onNext(String result) {
            // If the view is already detached, nothing is cleaned up, no event is posted and the
            // base onNext is skipped.
            if (mRootView == null) {
                return;
            }

            mRootView.hideLoading();//隐藏上传中的show
            mRootView.showMessage("上传成功");
            mRootView.killMyself();
            //发送通知
            RxBus.getInstance().post(new PublishSuccessEvent());
            //然后删除以 CROP 开头的裁剪缓存文件
            File dirFile = new File(PathConstants.basePath);
            // Removes only entries directly in that directory whose names start with CROP; the
            // directory and any other files stay.
            if (AppFileUtil.fileExists(dirFile) && dirFile.isDirectory()) {
                File[] cropFiles = dirFile.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.startsWith("CROP");
                    }
                });

                for (File f : cropFiles) {
                    AppFileUtil.deleteRecursively(f);
                }
            }

            // The base class gets the result only after the view is closed and the cleanup is
            // done.
            super.onNext(result);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (mRootView == null) {
                return;
            }
            restorePublishView();
        }
    }

    /**
     * Undoes the loading state and button lock set by publish(). It returns early when the view is
     * detached.
     */
    final void restorePublishView() {
        if (mRootView == null) {
            return;
        }
        //处理完成后，恢复view状态
        mRootView.hideLoading();//隐藏上传中的show
        mRootView.publishBtnClickAble(true);//释放按钮的点击事件
    }
}
