/*
 * Process-wide holder for a single LocalRecordPlayer, created lazily with double-checked locking.
 * Callers use it to feed progress and pause state, swap the record controller and re-render the
 * current record.
 */
package app.player.tortavio;

public class PlaybackController {

	private LocalRecordPlayer player = new LocalRecordPlayer();

	private static PlaybackController instance;

	public static PlaybackController getInstance() {
		if (instance == null) {
			synchronized (PlaybackController.class) {
				if (instance == null) {
					instance = new PlaybackController();
				}
			}
		}
		return instance;
	}

	public void updateProgress(long position, long duration) {
		player.updateProgress(position, duration);
	}

    public void reset() {
        player.renderCurrent();
    }

	public void setPaused(boolean isPlaying) {
		player.setPaused(isPlaying);
	}

	/**
	 * Returns this so the controller can be set in a chain after getInstance().
	 */
	public PlaybackController setPlaylist(RecordPlaybackController playlist) {
		player.setPlaylist(playlist);
		return this;
	}

	public RecordPlaybackController getPlaylist() {
		return player == null?null:player.getPlaylist();
	}

}
