/*
 * Runs the three-file upload end to end and reports overall progress as a stream of doubles. It
 * fetches upload keys and tokens from the API, stores them on the shared context, and writes each
 * item's key into the draft's config.json. It then uploads every item through the shared
 * QiniuUploader. Each per-file percentage is tagged with its item and turned into overall progress
 * by the stage weighting inherited from UploadTask, and any failure ends the stream with an error.
 */
package com.obtara.module.play.upload.task.upload.qiniu;

import android.util.Log;
import android.widget.Toast;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.upload.model.ConfigModel;
import com.obtara.module.play.upload.model.UploadInfoModel;
import com.obtara.module.play.upload.pipeline.UploadContext;
import com.obtara.module.play.upload.service.UploadApi;
import com.obtara.module.play.upload.task.upload.UploadException;
import com.obtara.module.play.upload.task.upload.UploadTask;

import java.io.File;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class QiniuUploadTask extends UploadTask {

    public QiniuUploadTask(UploadContext dataSource) {
        super(dataSource);
    }

    @Override
    public Observable<Double> createUploadObservable() {
        // Nothing runs until the returned Observable is subscribed. Each subscription fetches
        // fresh upload info and starts the uploads again.
        return ServiceLocator.getInstance().getService(UploadApi.class)
                .getQiniuUploadInfo()
                .map(new Func1<UploadInfoModel, List<UploadInfoModel.Item>>() {
                    @Override
                    public List<UploadInfoModel.Item> call(UploadInfoModel uploadInfoModel) {
                        //赋予数据源的数据
                        dataSource.setUploadInfo(uploadInfoModel);
                        //返回上传文件列表的相关信息
                        return uploadInfoModel.getUploadInfoList();
                    }
                })
                .flatMap(new Func1<List<UploadInfoModel.Item>, Observable<UploadInfoModel.Item>>() {
                    @Override
                    public Observable<UploadInfoModel.Item> call(List<UploadInfoModel.Item> uploadInfoModels) {
                        //对返回的列表进行排序
                        Collections.sort(uploadInfoModels);
                        //上传之前更新config.json文件
                        CLog.d("upload--Task", "uploadInfoModels:" + uploadInfoModels);
                        String absolutePath = dataSource.getDraftConfigFile().getAbsolutePath();
                        ConfigModel configModel = PlaySingFileUtils.readConfigModel(absolutePath);
                        // A config.json that is missing or can't be read is replaced by an empty
                        // model, so the keys are still written out to that path.
                        if (configModel == null) {
                            configModel = new ConfigModel();
                            Log.e("upload--Task", "config.json文件不存在" + absolutePath);
                        }
                        if (configModel.getCdn() == null) {
                            configModel.setCdn(new ConfigModel.Cdn());
                        }
                        // At least three items are needed here. With fewer, the call throws inside
                        // flatMap, and Rx delivers that to the subscriber as onError.
                        configModel.getCdn().setConfig(uploadInfoModels.get(0).getKey());
                        configModel.getCdn().setCover(uploadInfoModels.get(1).getKey());
                        configModel.getCdn().setWork(uploadInfoModels.get(2).getKey());
                        PlaySingFileUtils.writeConfigFile(new File(absolutePath), configModel);
                        // Emitting the items one by one lets the next flatMap subscribe to an
                        // upload for each of them without waiting for the previous one to finish.
                        return Observable.from(uploadInfoModels);
                    }
                })
                .flatMap(new Func1<UploadInfoModel.Item, Observable<ItemProgress>>() {
                    @Override
                    public Observable<ItemProgress> call(final UploadInfoModel.Item item) {
                        CLog.d("upload--Task", "开始七牛上传：" + item.toString());
                        //根据相关信息找到要上传的文件
                        File file = dataSource.getFileForItem(item);
                        // Only an existing, non-empty file is uploaded. The item is captured so
                        // that each progress value can be tagged with it.
                        if (file != null && file.exists() && file.length() > 0) {
                            return QiniuUploader.getInstance().upload(QiniuUploadTask.this, file, item.getKey(), item.getToken())
                                    .map(new Func1<Double, ItemProgress>() {
                                        @Override
                                        public ItemProgress call(Double progress) {
                                            return new ItemProgress(item, progress);
                                        }
                                    });
                        }
                        CLog.e("upload--Task", "上传失败--要上传的文件不存在 : " + file);
                        Toast.makeText(ArmsUtils.getContext(), "文件不存在或大小为0：" + file.getName(), Toast.LENGTH_LONG).show();
                        // This error enters the merged stream and ends the whole upload, not just
                        // this item.
                        return Observable.error(new UploadException("要上传的文件不存在或大小为0"));
                    }
                }).map(new Func1<ItemProgress, Double>() {
                    @Override
                    public Double call(ItemProgress itemProgress) {
                        double progress = itemProgress.progress;
                        // The file is looked up again for each progress value because ItemProgress
                        // carries only the item. The file's size sets its weight in
                        // computeStageProgress.
                        File file = dataSource.getFileForItem(itemProgress.item);
                        return computeStageProgress(itemProgress.item.getType(), file, progress);
                    }
                });
    }
}
