/*
 * Records camera video while playing back audio that was already recorded: either a single AAC
 * file, or a vocal PCM file with an optional accompaniment PCM file, a tune effect and a time
 * offset. The constructor used fixes the mode through addVideoFromAAC and supplies the paths that
 * mode needs. initRecordingResource creates the player service, prepares the audio recorder
 * service and picks the player's data source. startVideoRecording then starts the player, camera
 * recording and audio recorder, and passes the encoding settings to Videostudio. So
 * initScoringType must come before initRecordingResource, and initRecordingResource before
 * startVideoRecording, which dereferences playerService without a check. Most methods first ask
 * PatchProxy whether a patch handles the call, and if one does they return its result instead of
 * running their body.
 */
package com.tortavio.songstudio.recording.video;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Size;
import android.view.TextureView;

import com.tortavio.songstudio.Videostudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.recording.RecordingImplType;
import com.tortavio.songstudio.recording.camera.preview.TortavioVideoRecordingStudio;
import com.tortavio.songstudio.recording.camera.preview.CodecPolicyHelper;
import com.tortavio.songstudio.recording.camera.service.SurfaceViewMisMatchException;
import com.tortavio.songstudio.recording.exception.InitRecorderFailException;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.scoring.ScoringType;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.recording.service.RecorderService;
import com.tortavio.songstudio.recording.service.factory.PlayerServiceFactory;
import com.tortavio.songstudio.recording.service.impl.AudioRecordRecorderServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

/**
 * 通用的录制附加视频的studio
 *
 */
public class CommonAdditionVideoRecordingStudio extends TortavioVideoRecordingStudio {
    /**
     * Passed to each PatchProxy.proxy call in this class; when the returned result reports
     * isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the two AAC constructors; null in PCM mode.
     */
    private String aacFilePath;
    /**
     * Vocal PCM path, set only by the PCM constructors; its byte length also drives
     * getDurationTimeMills.
     */
    private String audioPCMFilePath;
    /**
     * A null or blank value selects the vocal-only data source in initRecordingResource.
     */
    private String accompanyPCMFilePath;
    private AudioEffect audioTuneEffect;
    /**
     * True for the AAC constructors and false for the PCM ones; every mode-dependent branch reads
     * it.
     */
    private boolean addVideoFromAAC = false;
    /**
     * Stays -1 until getScoringRenderTimeMills stores the recorder's latency for the current
     * player time.
     */
    protected int latency = -1;
    protected PlayerService.OnCompletionListener onComletionListener;
    protected Handler mTimeHandler;
    /**
     * Null skips scoring setup in initRecordingResource.
     */
    protected ScoringType scoringType = null;
    /**
     * Passed to the player only when an accompaniment path is present, but always passed to
     * Videostudio in PCM mode.
     */
    private float audioMoveTimeMills = 0;

    /**
     * PCM mode with no aspect ratio or rects; the parent receives null for all three.
     */
    public CommonAdditionVideoRecordingStudio(Context context, TextureView textureView, RecordingImplType recordingImplType, Handler handler,
                                              String audioPCMFilePath, String accompanyPCMFilePath, AudioEffect audioTuneEffect, PlayerService.OnCompletionListener onComletionListener,
                                              float audioMoveTimeMills, String videoFilePath) throws SurfaceViewMisMatchException {

        super(context, textureView, recordingImplType, videoFilePath, null, null, null);
        this.onComletionListener = onComletionListener;
        this.mTimeHandler = handler;
        this.audioPCMFilePath = audioPCMFilePath;
        this.accompanyPCMFilePath = accompanyPCMFilePath;
        this.audioTuneEffect = audioTuneEffect;
        this.audioMoveTimeMills = audioMoveTimeMills;
        this.addVideoFromAAC = false;
    }

