/*
 * Mixes a PublishTask's recording into its final files and reports progress through Rx. begin
 * creates a new MergeProcessor in the processor field. It returns an Observable whose subscription
 * writes the target video and audio paths into the draft, checks that every input file exists and
 * is non-empty, then emits 0.0 and calls processMultiTrack. Chained lambdas swap each value for a
 * MergeProgressEmitter polling the same processor and halve values. cancel marks the task
 * cancelled and cancels the processor if begin has created it.
 */
package com.tortavio.record.publish.task.mix;

import android.util.Log;

import com.tortavio.record.complete.model.KtvRecord;
import com.tortavio.record.f.RecordFileHelper;
import com.tortavio.record.publish.task.PublishTask;
import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.video.postprocessor.IProcessor;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.play.chorus.merge.MergeProcessor;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;
import com.obtara.module.upload.task.MixException;
import com.obtara.module.upload.task.TaskCancelHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class MixTask extends MixTaskBase {
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Package-private so that MergeProgressEmitter can poll and stop it; it stays null until begin
    * runs.
    */
   IProcessor processor;

   public MixTask(PublishTask host) {
      super(host);
   }

   @Override
   public void cancel() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3617, new Class[0], Void.TYPE).isSupported) {
         return;
      }

      // The task is marked cancelled first, which the progress emitter checks on each poll, and
      // only then is the processor itself cancelled.
      TaskCancelHelper.cancelTask(this);
      IProcessor processor = this.processor;
      // Before begin there is no processor, and only the task-level cancel happens.
      if(processor != null) {
         processor.cancel();
      }
   }

   @Override
   @SuppressWarnings("unchecked")
   public Observable<Double> begin() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3616, new Class[0], Observable.class);
      if (result.isSupported) {
         return (Observable<Double>) result.result;
      }

      // Each call to begin replaces the processor, so a running emitter from an earlier begin
      // would keep polling the old one.
      this.processor = new MergeProcessor(ArmsUtils.getContext());

      return Observable.a(new Observable.OnSubscribe<Double>() {
         public static ChangeQuickRedirect changeQuickRedirect;

         @Override
         public void call(Subscriber<? super Double> subscriber) {
            if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 3624, new Class[]{Object.class}, Void.TYPE).isSupported) {
               return;
            }

            this.runMix(subscriber);
         }

         public void runMix(Subscriber<? super Double> subscriber) {
            if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 3623, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
               return;
            }

            KtvRecord record = MixTask.this.host.getKtvRecord();
            // The target paths are written into the draft before mixing; PublishTask's getWorkFile
            // and getAudioFile later read them, so those getters must not be called before this
            // point.
            String targetVideoPath = StoragePaths.getTargetVideoPath(record.getProjectId());
            record.getKtvDraft().setTargetFilePath(targetVideoPath);
            String targetAudioPath = StoragePaths.getTargetTmpPath(record.getProjectId());
            record.getKtvDraft().setTargetAudioPath(targetAudioPath);
            String accompanyWav = record.getKtvDraft().getmOriAccomWavPath();
            Log.d("upload--Task", "合成参数: accompanyWav = " + accompanyWav);
            // An accompaniment path that is null, missing or zero bytes long ends the subscription
            // with a MixException naming the path, and nothing is processed.
            if(!MixTask.this.isValidFile(accompanyWav)) {
               subscriber.onError(new MixException(accompanyWav + "文件不存在，或大小==0"));
            } else {
               String muteMp4 = record.getKtvDraft().getmOriMp4Path();
               Log.d("upload--Task", "合成参数: muteMp4 = " + muteMp4);
               if(!MixTask.this.isValidFile(muteMp4)) {
                  subscriber.onError(new MixException(muteMp4 + "文件不存在，或大小==0"));
               } else {
                  AudioEffectStyleEnum songStyleEnum = record.getKtvDraft().getAudioEffect().getSongStyleEnum();
                  String audioEffectPath = record.getKtvDraft().getAudioEffectPath(record.getKtvDraft().getAudioEffect());
                  Log.d("upload--Task", "合成参数: seriEffectConfigPath = " + audioEffectPath);
                  float audioMoveTimeMills = record.getKtvDraft().getAudioMoveTimeMills();
                  SavingLyricChordInfo lyricChordInfo = record.getKtvDraft().getmKTVSavingLyricChordInfo();
                  List<PlaySingChorusTrack> vocalAudioTrackList = record.getKtvDraft().getVocalAudioTrackList();
                  // Any single missing or empty vocal track aborts the whole mix with onError
                  // before processing starts.
                  if(vocalAudioTrackList != null) {
                     for (PlaySingChorusTrack track : vocalAudioTrackList) {
                        if (!MixTask.this.isValidFile(track.getWavPath())) {
                           subscriber.onError(new MixException(track.getWavPath() + "文件不存在，或大小==0"));
                           return;
                        }
                     }
                  } else {
                     // A null track list is replaced by an empty list, so processMultiTrack always
                     // receives non-null lists.
                     vocalAudioTrackList = new ArrayList<>();
                  }

                  List<PlaySingChorusTrack> accompanyTrackList = record.getKtvDraft().getAccompanyTrackList();
                  if(accompanyTrackList != null) {
                     for (PlaySingChorusTrack track : accompanyTrackList) {
                        if (!MixTask.this.isValidFile(track.getWavPath())) {
                           subscriber.onError(new MixException(track.getWavPath() + "文件不存在，或大小==0"));
                           return;
                        }
                     }
                  } else {
                     // Same rule as the vocal list: a null accompaniment list becomes empty, and
                     // any bad track aborts with onError.
                     accompanyTrackList = new ArrayList<>();
                  }

                  String songName = record.getSong().getName();
                  Log.d("upload--Task", "合成参数: songName = " + songName);
                  String assetsPath = StoragePaths.getTanchangAssetDir().getAbsolutePath();
                  Log.d("upload--Task", "合成参数: assetsPath = " + assetsPath);
                  float accomVol = record.getKtvDraft().getmAccomVol();
                  float vocalVolPercent = record.getKtvDraft().getmVocalVolPercent();
                  Log.d("upload--Task", "合成参数: videoEffectPath = " + record.getKtvDraft().getVideoEffectPath());
                  int soundWaveId = record.getKtvDraft().getSoundWaveBean().id;
                  Log.d("upload--Task", "合成参数: wavEffectPath = " + RecordFileHelper.getRecordDir(record.getKtvDraft().getSoundWaveBean().particleId));
                  String targetPath = record.getKtvDraft().getTargetFilePath();
                  Log.d("upload--Task", "合成参数: targetPath = " + targetPath);
                  // The initial 0.0 is emitted before the mix starts.
                  subscriber.onNext(Double.valueOf(0.0D));
                  // The host's mix-end flag is false from just before processMultiTrack until just
                  // after it returns.
                  MixTask.this.host.setMixProcessorEnd(false);
                  MixTask.this.processor.processMultiTrack(accompanyWav, muteMp4, songStyleEnum, audioEffectPath, audioMoveTimeMills, lyricChordInfo, vocalAudioTrackList, accompanyTrackList, songName, assetsPath, accomVol, vocalVolPercent, 0, MixTask.this.bufferSize, targetPath);
                  MixTask.this.host.setMixProcessorEnd(true);
                  subscriber.onCompleted();
               }
            }
         }
      }).b(Schedulers.io()).a(Schedulers.io()).c(progress -> {
         // This lambda ignores the incoming value and returns a new Observable backed by
         // MergeProgressEmitter, which polls this task's processor.
         PatchProxyResult lambdaResult = PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 3619, new Class[]{Double.class}, Observable.class);
         if (lambdaResult.isSupported) {
            return (Observable<Double>) lambdaResult.result;
         }
         return Observable.a(new MergeProgressEmitter(this));
      }).d(progress -> {
         PatchProxyResult lambdaResult = PatchProxy.proxy(new Object[]{progress}, null, changeQuickRedirect, true, 3618, new Class[]{Double.class}, Double.class);
         if (lambdaResult.isSupported) {
            return (Double) lambdaResult.result;
         }
         // Halves each value, e.g. a merge progress of 0.8 becomes 0.4, so this stage reports at
         // most 0.5.
         return progress * 0.5D;
      });
   }

   private boolean isValidFile(String filePath) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 3615, new Class[]{String.class}, Boolean.TYPE);
      if (result.isSupported) {
         return (Boolean) result.result;
      } else if(filePath == null) {
         return false;
      } else {
         File file = new File(filePath);
         // A file must both exist and hold at least one byte; an existing zero-byte file is
         // rejected.
         return file.exists() && file.length() > 0L;
      }
   }
}
