/*
 * Supplies a looping playlist of paths. Each setCallback call advances the index by one, wraps it,
 * builds a PlayListItem for that path and hands it to the callback; getCurrent then returns that
 * item.
 */
package media.playback;

import com.obtara.common.sdk.player.PlayListCallback;
import com.obtara.common.sdk.player.PlayListItem;
import com.obtara.common.sdk.player.PlayListSource;
import com.obtara.common.sdk.player.PlayerController;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表，循环播放，直至手动终断
 *
 */
public class PlaylistPlayer implements PlayListSource {

    private List<String> paths = new ArrayList<>();
    private PlayListItem player;
    private int index;

    @Override
    public void setController(PlayerController controller) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void setCallback(PlayListCallback callback) {
        // The index starts at 0, so the first call plays the second path; with three paths and
        // index 2, the next call wraps to 0.
        playAt(callback, index + 1);
    }

    @Override
    public PlayListItem getCurrent() {
        return player;
    }

    public void addPaths(ArrayList<String> paths) {
        this.paths.addAll(paths);
    }

    private void playAt(PlayListCallback callback, int index) {
        // addPaths must have been called first: an empty list wraps to 0, and get then throws
        // IndexOutOfBoundsException.
        this.index = wrapIndex(index);
        String path = paths.get(this.index);

        this.player = new PlayListItem(path, null);
        callback.onFetched(this.player);
    }

    private int wrapIndex(int index) {
        if (paths == null || paths.size() == 0) {
            return 0;
        }
        if (index < 0) {
            return paths.size() - 1;
        }
        return index % paths.size();
    }

}
