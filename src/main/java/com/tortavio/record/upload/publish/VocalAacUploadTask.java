/*
 * Builds a two-step upload chain for a recording. `create` pairs a mix task, chosen from the
 * play-sing mode, with a cloud upload task. Both share one `PublishTask` context, which also
 * serves as this task's state holder and publish task. `prepareMix` starts a background job on
 * RxJava's io scheduler that stores the vocal AAC path in the draft. If the vocal WAV exists and
 * the AAC does not, the job encodes it, shifting the audio by the draft's move offset. The
 * remaining getters read the song, project, work id and chorus partner from the context's record.
 */
package com.tortavio.record.upload.publish;

import android.util.Log;

import androidx.annotation.NonNull;

import com.tortavio.record.complete.model.KtvRecord;
import com.tortavio.record.f.RecordFileHelper;
import com.tortavio.record.publish.task.upload.cloud.CloudUploadTask;
import com.tortavio.record.publish.task.mix.ChorusMixTask;
import com.tortavio.record.publish.task.mix.MixTask;
import com.tortavio.record.publish.task.mix.MixTask2;
import com.tortavio.songstudio.newplayer.CbMediaInfo;
import com.tortavio.songstudio.newplayer.CbPlayer;
import com.tortavio.songstudio.util.AacEncodeUtil;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.model.ChorusModel;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.publish.base.IPublishTask;
import com.obtara.module.upload.task.UploadTask;

