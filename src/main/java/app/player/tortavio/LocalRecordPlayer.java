/*
 * Presents a RecordPlaybackController to player views: views register with a
 * ViewCallbackDispatcher, and this class pushes the current record, pause state and progress to
 * them. setPlaylist must supply the controller first. Until then, and after destroy clears it, the
 * transport methods do nothing and renderCurrent draws nothing. Progress arrives from outside
 * through updateProgress and is kept so that getPlaybackInfo can return a snapshot.
 */
package app.player.tortavio;

import com.tortavio.models.Record;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlayList;
import com.obtara.common.sdk.player.PlaybackInfo;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.player.PlayerPresenter;
import com.obtara.common.sdk.player.PlayerView;
import com.obtara.common.sdk.player.SurfaceHolderProvider;
import com.obtara.common.sdk.player.impl.ViewCallbackDispatcher;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.player.PlayerItemFactory;

public class LocalRecordPlayer implements PlayerPresenter {
	private RecordPlaybackController playlist;
	private ViewCallbackDispatcher renderer = new ViewCallbackDispatcher();
	/**
	 * Last values given to updateProgress, copied into every PlayerStatus snapshot.
	 */
	private long position;
	private long duration;

	RecordPlaybackController getPlaylist() {
		return playlist;
	}

	@Override
	public void attachPlayList(PlayList playlist, boolean override) {}


	void renderCurrent() {
		// With no controller or no current record, views keep whatever they last rendered.
		if (playlist == null) {
			return;
		}
		Record record = playlist.getCurrentRecord();
		if (record == null) {
			return;
		}
		renderer.renderPlayListItem(toPlayerItem(record));
	}

	@Override
	public void attachSurface(SurfaceHolderProvider holder) {

	}

	@Override
	public void destroy() {
		// After destroy the field is null, so later calls fall through the null checks.
		if (playlist != null) {
			playlist.destroy();
		}
		playlist = null;
	}

	@Override
	public void pause() {
		if (playlist != null) {
			playlist.stop();
		}
	}

	@Override
	public void seek(float percentage) {
		if (playlist != null) {
			playlist.setVolume(percentage);
		}
	}

	@Deprecated
    @Override
    public void seekTo(int i) {
		CLog.e("LocalRecordTortavioPlayerImpl", "no impl");
    }

    @Override
    public void stop() {
		if (playlist != null) {
			playlist.release();
		}
	}

	@Override
	public void removeView(PlayerView view) {
	    renderer.removeListener(view);
	}

	@Override
	public void addView(PlayerView view) {
        // A newly added view is brought up to date at once: current item, state, and, when a
        // controller exists, paused set to the opposite of its isPlaying.
        renderer.addListener(view);
        renderCurrent();
        view.onStateChanged(true, 3);
        if (playlist != null) {
            view.renderPaused(!playlist.isPlaying());
        }
	}

	@Override
	public void resume() {
		if (playlist != null) {
			playlist.pause();
		}
	}

	public void updateProgress(long position,long duration){
		this.position = position;
		this.duration = duration;
		renderer.renderProgress(PlaybackProgress.of(position,duration, 0L));
	}

	@Override
	public PlaybackInfo getPlaybackInfo() {
		return new PlayerStatus(playlist,position,duration);
	}

	public void setPaused(boolean paused) {
		renderer.renderPaused(paused);

		// The immediate render uses the caller's flag. One second later the controller's real
		// isPlaying is rendered again, correcting the views if the two disagree.
		CommonUtils.postToMainThreadDelayed(new Runnable() {
			@Override
			public void run() {
				if(playlist != null && renderer != null){
					renderer.renderPaused(!playlist.isPlaying());
				}
			}
		},1000);
	}


	public void setPlaylist(RecordPlaybackController playlist) {
		this.playlist = playlist;
		playlist.getPlaylist();
	}

	private NamedValue toPlayerItem(Record record) {
		// No path is passed, so the item is built from the record alone.
		return  PlayerItemFactory.create(null, record);

	}

}
