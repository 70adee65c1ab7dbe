/*
 * Reacts to a newly created moment by uploading each picked image and then publishing the moment.
 * onNext hands the created bean to onMomentCreated. That method joins the returned photo ids and
 * starts one upload per file in images, using the server info at the same index. It zips the
 * uploads so that publishing through PlayService starts only after every upload has emitted. The
 * publish result and any upload error go to the presenter's ResultSubscriber, while an error in
 * creating the moment restores the publish view.
 */
package com.obtara.module.claw.publish.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.ImagePickerCache;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.module.claw.publish.bean.CreateMomentBean;
import com.obtara.module.claw.publish.bean.MomentUpinfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;

public class MomentSubscriber extends ToastingSubscriber<CreateMomentBean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies the content, extra data, privacy flag and presenter used when publishing and
     * reporting results.
     */
    final PublishDynamicPresenter.UploadSubscriber uploadSubscriber;
    /**
     * Local files to upload; file i is paired with upinfos entry i, and each file is deleted once
     * its upload reports back.
     */
    final List<File> images;

    MomentSubscriber(PublishDynamicPresenter.UploadSubscriber uploadSubscriber, List<File> images) {

        super();
        this.uploadSubscriber = uploadSubscriber;
        this.images = images;
    }

    @Override
    public void onNext(CreateMomentBean bean) {

        // Each PatchProxy check lets a replacement registered in changeQuickRedirect run instead;
        // when it reports supported, the method returns without running its own body.
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 14576, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        onMomentCreated(bean);
    }

    public void onMomentCreated(final CreateMomentBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 14574, new Class[]{CreateMomentBean.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNext(bean);
        List<String> photoids = bean.getPhotoids();
        // Joins the photo ids with commas, e.g. ids a, b, c give "a,b,c"; a single id gets no
        // comma and an empty list gives an empty string.
        final StringBuilder builder = new StringBuilder();//返回的图片ids
        for (int i = 0, size = photoids.size(); i < size; i++) {
            builder.append(photoids.get(i));//图片id
            if (i < size - 1) builder.append(",");
        }

        // Read by index inside each upload, so it must hold at least as many entries as images,
        // since upload i reads entry i.
        final List<MomentUpinfoBean> upinfos = bean.getUpinfos();//图片上传的服务器信息
        List<Observable<Object>> list = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            // Copied into a final local so each anonymous upload keeps its own position after the
            // loop moves on.
            final int index = i;
            // Observable.create defers the work: no upload starts until zip subscribes to this
            // source.
            list.add(Observable.create(new Observable.OnSubscribe<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Subscriber<? super Object> emitter) {
                    if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 14578, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    uploadImage(emitter);
                }

                public void uploadImage(final Subscriber<? super Object> emitter) {
                    if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 14577, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    ((PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation()).uploadFile(images.get(index), upinfos.get(index).getKey(), upinfos.get(index).getToken(), new Action1<Boolean>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Boolean aBoolean) {
                            if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 14580, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            onUploadResult(aBoolean);
                        }

                        public void onUploadResult(Boolean aBoolean) {
                            if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 14579, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The file is deleted whether the upload succeeded or not.
                            FileHelper.deleteRecursively(images.get(index));
                            // Success emits one placeholder item and completes, which is all zip
                            // needs from this source; failure errors the source, which makes zip
                            // error so publishing is skipped.
                            if (aBoolean) {
                                emitter.onNext("");
                                emitter.onCompleted();
                            } else {
                                emitter.onError(new RuntimeException("上传图片失败"));
                            }
                        }
                    }, null);
                }
            }));//多张图片上传处理
        }

        // Zip emits only once every upload has emitted its item; the combined value is always null
        // because the uploads carry no data.
        Observable.zip(list, new FuncN<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call(Object... args) {
                return null;
            }
        })
                .flatMap(new Func1<Object, Observable<String>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<String> call(Object o) {
                        // The zipped value is ignored; publishing needs only the joined ids and
                        // the bean.
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 14582, new Class[]{Object.class}, Object.class);
                        if (proxyResult.isSupported) {
                            return (Observable<String>) proxyResult.result;
                        }
                        return publishMoment(o);
                    }

                    public Observable<String> publishMoment(Object result) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 14581, new Class[]{Object.class}, Observable.class);
                        if (proxyResult.isSupported) {
                            return (Observable<String>) proxyResult.result;
                        }
                        PlayService playService = (PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation();
                        // Publishes with the comma-joined photo ids and the moment's preworkid;
                        // the returned Observable's result flows to ResultSubscriber.
                        return playService.publishMoment(uploadSubscriber.content, bean.getPreworkid(), builder.toString(), uploadSubscriber.extra, uploadSubscriber.isPrivate);
                    }
                })
                .subscribe(uploadSubscriber.presenter.new ResultSubscriber(true));

        // Clears the shared picker selection right after the chain is subscribed, regardless of
        // whether the uploads succeed.
        ImagePickerCache.selectedImages.clear(); //清空已选图片
    }

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 14575, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onError(e);
        // Only errors in creating the moment arrive here; upload and publish errors go to
        // ResultSubscriber instead.
        uploadSubscriber.presenter.restorePublishView();
    }
}