import com.tortavio.record.publish.task.upload.BaseUploadTask;
import app.upload.task.UploadTaskState;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class VocalAacUploadTask extends BaseUploadTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared with both chained tasks built in `create`, so state written through it is visible to
     * the mix and cloud steps.
     */
    private PublishTask context;

    private VocalAacUploadTask(com.obtara.module.upload.task.UploadTask current, com.obtara.module.upload.task.UploadTask next, PublishTask context) {
        super(current, next);
        this.context = context;
    }

    public static VocalAacUploadTask create(KtvRecord record, String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{record, tag}, null, changeQuickRedirect, true, 3590, new Class[]{KtvRecord.class, String.class}, VocalAacUploadTask.class);
        if (result.isSupported) {
            return (VocalAacUploadTask) result.result;
        }
        PublishTask context = new PublishTask(record, tag);
        // Modes not listed in `createStrategy` yield null, and that null is passed to the
        // constructor as the current task.
        UploadTask create = VocalAacUploadTask.createStrategy(record.getPlaySingMode(), record.getKtvMode(), context);
        CloudUploadTask cloudUpload = new CloudUploadTask(context);
        return new VocalAacUploadTask(create, cloudUpload, context);
    }

    @Override
    public void prepareUpload() {
    }

    @Override
    public void prepareMix() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3581, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        convertWavToAacIfMissing();
    }

    private void convertWavToAacIfMissing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3582, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The body runs on an io thread, so `prepareMix` returns before the AAC file exists;
        // callers cannot assume the encode has finished.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            if (PatchProxy.proxy(new Object[]{emitter}, this, VocalAacUploadTask.changeQuickRedirect, false, 3595, new Class[]{ObservableEmitter.class}, Void.TYPE).isSupported) {
                return;
            }
            long l = System.currentTimeMillis();
            KtvRecord record = getContext().getRecord2();
            String projectId = record.getProjectId();
            String wav = RecordFileHelper.getInstance().getVideoWavPath(projectId);
            String aacFile = RecordFileHelper.getInstance().getVocalAacPath(projectId);
            File wavFile = new File(wav);
            Log.d("upload--Task", "wav干声转aac--waw文件存在：" + wav);
            // The path is stored before the existence checks, so the draft points at the AAC path
            // even when the WAV is missing and nothing gets encoded.
            record.getKtvDraft().setmOriVocalAacPath(aacFile);
            // An existing AAC is never re-encoded, so repeated calls for the same project do no
            // extra work.
            if (wavFile.exists() && !new File(aacFile).exists()) {
                encodeAlignedAac(wav, aacFile);
                Log.d("upload--Task", "wav干声转aac--耗时(ms)： " + (System.currentTimeMillis() - l));
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    private void encodeAlignedAac(String srcWavFilePath, String dstAacFilePath) throws IOException {
        if (PatchProxy.proxy(new Object[]{srcWavFilePath, dstAacFilePath}, this, changeQuickRedirect, false, 3583, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        } else {
            String pcmFile;
            CLog.d("morgan", "srcWavFilePath = " + srcWavFilePath);
            CbMediaInfo mediaInfo = CbPlayer.getMediaInfo(srcWavFilePath);
            CLog.d("morgan", "mediaInfo = " + mediaInfo);
            int sampleRate = mediaInfo.sampleRate;
            int channel = mediaInfo.channelCount;
            // Negated move time: a negative value pads silence at the start, a positive value
            // drops audio from the start, and zero needs no PCM pass.
            int alignDelayMs = -this.getContext().getRecord2().getRecordDraft().getAudioMoveTimeMills();
            CLog.d("morgan", "produceAacFromWavWithVocalAlign alignDelayMs = " + alignDelayMs);
            // Encodes the WAV directly to AAC at 128000 bps with the source channel count and
            // sample rate.
            if (alignDelayMs == 0) {
                (new AacEncodeUtil()).encodeFileTranscodeFromWav(srcWavFilePath, dstAacFilePath, channel, 128000, sampleRate);
            } else {
                // Intermediate names derive from the WAV path; `replace` swaps every ".wav"
                // occurrence, not only the extension.
                pcmFile = srcWavFilePath.replace(".wav", "_origin.pcm");
                CLog.d("morgan", "originPcmFilePath = " + pcmFile);
                (new AacEncodeUtil()).decodeFileTranscode2pcm(srcWavFilePath, pcmFile);
                CLog.d("morgan", "originPcmFilePath.length = " + (new File(pcmFile)).length());
                RandomAccessFile pcmFileInput = new RandomAccessFile(pcmFile, "rw");
                String alignPcmFilePath = pcmFile.replace("_origin.pcm", "_align.pcm");
                FileOutputStream alignPcmFileOutput = new FileOutputStream(alignPcmFilePath);
                // 时延对应的 PCM 字节数（每个采样 2 字节）
                int delay = Math.abs(alignDelayMs) * sampleRate / 1000 * 2 * channel;
                long totalSize = pcmFileInput.length();
                CLog.d("morgan", "pcmLength = " + totalSize);
                int totalCount;
                int bufSize;
                byte[] buffer;

                // Negative delay writes `delay` zero bytes of silence and then copies from the
                // start; positive delay seeks past the first `delay` bytes instead.
                if (alignDelayMs < 0) {
                    buffer = new byte[delay];
                    alignPcmFileOutput.write(buffer);
                    CLog.d("morgan", "write 1 = " + delay);
                    pcmFileInput.seek(0L);
                } else {
                    pcmFileInput.seek((long) delay);
                }

                bufSize = 1024 * 1024;
                buffer = new byte[bufSize];
                CLog.d("morgan", "readBytes size = " + bufSize);
                // Starting the count at `delay` caps the copied data at `totalSize - delay` bytes,
                // so together with the silence the aligned PCM keeps the original length in both
                // directions.
                totalCount = delay;

                while (true) {
                    int count = pcmFileInput.read(buffer);
                    // `read` returns -1 at end of file, which also ends the loop when the cap is
                    // never reached.
                    if (count <= 0) {
                        break;
                    }

                    CLog.d("morgan", "totalCount = " + totalCount);
                    totalCount += count;
                    if (totalCount >= totalSize) {
                        // Trims the last chunk to the cap. With totalSize 3,000,000 and delay
                        // 17,640, the third 1 MiB read brings the count to 3,163,368, so 1,048,576
                        // - 163,368 = 885,208 bytes are written.
                        count = (int) (count - (totalCount - totalSize));
                        CLog.d("morgan", "write 2 = " + count);
                        alignPcmFileOutput.write(buffer, 0, count);
                        break;
                    }

                    alignPcmFileOutput.write(buffer, 0, count);
                    CLog.d("morgan", "write 3 = " + count);
                }

                // Positive delay appends the dropped length as trailing silence, so the output
                // length still equals `totalSize`.
                if (alignDelayMs > 0) {
                    buffer = new byte[delay];
                    alignPcmFileOutput.write(buffer);
                    CLog.d("morgan", "write 4 = " + delay);
                }

                // The output must be flushed and closed before its length is logged and before it
                // is re-read for WAV wrapping.
                alignPcmFileOutput.flush();
                FileHelper.closeQuietly(alignPcmFileOutput);
                FileHelper.closeQuietly(pcmFileInput);
                CLog.d("morgan", "alignPcmFilePath.length = " + (new File(alignPcmFilePath)).length());
                // The aligned PCM is wrapped as WAV and then encoded to AAC, using the same
                // channel count, sample rate and 128000 bps as the direct path.
                String alignWavFilePath = alignPcmFilePath.replace("_align.pcm", "_align.wav");
                CLog.d("morgan", "alignWavFilePath = " + alignWavFilePath);
                (new AacEncodeUtil()).encodePcmFileTranscode2wav(alignPcmFilePath, alignWavFilePath, channel, 128000, sampleRate);
                (new AacEncodeUtil()).encodeFileTranscodeFromWav(alignWavFilePath, dstAacFilePath, channel, 128000, sampleRate);
                CLog.d("morgan", "dstAacFilePath = " + dstAacFilePath);
                // Only the three intermediates are deleted; the source WAV is left in place.
                FileHelper.deleteRecursively(new File(pcmFile));
                FileHelper.deleteRecursively(new File(alignPcmFilePath));
                FileHelper.deleteRecursively(new File(alignWavFilePath));
            }
        }
    }

    @Override
    public String getSongName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3584, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return context.getSongName();
    }

    @Override
    public String getProjectId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3585, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return context.getProjectId();
    }

    @Override
    public int getWorkId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3586, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return context.getRecord2().getWorkid();
    }

    @Override
    public int getUserCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3588, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns 2 when a chorus model with a user is present and 0 otherwise, never 1, while
        // `getUsers` returns at most one entry.
        return context.getRecord2().getExtra().getChorusModel() == null || context.getRecord2().getExtra().getChorusModel().getUserBase() == null ? 0 : 2;
    }

    @Override
    public List<UserBase> getUsers() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3589, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<UserBase> users = new ArrayList<>();
        ChorusModel chorusModel = context.getRecord2().getExtra().getChorusModel();
        // Without a chorus model or its user, the result is an empty list, not null.
        if (CommonUtils.isNotNull(chorusModel) && CommonUtils.isNotNull(chorusModel.getUserBase())) {
            users.add(context.getRecord2().getExtra().getChorusModel().getUserBase());
        }
        return users;
    }

    @Override
    @NonNull
    public UploadTaskState getStateHolder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3592, new Class[0], UploadTaskState.class);
        if (result.isSupported) {
            return (UploadTaskState) result.result;
        }
        // `getStateHolder` and `getPublishTask` both return the same context object.
        return getContext();
    }

    @Override
    @NonNull
    public IPublishTask getPublishTask() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3593, new Class[0], IPublishTask.class);
        if (result.isSupported) {
            return (IPublishTask) result.result;
        }
        return getContext();
    }

    @NonNull
    public PublishTask getContext() {
        return context;
    }

    // 按演唱模式选择混音任务
    private static UploadTask createStrategy(int playSingMode, int ktvMode, PublishTask proxy) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{playSingMode, ktvMode, proxy}, null, changeQuickRedirect, true, 3591, new Class[]{Integer.TYPE, Integer.TYPE, PublishTask.class}, UploadTask.class);
        if (result.isSupported) {
            return (UploadTask) result.result;
        }
        // Modes 6, 201 and 202 fall through to `ChorusMixTask`, which also receives `ktvMode`.
        // Mode 104 maps to `MixTask` and 203 to `MixTask2`, and any other value returns null.
        switch (playSingMode) {
            case 6:
            case 201:
            case 202:
                break;
            case 104:
                return new MixTask(proxy);
            case 203:
                return new MixTask2(proxy);
            default:
                return null;
        }
        return new ChorusMixTask(proxy, ktvMode);
    }
}
