/*
 * Base for upload tasks that share a PlayWorkUploader host, a cancelled flag, a weighted progress
 * formula and a builder that maps server upload items to CDN config keys. calculateProgress treats
 * the files as uploaded in the order cfg, cover, aac, caf, musicAac, voiceAac, work. Each type
 * adds the full share of every earlier file, plus its own partial share, to a fixed base of 0.5.
 * buildCdnConfig copies each item's key into the Cdn field that matches its type. In mode 104 it
 * instead takes the caf, music and voice keys from the origin work's config.
 */
package com.obtara.module.play.upload.base;

import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.play.mix.upload.PlayWorkUploader;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.upload.model.UploadInfoModel;

import java.io.File;
import java.util.List;

/**
 * Description: 上传任务基类
 */

public abstract class UploadTaskBase {

    /**
     * Read and written only through the two accessors below.
     */
    private boolean cancelled;

    protected PlayWorkUploader host;

    public UploadTaskBase(PlayWorkUploader host) {
        this.host = host;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * With equal weights, each file adds percent × (its size ÷ host total) × 0.5, so if the file
     * sizes add up to the host total, a finished set sums to 0.5, and with the 0.5 base the result
     * tops out at 1.0. For example, with a total of 1000, a cfg of 100 and a cover of 200 half
     * uploaded: 0.5·0.2·0.5 + 0.5 + 1·0.1·0.5 = 0.6. An unknown type returns 0.
     */
    protected double calculateProgress(String type, File file, double progress) {
        switch (type) {
            case "cfg":
                return fileProgress(file, progress, 0.5)
                        + 0.5;
            case "cover":
                return fileProgress(file, progress, 0.5)
                        + 0.5
                        + fileProgress(host.getConfigFile(), 1.0, 0.5);
            case "aac":
                return fileProgress(file, progress, 0.5)
                        + 0.5
                        + fileProgress(host.getConfigFile(), 1.0, 0.5)
                        + fileProgress(host.getCoverFile(), 1.0, 0.5);
            case "caf":
                return fileProgress(file, progress, 0.5)
                        + 0.5
                        + fileProgress(host.getConfigFile(), 1.0, 0.5)
                        + fileProgress(host.getCoverFile(), 1.0, 0.5)
                        + fileProgress(host.getAudioFile(), 1.0, 0.5);
            case "musicAac":
                return fileProgress(file, progress, 0.5)
                        + 0.5
                        + fileProgress(host.getConfigFile(), 1.0, 0.5)
                        + fileProgress(host.getCoverFile(), 1.0, 0.5)
                        + fileProgress(host.getAudioFile(), 1.0, 0.5)
                        + fileProgress(host.getAccompFile(), 1.0, 0.5);
            case "voiceAac":
                return fileProgress(file, progress, 0.5)
                        + 0.5
                        + fileProgress(host.getConfigFile(), 1.0, 0.5)
                        + fileProgress(host.getCoverFile(), 1.0, 0.5)
                        + fileProgress(host.getAudioFile(), 1.0, 0.5)
                        + fileProgress(host.getAccompFile(), 1.0, 0.5)
                        + fileProgress(host.getVoiceFile(), 1.0, 0.5);
            case "work":
                return fileProgress(file, progress, 0.5)
                        + 0.5
                        + fileProgress(host.getConfigFile(), 1.0, 0.5)
                        + fileProgress(host.getCoverFile(), 1.0, 0.5)
                        + fileProgress(host.getAudioFile(), 1.0, 0.5)
                        + fileProgress(host.getAccompFile(), 1.0, 0.5)
                        + fileProgress(host.getVoiceFile(), 1.0, 0.5)
                        + fileProgress(host.getOriVocalFile(), 1.0, 0.5);
            default:
                return 0;
        }
    }

    /**
     * Returns percent × (file size ÷ host total) × (1 − weight). A missing file has length 0 and
     * contributes nothing, while a host total of 0 makes the division give NaN or infinity.
     */
    protected double fileProgress(File file, double percent, double weight) {
        return percent * (file.length() / (double) host.getTotalFileSize()) * (1 - weight);
    }


    /**
     * Items whose type matches no case are ignored, a later item of the same type overwrites an
     * earlier key, and an empty list yields a Cdn with nothing set.
     */
    protected ConfigModel.Cdn buildCdnConfig(Record record, List<UploadInfoModel.Item> uploadInfoModels) {
        ConfigModel.Cdn cdn = new ConfigModel.Cdn();
        for (UploadInfoModel.Item item : uploadInfoModels) {
            switch (item.getType()) {
                case "cfg":
                    cdn.setConfig(item.getKey());
                    break;
                case "cover":
                    cdn.setCover(item.getKey());
                    break;
                case "aac":
                    cdn.setAac(item.getKey());
                    break;
                case "caf":
                    // 取原作品的原音文件
                    if(record.getPlaySingMode() == 104) {
                        try{
                            cdn.setCaf(record.getExtra().getOriginWorkInfo().getConfigModel().getCdn().getCaf());
                        }catch (Exception e){e.printStackTrace();}
                    }else{
                        cdn.setCaf(item.getKey());
                    }
                    break;
                case "musicAac":
                    // 取原作品的伴奏文件
                    if(record.getPlaySingMode() == 104) {
                        try{
                            cdn.setMusic(record.getExtra().getOriginWorkInfo().getConfigModel().getCdn().getMusic());
                        }catch (Exception e){e.printStackTrace();}
                    }else{
                        cdn.setMusic(item.getKey());
                    }
                    break;
                case "voiceAac":
                    // 取原作品的人声文件
                    if(record.getPlaySingMode() == 104) {
                        try{
                            cdn.setVoice(record.getExtra().getOriginWorkInfo().getConfigModel().getCdn().getVoice());
                        }catch (Exception e){e.printStackTrace();}
                    }else{
                        cdn.setVoice(item.getKey());
                    }
                    break;
                case "work":
                    cdn.setWork(item.getKey());
                    break;
            }
        }
        return cdn;
    }


    /**
     * Pairs an upload item with its latest progress fraction so the next step can look up the
     * item's file and type. As a non-static inner class, it needs an enclosing task instance.
     */
    public class ItemProgress {
        public UploadInfoModel.Item item;
        public double progress;

        public ItemProgress(UploadInfoModel.Item item, double progress) {
            this.item = item;
            this.progress = progress;
        }
    }

}
