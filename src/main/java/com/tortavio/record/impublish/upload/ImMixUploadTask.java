/*
 * Uploads the files of a merged work to Qiniu and reports overall progress as a stream of doubles.
 * begin fetches upload credentials for the business's params, stores the returned model on the
 * business and sorts its item list. It then uploads the items one at a time through concatMap, so
 * each file finishes before the next starts. Each raw per-file progress value is paired with its
 * item and turned by calculateProgress into a share of the whole job. A missing or empty "work"
 * file fails the stream, while other missing files are skipped.
 */
package com.tortavio.record.impublish.upload;

import android.widget.Toast;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.service.im.bean.AutoMergeMessage;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.play.upload.common.UploadAPI;
import com.obtara.module.play.upload.model.UploadInfoModel;
import com.obtara.module.upload.task.CancelableUploadTask;
import com.obtara.module.upload.task.UploadException;

import java.io.File;
import java.util.Collections;
import java.util.List;

import app.upload.qiniu.QiniuUploader;
import rx.Observable;
import rx.functions.Func1;

public class ImMixUploadTask extends CancelableUploadTask {
    /**
     * Read by the uploader through isCancelled, since the task passes itself to
     * uploadWithProgress.
     */
    private boolean cancelled;
    protected ImMixUploadTaskBusiness business;

