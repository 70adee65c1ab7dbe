/*
 * Base for upload tasks that push a publish task's files. It keeps a cancel flag and turns one
 * file's upload progress into an overall progress value. estimateWeight adds the file's own
 * progress, scaled by scaledFileWeight to its share of the task's total size, to full shares for
 * the types it counts as already done, all on top of 0.5. buildCdn copies each upload item's key
 * into a Cdn by type. The weight and Cdn methods first offer the call to the Robust patch proxy.
 */
package com.tortavio.record.publish.task.upload;

import com.tortavio.record.complete.model.KtvRecord;
import com.tortavio.record.publish.task.PublishTask;
import com.tortavio.record.upload.model.UploadInfoModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.upload.task.TaskCancelHelper;
import com.obtara.module.upload.task.UploadTask;

import java.io.File;
import java.util.List;

public abstract class BaseUploadTask implements UploadTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The publish task that supplies the files, the total size and the record used by the weight
     * and Cdn methods.
     */
    protected PublishTask uploadSource;

    /**
     * Holds only the last value given to setCancelled. cancel() does not write it directly but
     * hands the task to TaskCancelHelper.
     */
    private boolean cancelled;

    public BaseUploadTask(PublishTask uploadSource) {
        this.uploadSource = uploadSource;
    }

    /**
     * 设置是否被取消标记。
     */
    @Override
    public void setCancelled(boolean isCancelled) {
        cancelled = isCancelled;
    }

    /**
     * @return 任务是否被取消
     */
    @Override
    public boolean getCancelled() {
        return cancelled;
    }

    /**
     * 某个上传文件的权重计算，结果中固定加上 0.5。
     *
     * @param type   文件类型为: cover, aac, caf, work
     * @param file   上传文件对应的文件对象。
     * @param weight 上传回调返回的该文件的数值。
     * @return 计算得到的权重，未知类型返回 0
     */
    public double estimateWeight(String type, File file, double weight) {
        Object[] objects = {type, file, new Double(weight)};
        ChangeQuickRedirect changeQuickRedirect = BaseUploadTask.changeQuickRedirect;
        Class[] clsArr = {String.class, File.class, Double.TYPE};
        PatchProxyResult proxy = PatchProxy.proxy(objects, this, changeQuickRedirect, false, 3645, clsArr, Double.TYPE);
        if (proxy.isSupported) {
            return ((Double) proxy.result).doubleValue();
        }
        double ret = 0;
        // The types run in the order cover, aac, caf, work. Each case adds its own file's progress
        // plus a full share (weight 1.0) for every type before it, so the value keeps rising from
        // file to file.
        switch (type) {
            case "cover":
                ret = 0.5 + scaledFileWeight(file, weight, 0.5);
                break;
            case "aac":
                // Example: total 100 bytes, cover 20, aac 30, aac at 0.6 gives 0.5 + 0.3*0.6*0.5 +
                // 0.2*1.0*0.5 = 0.5 + 0.09 + 0.1 = 0.69.
                ret = 0.5 + scaledFileWeight(file, weight, 0.5) + scaledFileWeight(uploadSource.getCoverFile(), 1.0, 0.5);
                break;
            case "caf":
                ret = 0.5 + scaledFileWeight(file, weight, 0.5) + scaledFileWeight(uploadSource.getCoverFile(), 1.0, 0.5) + scaledFileWeight(uploadSource.getAudioFile(), 1.0, 0.5);
                break;
            case "work":
                // If the four files' sizes add up to the total and work reaches 1.0, the result is
                // 0.5 + 0.5 = 1.0. A null type makes the switch throw NullPointerException.
                ret = 0.5 + scaledFileWeight(file, weight, 0.5) + scaledFileWeight(uploadSource.getCoverFile(), 1.0, 0.5) + scaledFileWeight(uploadSource.getAudioFile(), 1.0, 0.5) + scaledFileWeight(uploadSource.getVocalFile(), 1.0, 0.5) ;
                break;
            default:
                break;
        }
        return ret;
    }

    /***
     * 单个文件的权重计算
     * @param file 目标文件
     * @param weight 该文件的权重
     * @param rate 扣除的比例，结果乘以 (1 - rate)
     * @return 按文件大小占比缩放后的权重
     */
    public double scaledFileWeight(File file, double weight, double rate) {
        Object[] objects = {file, new Double(weight), new Double(rate)};
        ChangeQuickRedirect changeQuickRedirect = BaseUploadTask.changeQuickRedirect;
        Class[] clsArr = {File.class, Double.TYPE, Double.TYPE};
        PatchProxyResult proxy = PatchProxy.proxy(objects, this, changeQuickRedirect, false, 3646, clsArr, Double.TYPE);
        if (proxy.isSupported) {
            return ((Double) proxy.result).doubleValue();
        }
        // The result is the file's share of the total size times weight, keeping only (1 - rate)
        // of it. With rate 0.5, a 25-byte file in a 100-byte task at weight 0.8 gives 0.25*0.8*0.5
        // = 0.1.
        double totalFileSize = (double) uploadSource.getTotalFileSize();
        double length = (double) file.length();
        // This is double division, so a zero total gives NaN or infinity rather than an exception.
        // A missing file has length 0 and adds nothing.
        double fileLengthRate = length / totalFileSize;
        return fileLengthRate * weight * (1 - rate);
    }

    /***
     * 根据上传信息构建cdn。
     */
    public ConfigModel.Cdn buildCdn(KtvRecord ktvRecord, List<UploadInfoModel.Item> uploadInfoModels) {
        Object[] objects = {ktvRecord, uploadInfoModels};
        ChangeQuickRedirect changeQuickRedirect = BaseUploadTask.changeQuickRedirect;
        Class[] clsArr = {KtvRecord.class, List.class};
        PatchProxyResult proxy = PatchProxy.proxy(objects, this, changeQuickRedirect, false, 3647, clsArr, ConfigModel.Cdn.class);
        if (proxy.isSupported) {
            return (ConfigModel.Cdn) proxy.result;
        }
        ConfigModel.Cdn cdn = new ConfigModel.Cdn();
        for (UploadInfoModel.Item item : uploadInfoModels) {
            String type = item.getType();
            switch (type) {
                case "cover":
                    cdn.setCover(item.getKey());
                    break;
                case "aac":
                    cdn.setAac(item.getKey());
                    break;
                case "caf":
                    // In play-sing mode 104 the caf key stays out of the Cdn even when a caf item
                    // exists.
                    if (ktvRecord.getPlaySingMode() != 104) {
                        cdn.setCaf(item.getKey());
                    }
                    break;
                case "work":
                    cdn.setWork(item.getKey());
                    break;
                default:
                    break;
            }
        }
        return cdn;
    }

    @Override
    public void cancel() {
        // Cancelling is handed to TaskCancelHelper with this task instead of setting the cancelled
        // flag here.
        TaskCancelHelper.cancelTask(this);
    }

    /**
     * Pairs an upload item with the latest progress value its upload reported, so the weight step
     * knows both the file type and how far it got.
     */
    public class UploadEntry {
        /**
         * 待上传文件相关信息
         */
        public UploadInfoModel.Item item;
        /**
         * 上传回调返回的该文件的数值。
         */
        public double weight;

        public UploadEntry(UploadInfoModel.Item item, double weight) {
            this.item = item;
            this.weight = weight;
        }
    }

}
