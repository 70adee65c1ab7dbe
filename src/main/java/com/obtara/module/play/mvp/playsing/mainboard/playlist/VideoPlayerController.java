/*
 * Drives video playback for one VideoTextureView. The constructor builds a player over an
 * ExoPlayerImpl with the player cache directory and wires a surface callback. Its state listener
 * reports playing and buffering to a PlaybackListener and fits the view to the video's aspect
 * ratio. The controller pauses on the lifecycle's inactive events and releases the player when the
 * lifecycle stream completes. play, pause, resume and onClick share stopped, buffering and
 * mediaUrl to decide between reloading the URL and simply starting the player.
 */
package com.obtara.module.play.mvp.playsing.mainboard.playlist;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.sdk.player.PlayerController;
import com.obtara.common.sdk.player.PlayerView;
import com.obtara.common.sdk.player.VideoTextureView;
import com.obtara.common.sdk.player.ExoPlayerImpl;
import com.obtara.common.sdk.player.listener.ForwardingPlayerListener;
import com.obtara.common.sdk.player.listener.PlayerControllerImpl;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.ToastingObserver;
import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.core.component.components.lifecycle.extension.ComponentLifecycleProvider;

import java.util.Collections;

public class VideoPlayerController implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * onBuffer(true) comes when a reload starts, and onBuffer(false) comes once playback is first
	 * seen or the player is stopped; onPlayChanged fires on each state change seen on the main
	 * thread.
	 */
	public interface PlaybackListener {
		void onBuffer(boolean buffering);

		void onPlayChanged(boolean playing);
	}

	public interface OnPlayCompletedListener {
		void onPlayCompleted();

	}

	private PlayerController player;
	private String mediaUrl;
	private VideoTextureView videoView;
	private ForwardingPlayerListener stateListener;
	private PlaybackListener listener;
	/**
	 * This is set when pausePlayback stops the player in state 2, and it forces the next play to
	 * reload the URL instead of calling start.
	 */
	private boolean stopped;
	/**
	 * This is true from a reload until the state listener first sees playback, so onBuffer(false)
	 * fires once for each reload.
	 */
	private boolean buffering;

	private int seekPosition;

	public VideoPlayerController(
		ComponentLifecycleProvider lifecycleProvider,
		@Nullable ForwardingPlayerListener playerListener,
		PlaybackListener listener, VideoTextureView textureView) {

		// The player is built from the view's application context, and its media is cached under
		// the player cache directory.
		player = new PlayerControllerImpl(new ExoPlayerImpl(textureView.getContext().getApplicationContext()), StorageDirs.getPlayerCacheDir());
		this.listener = listener;
		videoView = textureView;
		if(videoView != null){
			videoView.setResizeMode(2);
		}
		// The listener wraps the caller's playerListener, so each super call keeps that listener
		// informed before this class reacts.
		stateListener = new ForwardingPlayerListener(playerListener) {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onStateChanged(boolean playWhenReady, int playbackState) {
				if(PatchProxy.proxy(new Object[]{new Byte(playWhenReady?(byte)1:(byte)0), new Integer(playbackState)},this,changeQuickRedirect,false,22471,new Class[]{boolean.class, int.class},Void.TYPE).isSupported){

					return;
				}
				super.onStateChanged(playWhenReady, playbackState);
				// Listener callbacks run only on the main thread; a call from any other thread is
				// posted there and enters this method again.
				if (Looper.myLooper() == Looper.getMainLooper()) {
					// Playing means playWhenReady together with state 2 or 3; for example,
					// playWhenReady true in state 4 reports false.
					boolean isPlaying = playWhenReady
						&& (playbackState == 2 || playbackState == 3);
					if (VideoPlayerController.this.listener != null) {
						VideoPlayerController.this.listener.onPlayChanged(isPlaying);
					}
					if (isPlaying && buffering) {
						buffering = false;
						if (VideoPlayerController.this.listener != null) {
							VideoPlayerController.this.listener.onBuffer(false);
						}
					}
				} else {
					ThreadUtils.runOnMainThread(() -> {
						if(PatchProxy.proxy(new Object[]{new Byte(playWhenReady?(byte)1:(byte)0), new Integer(playbackState)},this,changeQuickRedirect,false,22472,new Class[]{boolean.class, int.class},Void.TYPE).isSupported){

							return;
						}
						onStateChanged(playWhenReady, playbackState);
					});
				}
			}

			@Override
			public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
				if(PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), new Integer(unappliedRotationDegrees), new Float(pixelWidthHeightRatio)},this,changeQuickRedirect,false,22470,new Class[]{int.class, int.class, int.class, float.class},Void.TYPE).isSupported){

					return;
				}
				// The ratio is width times the pixel ratio over height; for example, 1920x1080
				// with ratio 1 gives about 1.78, and a zero height falls back to 1.
				float aspectRatio = height == 0 ? 1F : (width * pixelWidthHeightRatio) / height;
				updateAspectRatio(aspectRatio);
			}
		};
		// Attaching stateListener routes player state to the callbacks above, and release detaches
		// it again.
		player.attachView(stateListener);
		if(this.videoView != null) {
			// The callback gives the surface holder to the player once both the surface and the
			// player are known, whichever comes first.
			VideoSurfaceCallback surfaceCallback = new VideoSurfaceCallback();
			this.videoView.getHolder().addCallback(surfaceCallback);
			surfaceCallback.setPlayer(player);
		}

		if (lifecycleProvider != null) {
			// Each inactive lifecycle event pauses playback with the seek flag set.
			lifecycleProvider.lifecycle()
				.filter(lifecycleProvider.getInactiveFilter())
				.subscribe(new ToastingObserver<Object>() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onNext(Object o) {
						if(PatchProxy.proxy(new Object[]{o},this,changeQuickRedirect,false,22473,new Class[]{Object.class},Void.TYPE).isSupported){

							return;
						}
						VideoPlayerController.this.pausePlayback(true);
					}
				});

			// When the stream bound by bindToDestroy completes, release runs.
			lifecycleProvider.lifecycle().compose(lifecycleProvider.bindToDestroy())
				.subscribe(new ToastingObserver<Object>() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onComplete() {
						if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,22474,new Class[]{},Void.TYPE).isSupported){

							return;
						}
						release();
					}
				});
		}
	}

	public PlayerController getPlayer() {
		return player;
	}

	public VideoTextureView getVideoView() {
		return videoView;
	}

	public boolean isPlaying() {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,22462,new Class[]{},boolean.class);
		if(result.isSupported){

			return (boolean) result.result;
		}
		return player.getPlayerState().isPlaying();
	}


	public void resume() {
		if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,22464,new Class[]{},Void.TYPE).isSupported){

			return;
		}
		// Replays the last URL through play, which reloads only when its reload conditions hold
		// and otherwise just starts the player.
		play(mediaUrl);
	}

	public void pause() {
		if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,22466,new Class[]{},Void.TYPE).isSupported){

			return;
		}
		pausePlayback(false);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,22461,new Class[]{View.class},Void.TYPE).isSupported){

			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}
		// A click while playing pauses playback; any other click plays the current URL.
		if (player.getPlayerState().isPlaying()) {
			pausePlayback(false);
		} else {
			play(mediaUrl);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void release() {
		if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,22459,new Class[]{},Void.TYPE).isSupported){

			return;
		}
		player.destroy();
		player.detachView(stateListener);
	}

	private void updateAspectRatio(float aspectRatio) {
		if(PatchProxy.proxy(new Object[]{new Float(aspectRatio)},this,changeQuickRedirect,false,22460,new Class[]{float.class},Void.TYPE).isSupported){

			return;
		}
		// The view is centred with wrap width and full height, and the texture view applies the
		// ratio; with no view nothing happens.
		if (videoView != null) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER;
			videoView.setLayoutParams(layoutParams);
			videoView.setVideoAspectRatio(aspectRatio);
		}
	}

	public void play(String url) {
		if(PatchProxy.proxy(new Object[]{url},this,changeQuickRedirect,false,22463,new Class[]{String.class},Void.TYPE).isSupported){

			return;
		}
		// The URL is reloaded when the player is stopped, when the state is 4 or 1, or when url
		// differs from the last one; otherwise the same source resumes with start.
		if (stopped || player.getPlayerState().getState() == 4
			|| player.getPlayerState().getState() == 1
			|| !CommonUtils.isEqual(url, mediaUrl)) {

			// Each reload wraps the URL in a new one-item PlayQueue, and a null url leaves that
			// queue empty.
			PlayQueue playQueue = new PlayQueue();
			playQueue.addUrls(Collections.singletonList(url));
			player.loadPlayList(playQueue,true);

			if (listener != null) {
				// buffering is set only when a listener exists, so without a listener the state
				// callback never has to clear it.
				buffering = true;
				listener.onBuffer(true);
			}
			stopped = false;
			if(seekPosition > 0) {
				player.seekTo(seekPosition);
			}
			// mediaUrl is recorded after loading, so a later play with the same URL in a normal
			// state takes the start branch.
			mediaUrl = url;
		} else {
			player.start();
		}
	}

	public void pausePlayback(boolean seekPosition) {
		if(PatchProxy.proxy(new Object[]{new Byte(seekPosition?(byte)1:(byte)0)},this,changeQuickRedirect,false,22467,new Class[]{boolean.class},Void.TYPE).isSupported){

			return;
		}
		// A stopped player is left alone until play reloads it.
		if (stopped) {
			return;
		}
		// In state 2 the player is stopped instead of paused, and stopped is set so the next play
		// reloads; in any other state it is only paused.
		if (player.getPlayerState().getState() == 2) {
			player.stop();
			stopped = true;
			if (listener != null) {
				buffering = false;
				listener.onBuffer(false);
			}
		} else {
			player.pause();
			if (seekPosition && this.seekPosition > 0) {
				player.seekTo(this.seekPosition);
			}
		}
	}

	/**
	 * Wraps another PlayerView listener and calls onPlayCompleted when state 4 arrives with
	 * playWhenReady and the previous state counted as playing; for example, 3 followed by 4 fires,
	 * but 1 followed by 4 does not.
	 */
	public static class CompletionWatcher extends ForwardingPlayerListener {
		public static ChangeQuickRedirect changeQuickRedirect;
		private boolean wasPlaying;
		private OnPlayCompletedListener completionListener;

		public CompletionWatcher(@Nullable PlayerView wrapped, OnPlayCompletedListener listener) {
			super(wrapped);
			this.completionListener = listener;
		}


		@Override
		public void onStateChanged(boolean playWhenReady, int playbackState) {
			if(PatchProxy.proxy(new Object[]{new Byte(playWhenReady?(byte)1:(byte)0), new Integer(playbackState)},this,changeQuickRedirect,false,22475,new Class[]{boolean.class, int.class},Void.TYPE).isSupported){

				return;
			}
			super.onStateChanged(playWhenReady, playbackState);
			if (Looper.myLooper() == Looper.getMainLooper()) {
				if (playWhenReady && wasPlaying && playbackState == 4) {
					if (completionListener != null) {
						completionListener.onPlayCompleted();
					}
				}
				// wasPlaying is updated after the check, so the check always compares against the
				// state before this one.
				wasPlaying = playWhenReady
					&& (playbackState == 2 || playbackState == 3);
			} else {
				ThreadUtils.runOnMainThread(() -> {
					if(PatchProxy.proxy(new Object[]{new Byte(playWhenReady?(byte)1:(byte)0), new Integer(playbackState)},this,changeQuickRedirect,false,22476,new Class[]{boolean.class, int.class},Void.TYPE).isSupported){

						return;
					}
					onStateChanged(playWhenReady, playbackState);
				});
			}
		}
	}
}