    public ImMixUploadTask(ImMixUploadTaskBusiness business) {
        this.business = business;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public Observable<Double> begin() {
        return hasRandomLyric();
    }

    /**
     * Maps one file's progress into the overall 0.5 to 1.0 range. The first half counts as already
     * done, and the rest is split by file size. The cases assume the order cover, aac, caf, work,
     * and add every earlier file at rate 1. Example with a total of 1000 bytes: cover is 200 bytes
     * and done, and aac is 300 bytes at 0.4. The result is 0.5 + 0.4*0.3*0.5 + 1*0.2*0.5 = 0.66.
     * Unknown types return 0.
     */
    protected double calculateProgress(String type, File uploadedFile, double uploadingProgress) {
        switch (type) {
            case "cover":
                return fileProgress(uploadedFile, uploadingProgress, 0.5) + 0.5;
            case "caf":
                return 0.5 + fileProgress(uploadedFile, uploadingProgress, 0.5)
                        + fileProgress(business.getCoverFile(), 1, 0.5)
                        + fileProgress(business.getAacFile(), 1, 0.5);
            case "aac":
                return 0.5 + fileProgress(uploadedFile, uploadingProgress, 0.5) +
                        fileProgress(business.getCoverFile(), 1, 0.5);
            case "work":
                return 0.5 + fileProgress(uploadedFile, uploadingProgress, 0.5)
                        + fileProgress(business.getCoverFile(), 1, 0.5)
                        + fileProgress(business.getAacFile(), 1, 0.5)
                        + fileProgress(business.getCafFile(), 1, 0.5);
            default:
                return 0;
        }
    }

    /**
     * Weight of one file is its rate times its byte share of getTotalFileSize, scaled by (1 -
     * AllFileRate). Every caller passes 0.5, so all files together fill at most half the range.
     * Example: a 300-byte file out of 1000 bytes at rate 0.4 gives 0.4*0.3*0.5 = 0.06. A null file
     * adds 0.
     */
    protected double fileProgress(File file, double rate, double AllFileRate) {
        if (file == null) {
            return 0;
        }
        double uploadingFileRate = (double) file.length() / business.getTotalFileSize(); // 当前上传的文件在所有待传文件中占多大比例
        return rate * uploadingFileRate * (1 - AllFileRate);
    }

    /**
     * Copies each item's key into the Cdn slot for its type; items of any other type are ignored.
     */
    protected ConfigModel.Cdn buildCdn(AutoMergeMessage mergeMessage, List<UploadInfoModel.Item> uploadInfoModels) {
        ConfigModel.Cdn cdnModel = new ConfigModel.Cdn();
        for (UploadInfoModel.Item item : uploadInfoModels) {
            switch (item.getType()) {
                case "work":
                    cdnModel.setWork(item.getKey());
                    break;
                case "caf":
                    // 播放模式为104时不设置caf
                    if (mergeMessage.getPlaySingMode() == 104) continue;
                    cdnModel.setCaf(item.getKey());
                    break;
                case "aac":
                    cdnModel.setAac(item.getKey());
                    break;
                case "cover":
                    cdnModel.setCover(item.getKey());
                    break;
            }
        }
        return cdnModel;
    }

    public Observable<Double> hasRandomLyric() {
        return ServiceLocator.getInstance().getService(UploadAPI.class)
                .fetchUploadInfo(business.getUploadParams())// 获取上传凭证
                .map(new Func1<UploadInfoModel, List<UploadInfoModel.Item>>() {
                    @Override
                    public List<UploadInfoModel.Item> call(UploadInfoModel uploadInfoModel) {
                        // Stored on the business before the items are uploaded, so later business
                        // calls can read the upload info.
                        business.setUploadInfoModel(uploadInfoModel);
                        return uploadInfoModel.getUploadInfoList();
                    }
                })
                .concatMap(new Func1<List<UploadInfoModel.Item>, Observable<UploadInfoModel.Item>>() {
                    @Override
                    public Observable<UploadInfoModel.Item> call(List<UploadInfoModel.Item> uploadInfoModels) {
                        // Uses the items' own ordering; the sorted order decides which file
                        // uploads first and must match the order calculateProgress assumes.
                        Collections.sort(uploadInfoModels);
                        CLog.d("upload--Task", "uploadInfoModels:" + uploadInfoModels);
                        ConfigModel configModel = new ConfigModel();
                        configModel.setCdn(buildCdn(business.getMergeMessage(), uploadInfoModels));
                        return Observable.from(uploadInfoModels);
                    }
                })
                .concatMap(new Func1<UploadInfoModel.Item, Observable<UploadProgress>>() {
                    @Override
                    public Observable<UploadProgress> call(final UploadInfoModel.Item item) {
                        CLog.d("upload--Task", "开始七牛上传：" + item.toString());
                        File file = business.getUploadFile(item);
                        // A file is uploaded only if it is non-null, exists and has a length above
                        // zero.
                        if (file != null && file.exists() && file.length() > 0) {
                            return QiniuUploader.getInstance()
                                    .uploadWithProgress(ImMixUploadTask.this, file, item.getKey(), item.getToken())
                                    // 为return的Observable包裹同一个item
                                    .map(new Func1<Double, UploadProgress>() {
                                        @Override
                                        public UploadProgress call(Double progress) {
                                            return new UploadProgress(item, progress);
                                        }
                                    });
                        } else {
                            String type = item.getType();
                            switch (type) {
                                case "work":
                                    CLog.e("upload--Task", "要上传的文件不存在--上传失败 : " + file);
                                    Toast.makeText(ArmsUtils.getContext(), "文件不存在或大小为0：" + file.getName(), Toast.LENGTH_LONG).show();
                                    // An error ends the whole concat chain, so no later items are
                                    // uploaded.
                                    return Observable.error(new UploadException("要上传的文件不存在或大小为0"));
                                default:
                                    CLog.e("upload--Task", "要上传的文件不存在--跳过此文件 : " + file);
                                    // An empty stream completes this item at once, so concatMap
                                    // moves straight on to the next item.
                                    return Observable.empty();
                            }
                        }
                    }
                })
                .map(new Func1<UploadProgress, Double>() {
                    @Override
                    public Double call(UploadProgress uploadProgress) {
                        double progress = uploadProgress.progress;
                        // The file is looked up again from the item to get its size for weighting.
                        File file = ImMixUploadTask.this.business.getUploadFile(uploadProgress.item);
                        return calculateProgress(uploadProgress.item.getType(), file, progress);
                    }
                });
    }

    /**
     * Carries one item together with its raw upload progress between the concatMap and the final
     * map.
     */
    protected class UploadProgress {
        public UploadInfoModel.Item item;
        public double progress;

        public UploadProgress(UploadInfoModel.Item item, double progress) {
            this.item = item;
            this.progress = progress;
        }
    }
}
