/*
 * Base for one upload run. It holds the shared UploadContext, a cancel flag that the uploader
 * polls, and helpers that turn per-file progress into overall progress. Subclasses build the Rx
 * stream that emits those overall values.
 */
package com.obtara.module.play.upload.task.upload;

import com.jess.arms.utils.CLog;
import com.obtara.module.play.upload.model.UploadInfoModel;
import com.obtara.module.play.upload.pipeline.UploadContext;

import java.io.File;

import rx.Observable;

public abstract class UploadTask {
    // 上传所用的数据源
    protected UploadContext dataSource;
    /**
     * Set by cancel() and read by QiniuUploader's cancellation signal; only setCancelled(false)
     * clears it.
     */
    private boolean cancelled;

    public UploadTask(UploadContext dataSource) {
        this.dataSource = dataSource;

    }

    /**
     * 根据文件在总大小面板上的占比，计算出文件对应的进度占比
     */
    protected double fileProgressShare(File file, double progress, double part) {
        // Weights progress by the file's share of the total bytes, then scales it by (1 - part);
        // with part 0.5 each file fills half its share. The division is done in double, so a total
        // of zero gives infinity or NaN instead of throwing.
        return progress * (file.length() / (double) dataSource.getTotalFileSize()) * (1 - part);
    }

    /**
     * 计算各个阶段的进度
     */
    protected double computeStageProgress(String type, File file, double progress) {
        // Uploads land in the range from 0.5 upward, and each later stage adds the full shares of
        // the files before it. With a total of 1000 bytes, config 100 and cover 300: cfg at 0.5
        // gives 0.5*0.1*0.5+0.5 = 0.525, a finished cover gives 0.5+0.15+0.05 = 0.7, and an
        // unknown type gives 0.
        switch (type) {
            case "cfg":
                return fileProgressShare(file, progress, 0.5) + 0.5;
            case "cover":
                return fileProgressShare(file, progress, 0.5) + 0.5
                        + fileProgressShare(dataSource.getDraftConfigFile(), 1, 0.5);
            case "work":
                return fileProgressShare(file, progress, 0.5) + 0.5
                        + fileProgressShare(dataSource.getDraftConfigFile(), 1, 0.5)
                        + fileProgressShare(dataSource.getCoverFile(), 1, 0.5);
            default:

                return 0;
        }
    }

    public void setCancelled(boolean cancelled){
        this.cancelled=cancelled;
    }
    public void cancel(){
        setCancelled(true);
        CLog.d("upload--UploadTask", "cancel: 取消上传");
    }
    public boolean isCancelled() {
        return cancelled;
    }

    public abstract Observable<Double> createUploadObservable();

    public class ItemProgress {
        public UploadInfoModel.Item item;
        public double progress;

        public ItemProgress(UploadInfoModel.Item item, double progress) {
            this.item = item;
            this.progress = progress;
        }
    }
}