    /**
     * PCM mode with an explicit aspect ratio and two rects forwarded to the parent.
     */
    public CommonAdditionVideoRecordingStudio(Context context, TextureView textureView, RecordingImplType recordingImplType, Handler handler,
                                              String audioPCMFilePath, String accompanyPCMFilePath, AudioEffect audioTuneEffect, PlayerService.OnCompletionListener onComletionListener,
                                              float audioMoveTimeMills, String videoFilePath, Size aspectRatio, Rect rect, Rect rect1) throws SurfaceViewMisMatchException {
        super(context, textureView, recordingImplType, videoFilePath, aspectRatio, rect, rect1);
        this.onComletionListener = onComletionListener;
        this.mTimeHandler = handler;
        this.audioPCMFilePath = audioPCMFilePath;
        this.accompanyPCMFilePath = accompanyPCMFilePath;
        this.audioTuneEffect = audioTuneEffect;
        this.audioMoveTimeMills = audioMoveTimeMills;
        this.addVideoFromAAC = false;
    }

    /**
     * AAC mode; the PCM paths and the effect stay null, and the offset stays 0.
     */
    public CommonAdditionVideoRecordingStudio(Context context, TextureView textureView, RecordingImplType recordingImplType, Handler handler,
                                              String aacFilePath, PlayerService.OnCompletionListener onComletionListener, String videoFilePath) throws SurfaceViewMisMatchException {
        super(context, textureView, recordingImplType, videoFilePath, null, null, null);
        this.aacFilePath = aacFilePath;
        this.onComletionListener = onComletionListener;
        this.mTimeHandler = handler;
        this.addVideoFromAAC = true;
    }

    /**
     * AAC mode with the aspect ratio and rects forwarded to the parent.
     */
    public CommonAdditionVideoRecordingStudio(Context context, TextureView textureView, RecordingImplType recordingImplType, Handler handler,
                                              String aacFilePath, PlayerService.OnCompletionListener onComletionListener, String videoFilePath, Size aspectRatio, Rect rect, Rect rect1) throws SurfaceViewMisMatchException {
        super(context, textureView, recordingImplType, videoFilePath, aspectRatio, rect, rect1);
        this.aacFilePath = aacFilePath;
        this.onComletionListener = onComletionListener;
        this.mTimeHandler = handler;
        this.addVideoFromAAC = true;
    }

