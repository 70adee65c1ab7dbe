/*
 * Plays accompaniment through one VIVONativeMp3Player, created in the constructor with the music
 * stream and with this object as its completion listener, and forwards calls to it. The
 * setAudioDataSource methods call prepare only when setDataSource reports success, and they return
 * that result. start and stop run the inherited versions before the player's own. seekPosition
 * restarts the inherited timer after seeking, and pause stops the timer before pausing. The
 * prepared and completion callbacks do nothing.
 */
package com.tortavio.songstudio.recording.service.impl;

import android.media.AudioManager;
import android.os.Handler;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.player.accompany.StartOffsetParams;
import com.tortavio.songstudio.player.vivo.accompany.VIVONativeMp3Player;
import com.tortavio.songstudio.recording.MusicSourceFlag;
import com.tortavio.songstudio.recording.camera.preview.VideoRecordingPreviewService2;
import com.tortavio.songstudio.recording.service.AbstractPlayerServiceImpl;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.recording.service.RecorderService;

public class ViVOAudioTrackPlayerServiceImpl extends AbstractPlayerServiceImpl implements PlayerService,PlayerService.OnCompletionListener,PlayerService.OnPreparedListener {

	public ViVOAudioTrackPlayerServiceImpl() {
		
			try{
			// The field has no initializer, so it is null here; if construction throws, the error
			// is printed and mediaPlayer stays null.
			if(mediaPlayer==null){
				mediaPlayer = new VIVONativeMp3Player();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnCompletionListener(this);
			}
			}catch(Exception e){
				e.printStackTrace();
			}
	}

	public VIVONativeMp3Player mediaPlayer;

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		mediaPlayer.setVolume(leftVolume, rightVolume);
	}

	@Override
	public boolean setAudioDataSource(String videoPath, String audioKey,
			int audioType) {
		// prepare is skipped when the source cannot be set, and the false result is returned to
		// the caller.
		boolean ok =  mediaPlayer.setDataSource(videoPath,audioKey,audioType,null);
		if(ok){
			mediaPlayer.prepare();
		}
		return ok;
	}

	@Override
	public boolean setAudioDataSource(String audioPath, int audioType) {
		boolean ok = mediaPlayer.setDataSource(audioPath, audioType, null);
		if(ok){
			mediaPlayer.prepare();
		}
		return ok;
	}

	@Override
	public void setAdditionVideoDataSource(String audioPath, AudioEffect audioEffect) {
		if(mediaPlayer!=null){
			// Unlike the setAudioDataSource methods, these call prepare whenever the player
			// exists, with no success check.
			mediaPlayer.setAdditionVideoDataSource(audioPath, audioEffect);
			mediaPlayer.prepare();
		}
	}

	@Override
	public void setAdditionVideoDataSource(String audioPath, String krcPath, AudioEffect audioEffect,
										   float volumeSize) {
		if(mediaPlayer!=null){
			mediaPlayer.setAdditionVideoDataSource(audioPath, krcPath, audioEffect, volumeSize);
			mediaPlayer.prepare();
		}
	}

	@Override
	public void start() {
		// The inherited start runs first; an IllegalStateException from the player is printed and
		// not rethrown.
		super.start();
		try {
			if(mediaPlayer!=null){
				mediaPlayer.start();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		super.stop();
		try {
			if(mediaPlayer!=null){
				mediaPlayer.stop();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void seekPosition(float position, float inPlaySeekStartX,
			float inPlaySeekRatio) {
		mediaPlayer.seekToPosition(position, inPlaySeekStartX, inPlaySeekRatio);
		// The inherited timer restarts after every seek, whatever state the player is in.
		timerStart();
	}

	public void pause() {
		// The timer stops before the player pauses.
		timerStop();
		mediaPlayer.pause();
	}

	public boolean hasPlayBreak() {
		if(mediaPlayer != null){
			return mediaPlayer.hasPlayBreak();
		}
		return false;
	}

	@Override
	public void onPrepared() {
	}


	@Override
	public void onCompletion() {
	}

	@Override
	public int getPlayerCurrentTimeMills() {
		return mediaPlayer.getCurrentTimeMills();
	}

	@Override
	public boolean isPaused() {
		return mediaPlayer.isPaused();
	}


	public void setHandler(Handler handler) {
		super.setHandler(handler);
		// The same handler goes to both the inherited service and the player.
		mediaPlayer.setHandler(handler);
	}
	

	@Override
	public void setAudioEffect(AudioEffect audioEffect) {
		mediaPlayer.setAudioEffect(audioEffect);
	}


	@Override
	public void setVideoServiceCallback(VideoRecordingPreviewService2 videoCallback) {
		mediaPlayer.setVideoServiceCallback(videoCallback);
	}

	@Override
	public int getAccompanySampleRate() {
		try {
			if(mediaPlayer != null){
				return mediaPlayer.getAccompanySampleRate();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		// A result of -1 means there is no player or the player threw an IllegalStateException.
		return -1;
	}

	@Override
	public void setRecordMode(RecorderService.RecordMode mode) {
		mediaPlayer.setRecordMode(mode);
	}

	@Override
	public boolean isStartOffset() {
		// Always false for this player, whatever source was set.
		return false;
	}

	@Override
	public void setVivoHardware(boolean isVivoHardware) {

		if (mediaPlayer != null){
			mediaPlayer.setVivoHardware(isVivoHardware);
		}
	}


	public void setMusicSourceFlag(MusicSourceFlag musicSourceFlag) {
		try {
			if(mediaPlayer!=null){
				mediaPlayer.setMusicSourceFlag(musicSourceFlag);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean setAudioDataSourceFromPosition(String videoPath, int startOffset, StartOffsetParams startOffsetParams) {
		// Returns false without touching anything when the player is null.
		if(mediaPlayer != null){
			boolean ok =  mediaPlayer.setDataSource(videoPath,startOffset,startOffsetParams);
			if(ok){
				mediaPlayer.prepare();
			}
			return ok;
		}
		return false;
	}

	@Override
	public boolean setAudioDataSourceFromPosition(String videoPath, String audioKey, int startOffset, StartOffsetParams startOffsetParams){
		if(mediaPlayer != null){
			boolean ok =  mediaPlayer.setDataSource(videoPath,audioKey,startOffset,startOffsetParams);
			if(ok){
				mediaPlayer.prepare();
			}
			return ok;
		}
		return false;
	}

}
