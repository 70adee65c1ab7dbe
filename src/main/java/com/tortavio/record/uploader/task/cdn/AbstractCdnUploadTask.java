/*
 * Base for upload tasks that send files to a CDN. It keeps the upload parameters and a cancel
 * flag, and it turns per-file upload progress into one overall fraction. It also collects the keys
 * returned for each uploaded file into a Cdn config object. Cancelling goes through
 * TaskCancelHelper with this task.
 */
package com.tortavio.record.uploader.task.cdn;

import com.tortavio.record.complete.model.KtvRecord;
import com.tortavio.record.uploader.task.UploadParams;
import com.tortavio.record.upload.model.UploadInfoModel;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.upload.task.TaskCancelHelper;
import com.obtara.module.upload.task.UploadTask;

import java.io.File;
import java.util.List;

public abstract class AbstractCdnUploadTask implements UploadTask {
    protected UploadParams uploadParams;
    private boolean cancelled;


    public AbstractCdnUploadTask(UploadParams uploadParams) {
        this.uploadParams = uploadParams;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }


    public class ItemWeight {
        public UploadInfoModel.Item item;
        public double weight;

        public ItemWeight(UploadInfoModel.Item item, double weight) {
            this.item = item;
            this.weight = weight;
        }
    }


    // 进度 = 前半段0.5 + 已上传文件占比 + 当前文件占比
    protected double calculateWeight(String type, File file, double multiple) {
        double weight = 0.0;
        switch (type) {
            case "aac":
                weight += 0.5;
                weight += fileWeight(file, multiple, 0.5);
                weight += fileWeight(uploadParams.getCoverFile(), 1, 0.5);
                break;
            case "caf":
                weight += 0.5;
                weight += fileWeight(file, multiple, 0.5);
                weight += fileWeight(uploadParams.getCoverFile(), 1, 0.5);
                weight += fileWeight(uploadParams.getAacFile(), 1, 0.5);
                break;
            case "cover":
                weight += fileWeight(file, multiple, 0.5);
                weight += 0.5;
                break;
            case "work":
                weight += 0.5;
                weight += fileWeight(file, multiple, 0.5);
                weight += fileWeight(uploadParams.getCoverFile(), 1, 0.5);
                weight += fileWeight(uploadParams.getAacFile(), 1, 0.5);
                weight += fileWeight(uploadParams.getCafFile(), 1, 0.5);
                break;
        }
        return weight;
    }


    protected double fileWeight(File file, double multiple, double cdn) {
        // Returns this file's share of the total size, scaled by multiple and by (1 - cdn). With
        // cdn at 0.5, all files together make up the other half of the progress. A total size of
        // zero gives infinity or NaN rather than an exception.
        return ((double) file.length() / uploadParams.getTotalFileSize()) * multiple * (1.0 - cdn);
    }

    protected ConfigModel.Cdn buildCdn(KtvRecord ktvRecord, List<UploadInfoModel.Item> uploadInfoItems) {
        ConfigModel.Cdn cdn = new ConfigModel.Cdn();
        for (UploadInfoModel.Item item : uploadInfoItems) {
            switch (item.getType()) {
                case "cover":
                    cdn.setCover(item.getKey());
                    break;
                case "aac":
                    cdn.setAac(item.getKey());
                    break;
                case "caf": {
                    // For play-sing mode 104 the caf key is left out. Here continue moves on to
                    // the next item instead of only leaving the switch.
                    if (ktvRecord.getPlaySingMode() == 104) {
                        continue;
                    }
                    cdn.setCaf(item.getKey());
                    break;
                }
                case "work":
                    cdn.setWork(item.getKey());
                    break;
            }
        }
        return cdn;
    }



    @Override
    public void cancel() {
        TaskCancelHelper.cancel(this);
    }


}