    @Override
    public void destroyRecordingResource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5630, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Set before the parent's cleanup runs. The player is stopped and nulled afterwards, so
        // isStart and isPaused return false from then on.
        setDestroyScoreProcessorFlag(true);
        super.destroyRecordingResource();
        if (playerService != null) {
            playerService.stop();
            playerService = null;
        }
    }

    public long getDurationTimeMills() {
        long duration = 0;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5628, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        // AAC mode prepares a temporary MediaPlayer synchronously just to read the file's
        // duration; any exception before the read leaves 0.
        if (this.addVideoFromAAC) {
            MediaPlayer mediaPlayer = null;
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(this.aacFilePath);
                mediaPlayer.prepare();
                duration = mediaPlayer.getDuration();
            } catch (Exception e) {
                // the duration read so far is returned
            } finally {
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.release();
                    } catch (Exception e) {
                    }
                }
            }
        } else if (!TextUtils.isEmpty(this.audioPCMFilePath)) {
            // PCM mode derives milliseconds from the file size. For example, 882000 bytes at a
            // 44100 Hz sample rate is 441000 samples, which is 10 s or 10000 ms. A null or empty
            // path, or a missing file, returns 0. The sample rate comes from audioRecorderService,
            // which must already be set.
            File file = new File(this.audioPCMFilePath);
            if (file.exists()) {
                // 16-bit samples: two bytes per sample
                duration = (long) (((double) file.length()) / 2.0d / ((double) this.audioRecorderService.getSampleRate()) * 1000.0d);
            }
        }
        return duration;
    }

    @Override
    public RecorderService.RecordMode getRecordMode() {
        return RecorderService.RecordMode.COMMON_VIDEO;
    }

    /**
     * Fills the caller's renderData array for the given time through the audio recorder service;
     * does nothing while that service is null.
     */
    public void getRenderData(long timeMills, float[] renderData) {
        if (PatchProxy.proxy(new Object[]{new Long(timeMills), renderData}, this, changeQuickRedirect, false, 5631, new Class[]{Long.TYPE, float[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.audioRecorderService != null) {
            this.audioRecorderService.getRenderData(timeMills, renderData);
        }
    }

    public long getScoringRenderTimeMills() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5633, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        // Returns 0 before initRecordingResource and after destroyRecordingResource, when either
        // service is missing.
        if (this.audioRecorderService == null || this.playerService == null) {
            return 0;
        }
        // The latency is looked up for one reading of the player time and subtracted from a second
        // reading. For example, a player at 5000 ms with 120 ms latency yields 4880. The latency
        // is also kept in the field.
        this.latency = this.audioRecorderService.getLatency(this.playerService.getPlayerCurrentTimeMills());
        return this.playerService.getPlayerCurrentTimeMills() - this.latency;
    }

    @Override
    public void initRecordingResource() throws RecordingStudioException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5627, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The player is created first because initScoring below needs it.
        this.playerService = PlayerServiceFactory.getInstance().getPlayerService(this.onComletionListener, this.recordingImplType, this.mTimeHandler);
        this.audioRecorderService.initMetaData(getRecordExtraMetaDataDefault());
        if (this.scoringType != null) {
            this.audioRecorderService.initScoring(this.playerService, this.scoringType);
        }
        this.audioRecorderService.initSmartGuide();
        // A false return aborts initialisation with InitRecorderFailException; the player has
        // already been created, but no data source has been set.
        if (!this.audioRecorderService.initAudioRecorderProcessor()) {
            throw new InitRecorderFailException();
        }
        if (this.mAVMetaDataHelper != null) {
            this.mAVMetaDataHelper.setAudioSampleRate(this.audioRecorderService.getSampleRate());
        }
        // In AAC mode a null or blank path sets no data source. The sample rate passed is the
        // recorder's fixed constant, not one read from the file.
        if (this.addVideoFromAAC) {
            if (this.aacFilePath != null && this.aacFilePath.trim().length() > 0) {
                this.playerService.setAudioDataSource(this.aacFilePath, AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ);
            }
        } else if (this.accompanyPCMFilePath == null || this.accompanyPCMFilePath.trim().length() <= 0) {
            // Reached when the accompaniment path is null or whitespace only; only the vocal file
            // and the effect go to the player.
            this.playerService.setAdditionVideoDataSource(this.audioPCMFilePath, this.audioTuneEffect);
        } else {
            // Both PCM files are passed, together with the effect and the offset.
            this.playerService.setAdditionVideoDataSource(this.audioPCMFilePath, this.accompanyPCMFilePath, this.audioTuneEffect, this.audioMoveTimeMills);
        }
        initRecordMode();
    }

    /**
     * Takes effect only when called before initRecordingResource, which is where the value is
     * read.
     */
    public void initScoringType(ScoringType scoringType) {
        this.scoringType = scoringType;
    }

    @Override
    public boolean isPaused() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5636, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // False before initRecordingResource and after destroyRecordingResource, while
        // playerService is null.
        return this.playerService != null ? this.playerService.isPaused() : false;
    }

    @Override
    public boolean isStart() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5637, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Started is defined as the player currently playing.
        return this.playerService != null ? this.playerService.isPlaying() : false;
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5634, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing unless the player is playing. The separate video-encoder pause applies only
        // when CodecPolicyHelper reports no MediaCodec support; otherwise only the player is
        // paused.
        if (isStart()) {
            if (this.playerService != null) {
                this.playerService.pause();
            }
            if (this.videoRecordingPreviewService != null && !CodecPolicyHelper.getInstance().IsSupportMediaCodec()) {
                this.videoRecordingPreviewService.pauseMediaRecorderEncodeVideo();
            }
        }
    }

    @Override
    public void resume(float position, float offset) {
        if (PatchProxy.proxy(new Object[]{new Float(position), new Float(offset)}, this, changeQuickRedirect, false, 5635, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Acts only when isStart reports the player as playing. The encoder resume mirrors pause
        // and is skipped when MediaCodec is supported.
        if (isStart()) {
            if (!(this.videoRecordingPreviewService == null || CodecPolicyHelper.getInstance().IsSupportMediaCodec())) {
                this.videoRecordingPreviewService.continueMediaRecorderEncodeVideo();
            }
            if (this.playerService != null) {
                // The same position is passed as both of the first two arguments, followed by the
                // offset.
                this.playerService.seekPosition(position, position, offset);
            }
        }
    }

    public void setDestroyScoreProcessorFlag(boolean destroyFlag) {
        if (PatchProxy.proxy(new Object[]{new Byte(destroyFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5632, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Forwarded to the audio recorder service; silently ignored while that service is null.
        if (this.audioRecorderService != null) {
            this.audioRecorderService.setDestroyScoreProcessorFlag(destroyFlag);
        }
    }

    @Override
    public void startVideoRecording(String audioFilePath, String outPutPath, int audioSampleRate, AudioEffect audioEffect, boolean recordFlag) throws RecordingStudioException {
        if (PatchProxy.proxy(new Object[]{audioFilePath, outPutPath, new Integer(audioSampleRate), audioEffect, new Byte(recordFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5629, new Class[]{String.class, String.class, Integer.TYPE, AudioEffect.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The output path and the camera-derived encode size are stored before anything starts, so
        // the metadata helper's width and height are current when Videostudio is called below.
        this.outPutPath = outPutPath;
        cameraConfigInfo = this.videoRecordingPreviewService.getCameraConfigInfo();
        this.mAVMetaDataHelper.setEncodeVideoSize(cameraConfigInfo);
        try {
            // The player, camera recording and audio recorder start in that order. An exception
            // from any of them is rethrown as StartRecordingException, and services already
            // started are not stopped here.
            this.playerService.start();
            this.videoRecordingPreviewService.startRecord();
            this.audioRecorderService.start();
        } catch (Exception e) {
            throw new StartRecordingException();
        }
        // Both branches pass the same video and audio settings and zeros for the two arguments
        // after the accompaniment sample rate. PCM mode also passes the vocal and accompaniment
        // paths, the tune effect and the offset.
        if (this.addVideoFromAAC) {
            Videostudio.getInstance().startCommonAdditionVideoRecord(outPutPath, this.mAVMetaDataHelper.getVideoWidth(), this.mAVMetaDataHelper.getVideoHeight(), this.mAVMetaDataHelper.getVideoFrameRate(), this.mAVMetaDataHelper.getVideoBitRate(), audioSampleRate, this.mAVMetaDataHelper.getAudioChannels(), this.mAVMetaDataHelper.getAudioBitRate(), audioFilePath, this.playerService.getAccompanySampleRate(), 0, 0, recordFlag);
        } else {
            Videostudio.getInstance().startCommonAdditionVideoRecord(outPutPath, this.mAVMetaDataHelper.getVideoWidth(), this.mAVMetaDataHelper.getVideoHeight(), this.mAVMetaDataHelper.getVideoFrameRate(), this.mAVMetaDataHelper.getVideoBitRate(), audioSampleRate, this.mAVMetaDataHelper.getAudioChannels(), this.mAVMetaDataHelper.getAudioBitRate(), audioFilePath, this.playerService.getAccompanySampleRate(), 0, 0, recordFlag, this.audioPCMFilePath, this.accompanyPCMFilePath, this.audioTuneEffect, this.audioMoveTimeMills);
        }
    }
}
