/*
 * Uploads a recorded work. begin fetches upload slots for the context's source and stores them on
 * the shared PlayWorkUploader. It rewrites the record's config file with CDN data built from the
 * sorted slots, then uploads each slot's local file through QiniuUploader. Per-item fractions are
 * tagged with their item and turned into progress by the base class's estimateProgress. Nothing
 * runs until the returned Observable is subscribed.
 */
package com.obtara.module.play.work.mixtask.upload.publish;

import android.util.Log;
import android.widget.Toast;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.play.mix.upload.PlayWorkUploader;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.upload.base.UploadTaskBase;
import com.obtara.module.play.upload.common.UploadAPI;
import com.obtara.module.play.upload.model.UploadInfoModel;
import com.obtara.module.upload.task.TaskCancelHelper;
import com.obtara.module.upload.task.UploadException;
import upload.qiniu.QiniuUploader;

import java.io.File;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class UploadTask extends UploadTaskBase implements com.obtara.module.upload.task.UploadTask {
    public UploadTask(PlayWorkUploader uploadContext) {
        super(uploadContext);
    }

    @Override
    public void cancel() {
        // This instance is also what begin passes to createUploadObservable, so the same object
        // links cancellation to the uploads.
        TaskCancelHelper.cancelTask(this);
    }

    @Override
    public Observable<Double> begin() {
        return ServiceLocator.getInstance().getService(UploadAPI.class).fetchUploadInfo(uploadContext.getUploadSource())
                .map(new Func1<UploadInfoModel, List<UploadInfoModel.Item>>() {
                    @Override
                    public List<UploadInfoModel.Item> call(UploadInfoModel uploadInfoModels) {
                        // The full response is kept on the context; only its item list continues
                        // down the chain.
                        uploadContext.setUploadInfo(uploadInfoModels);
                        return uploadInfoModels.getUploadInfoList();
                    }
                }).flatMap(new Func1<List<UploadInfoModel.Item>, Observable<UploadInfoModel.Item>>() {
                    @Override
                    public Observable<UploadInfoModel.Item> call(List<UploadInfoModel.Item> uploadInfoModels) {
                        // Sorting happens in place using the items' own ordering, before both
                        // buildCdn and emission, so the CDN data and the upload order follow the
                        // same sequence.
                        Collections.sort(uploadInfoModels);
                        CLog.d("upload--Task", "uploadInfoModels:" + uploadInfoModels);

                        //强制修改配置文件
                        String configName = uploadContext.getRecordConfigFile().getAbsolutePath();
                        // The config is rewritten before Observable.from emits any item, so the
                        // cfg file is already updated when its upload starts. A config that cannot
                        // be read is replaced by a new ConfigModel instead of aborting.
                        ConfigModel configModel = PlaySingFileUtils.readConfigModel(configName);
                        if (configModel == null) {
                            configModel = new ConfigModel();
                            Log.e("upload--Task", "config.json文件不存在" + configName);
                        }
                        configModel.setCdn(buildCdn(uploadContext.getRecord(), uploadInfoModels));
                        PlaySingFileUtils.writeConfigFile(new File(configName), configModel);

                        return Observable.from(uploadInfoModels);
                    }
                }).flatMap(new Func1<UploadInfoModel.Item, Observable<WeightedItem>>() {
                    @Override
                    public Observable<WeightedItem> call(final UploadInfoModel.Item item) {
                        CLog.d("upload--Task", "开始七牛上传：" + item.toString());
                        final File file = uploadContext.getFileForItem(item);
                        // An item uploads only if its file exists with a non-zero length. Each
                        // progress value is paired with its item so the final map knows which file
                        // it belongs to.
                        if (file != null && file.exists() && file.length() > 0) {
                            return QiniuUploader.getInstance().createUploadObservable(UploadTask.this, file, item.getKey(), item.getToken())
                                    .map(new Func1<Double, WeightedItem>() {
                                        @Override
                                        public WeightedItem call(Double weight) {
                                            return new WeightedItem(item, weight);
                                        }
                                    });
                        } else {
                            // A missing cover, aac, work or cfg file fails the whole Observable
                            // with UploadException. Any other type is dropped through
                            // Observable.empty, and the rest continue.
                            switch (item.getType()) {
                                case "cover" :
                                case "aac" :
                                case "work" :
                                case "cfg" :
                                    CLog.e("upload--Task", "要上传的文件不存在--上传失败 : " + file);
                                    Toast.makeText(ArmsUtils.getContext(),"文件不存在或大小为0：" + file.getName(), Toast.LENGTH_LONG).show();
                                    return Observable.error(new UploadException("要上传的文件不存在或大小为0"));
                                default:
                                    CLog.e("upload--Task", "要上传的文件不存在--跳过此文件 : " + file);
                                    return Observable.empty();
                            }
                        }
                    }
                }).map(new Func1<WeightedItem, Double>() {
                    @Override
                    public Double call(WeightedItem weightedItem) {
                        // The file is looked up again because WeightedItem carries only the item
                        // and the fraction. estimateProgress combines the type, the file and the
                        // fraction into the emitted value.
                        double innerProgress = weightedItem.weight;
                        File file = uploadContext.getFileForItem(weightedItem.item);
                        return estimateProgress(weightedItem.item.getType(), file, innerProgress);
                    }
                });
    }
}
