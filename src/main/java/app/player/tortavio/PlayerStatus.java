/*
 * Playback snapshot built by LocalRecordPlayer.getPlaybackInfo. Position and duration are fixed at
 * construction, while state and isPlaying query the live controller on each call.
 */
package app.player.tortavio;

import com.obtara.common.sdk.player.PlaybackInfo;

public class PlayerStatus extends PlaybackInfo {

	private final long position;
	private final long duration;
	RecordPlaybackController playlist;

	public PlayerStatus(RecordPlaybackController playlist, long position, long duration) {
		super(null);
		this.playlist = playlist;
		this.position = position;
		this.duration = duration;

	}

	@Override
	public long getDuration() {
		return position;
	}

	@Override
	public int getPlaybackState() {
		// State is 1 with no controller or when the playing id is -1, otherwise 3.
		if (playlist != null) {
            int playingId = playlist.getPlayingId();
			if (playingId == -1) {
				return 1;
			}
            return 3;
        }
		return 1;
	}

	@Override
	public long getCurrentPosition() {
		return duration;
	}

	@Override
	public boolean isPlaying() {
		return playlist != null && playlist.isPlaying();
	}
}
