/*
 * Uploads a work's files to Qiniu one at a time after fetching upload slots from the server. The
 * chain stores the fetched info on the host and sorts the items. It writes their CDN keys into the
 * config file before any upload starts. Each item is then mapped, strictly in order, to an upload
 * progress stream, and every progress value is converted to overall progress by calculateProgress.
 * A missing cfg, cover, aac or work file fails the whole stream, while other missing files are
 * skipped.
 */
package com.obtara.module.play.upload.cdn;

import android.util.Log;
import android.widget.Toast;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.play.mix.upload.PlayWorkUploader;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.upload.base.UploadTaskBase;
import com.obtara.module.play.upload.common.UploadAPI;
import com.obtara.module.play.upload.model.UploadInfoModel;
import app.upload.qiniu.QiniuUploader;
import com.obtara.module.upload.task.TaskCancelHelper;
import com.obtara.module.upload.task.UploadException;
import com.obtara.module.upload.task.UploadTask;

import java.io.File;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Description: CDN upload task
 */

public class CdnUploadTask   extends UploadTaskBase implements UploadTask {

    public CdnUploadTask(PlayWorkUploader host) {
        super(host);
    }

    @Override
    public Observable<Double> begin() {
        return ServiceLocator.getInstance().getService(UploadAPI.class).fetchUploadInfo(host.getStatisticSource())
                .map(new Func1<UploadInfoModel, List<UploadInfoModel.Item>>() {
                    @Override
                    public List<UploadInfoModel.Item> call(UploadInfoModel uploadInfoModel) {
                        // Stored on the host before any upload begins.
                        host.setUploadInfo(uploadInfoModel);
                        return uploadInfoModel.getUploadInfoList();
                    }
                })
                .concatMap(new Func1<List<UploadInfoModel.Item>, Observable<UploadInfoModel.Item>>() {
                    @Override
                    public Observable<UploadInfoModel.Item> call(List<UploadInfoModel.Item> items) {
                        // Sorts in place by the items' natural order. concatMap then keeps that
                        // order, and the cumulative sums in calculateProgress assume the earlier
                        // types have already finished.
                        Collections.sort(items);
                        CLog.d("upload--Task","uploadInfoModels:"+items);

                        String filePath = host.getConfigFile().getAbsolutePath();//生成config文件的路径
                        ConfigModel configModel=PlaySingFileUtils.readConfigModel(filePath);//获取config文件内容
                        // If the config cannot be read, a fresh ConfigModel is written, carrying
                        // the CDN section built below.
                        if (configModel==null){
                            configModel = new ConfigModel();
                            Log.e("upload--Task","config.json文件不存在"+filePath);
                        }
                        // Written to disk before any item is emitted, so the keys are in place
                        // before the first upload starts.
                        configModel.setCdn(buildCdnConfig(host.getRecord(), items));
                        PlaySingFileUtils.writeConfigFile(new File(filePath), configModel);//写入config文件内容

                        return Observable.from(items);//返回任务列表

                    }
                })
                .concatMap(new Func1<UploadInfoModel.Item, Observable<ItemProgress>>() {
                    @Override
                    public Observable<ItemProgress> call(final UploadInfoModel.Item item) {
                        CLog.d("upload--Task","开始七牛上传："+item.toString());
                        File filePath = host.getFileForItem(item);
                        // The file for the item must be non-null, exist and be non-empty;
                        // otherwise the type decides between failing and skipping.
                        if(filePath!=null && filePath.exists() && filePath.length()>0){
                            // Passes this task, the file, and the item's key and token; each
                            // progress value is paired with its item.
                            return QiniuUploader.getInstance()
                                    .uploadWithProgress(CdnUploadTask.this, filePath, item.getKey(), item.getToken())
                                    .map(new Func1<Double, ItemProgress>() {
                                        @Override
                                        public ItemProgress call(Double aDouble) {
                                            return new ItemProgress(item, aDouble);
                                        }
                                    });
                        }else{
                            // A missing cfg, cover, aac or work file shows a toast and fails the
                            // stream with UploadException. Any other type completes empty, so its
                            // upload is skipped and the next item continues.
                            switch (item.getType()){
                                case "cfg":
                                case "cover":
                                case "aac":
                                case "work":
                                    CLog.e("upload--Task","要上传的文件不存在--上传失败 : "+filePath);
                                    Toast.makeText( ArmsUtils.getContext(), "文件不存在或大小为0："+filePath.getName(),Toast.LENGTH_LONG ).show();
                                    return Observable.error(new UploadException("要上传的文件不存在或大小为0"));
                                default:
                                    CLog.e("upload--Task","要上传的文件不存在--跳过此文件 : "+filePath);
                                    return Observable.empty();
                            }
                        }
                    }
                })
                .map(new Func1<ItemProgress, Double>() {
                    @Override
                    public Double call(ItemProgress itemProgress) {
                        double progress = itemProgress.progress;
                        // The file is looked up again for each progress value so that its size can
                        // weight the result.
                        File file   = host.getFileForItem(itemProgress.item);
                        return calculateProgress(itemProgress.item.getType(), file, progress);
                    }
                });
    }

    @Override
    public void cancel() {
        // Only marks the task cancelled through the helper.
        TaskCancelHelper.cancel(this);
    }
}
