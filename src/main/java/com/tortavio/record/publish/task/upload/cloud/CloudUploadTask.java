/*
 * Cloud upload task that fetches upload info for its publish task from the UploadAPI service,
 * uploads each listed file through QiniuUploader and yields overall progress as doubles. The
 * callbacks run in this order: store the fetched info on the publish task and take its item list;
 * sort the items and build a Cdn from them; upload, skip or fail each item's file; turn each
 * progress value into overall progress with estimateWeight. Each callback first offers itself to
 * the Robust patch proxy.
 */
package com.tortavio.record.publish.task.upload.cloud;

import android.widget.Toast;

import com.tortavio.record.publish.task.PublishTask;
import com.tortavio.record.publish.task.upload.BaseUploadTask;
import com.tortavio.record.upload.common.UploadAPI;
import com.tortavio.record.upload.model.UploadInfoModel;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.upload.task.UploadException;
import upload.qiniu.QiniuUploader;

import java.io.File;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CloudUploadTask extends BaseUploadTask {

    public static ChangeQuickRedirect changeQuickRedirect;

    public CloudUploadTask(PublishTask uploadSource) {
        super(uploadSource);
    }

    @Override
    public Observable<Double> begin() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3648, new Class[0], Observable.class);
        // Unless a Robust patch supplies another Observable, begin() just returns upload().
        return proxy.isSupported ? (Observable) proxy.result : upload();
    }

    /***
     * 单个云上传任务的子任务如下：
     * 1. 从服务器获取上传信息（含各文件的key与token）
     * 2. 对待上传文件排序，并构建cdn信息。
     * 3. 开始执行各个文件的单独上传任务
     * 3.1 文件不存在或大小为0时，跳过该文件或以UploadException结束
     * 3.2 根据需要上传文件的类型，进行动态的各个文件权重计算。
     * 对该方法的返回进行观察，即可监听云上传的进度。
     */
    public Observable<Double> upload() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3649, new Class[0], Observable.class);
        return proxy.isSupported ? (Observable) proxy.result : ServiceLocator.getInstance().getService(UploadAPI.class).getUploadInfo(uploadSource.getSourceTag()).d(new Func1<UploadInfoModel, List<UploadInfoModel.Item>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public List<UploadInfoModel.Item> call(UploadInfoModel model) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 3660, new Class[]{UploadInfoModel.class}, List.class);
                if (proxy.isSupported) {
                    return (List) proxy.result;
                }
                // The whole model is kept on the publish task, and only its item list is returned
                // to the next callback.
                uploadSource.setUploadInfo(model);
                return model.getUploadInfoList();
            }
        }).a(new Func1<List<UploadInfoModel.Item>, Observable<UploadInfoModel.Item>>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public Observable<UploadInfoModel.Item> call(List<UploadInfoModel.Item> uploadInfoModels) {
                Object[] objects = new Object[]{uploadInfoModels};
                PatchProxyResult proxy = PatchProxy.proxy(objects, this, changeQuickRedirect, false, 3658, new Class[]{List.class}, Observable.class);
                if (proxy.isSupported) {
                    return (Observable) proxy.result;
                }
                // Sorts the list in place by the items' natural order, which sets the order the
                // files reach the upload callback. estimateWeight counts earlier types as done in
                // the order cover, aac, caf, work.
                Collections.sort(uploadInfoModels);
                CLog.d("upload--Task", "uploadInfoModels:" + uploadInfoModels);
                ConfigModel configModel = new ConfigModel();
                configModel.setCdn(buildCdn(uploadSource.getKtvRecord(), uploadInfoModels));
                return Observable.a(uploadInfoModels);
            }
        }).a(new Func1<UploadInfoModel.Item, Observable<UploadEntry>>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public Observable<UploadEntry> call(UploadInfoModel.Item item) {
                Object[] objects = {item};
                PatchProxyResult proxy = PatchProxy.proxy(objects, this, changeQuickRedirect, false, 3654, new Class[]{UploadInfoModel.Item.class}, Observable.class);
                if (proxy.isSupported) {
                    return (Observable) proxy.result;
                }
                CLog.d("upload--Task", "开始七牛上传：" + item.toString());
                // The publish task maps each item to a local file, and the upload starts only if
                // that file exists and is non-empty.
                File fileForItem = uploadSource.getFileForItem(item);
                if (fileForItem != null && fileForItem.exists() && fileForItem.length() > 0) {
                    // QiniuUploader gets this task, the file, and the item's key and token from
                    // the fetched upload info.
                    return QiniuUploader.getInstance().createUploadObservable(CloudUploadTask.this, fileForItem, item.getKey(), item.getToken()).d(new Func1<Double, UploadEntry>() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        public UploadEntry call(Double weight) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{weight}, this, changeQuickRedirect, false, 3656, new Class[]{Double.class}, UploadEntry.class);
                            // Each progress value is paired with its item so the last callback can
                            // tell which file type it belongs to.
                            return proxy.isSupported ? (UploadEntry) proxy.result : new UploadEntry(item, ((Double) weight).doubleValue());
                        }
                    });
                }
                // cover、aac、work 缺失时上传失败，其他类型跳过
                boolean skipFile = true;
                String type = item.getType();
                switch (type) {
                    case "cover":
                    case "aac":
                    case "work":
                        skipFile = false;
                        break;
                    default:
                        break;
                }
                if (skipFile) {
                    CLog.e("upload--Task", "要上传的文件不存在--跳过此文件 : " + fileForItem);
                    return Observable.h();
                }
                CLog.e("upload--Task", "要上传的文件不存在--上传失败 : " + fileForItem);
                Toast.makeText(ArmsUtils.getContext(), "文件不存在或大小为0：" + fileForItem.getName(), Toast.LENGTH_LONG).show();
                // A missing required file is reported as an UploadException with a fixed message
                // rather than thrown from this callback.
                return Observable.a(new UploadException("要上传的文件不存在或大小为0"));
            }
        }).d(new Func1<UploadEntry, Double>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public Double call(UploadEntry uploadEntry) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uploadEntry}, this, changeQuickRedirect, false, 3652, new Class[]{UploadEntry.class}, Double.class);
                if (proxy.isSupported) {
                    return (Double) proxy.result;
                }
                // The raw progress value becomes overall progress. The file is looked up again
                // because UploadEntry carries only the item and its value.
                double weight = uploadEntry.weight;
                File fileForItem = uploadSource.getFileForItem(uploadEntry.item);
                // With the sizes from estimateWeight's example, cover done and aac at 0.6 gives
                // 0.69. An uploaded item of any other type always yields 0.
                return Double.valueOf(estimateWeight(uploadEntry.item.getType(), fileForItem, weight));
            }
        });
    }
}
