/*
 * Cycles through a list of URL strings added by addAll and hands them one at a time to a
 * PlayListCallback. Each setItemListener call moves the shared index forward by one and wraps it
 * with wrapIndex. It then stores the chosen entry as current and passes it to the listener.
 */
package app.common.media;

import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlayList;
import com.obtara.common.sdk.player.PlayListCallback;
import com.obtara.common.sdk.player.PlayerPresenter;

import java.util.ArrayList;
import java.util.List;

public class PlaylistController implements PlayList {

	//current
	private NamedValue current;

	private List<String> playlist = new ArrayList<>();

	//current index
	private int index;

	@Override
	public void bindPresenter(PlayerPresenter presenter) {

	}

	@Override
	public void setItemListener(PlayListCallback listener) {
		// The index starts at 0, so the first call plays the second entry: with entries a, b, c,
		// successive calls yield b, c, a.
		playAt(listener, index + 1);
	}

	@Override
	public NamedValue getCurrent() {
		return current;
	}

	@Override
	public void detach() {

	}

	public void addAll(ArrayList<String> list) {

		playlist.addAll(list);

	}

	private void playAt(PlayListCallback listener, int index) {
		if (playlist.isEmpty()) {
			return;
		}
		this.index = wrapIndex(index);

		String url = playlist.get(this.index);

		NamedValue namedValue = new NamedValue(url, null);

		this.current = namedValue;

		listener.accept(namedValue);
	}

	/**
	 * Negative input maps to the last slot and anything else is taken modulo the size, so 3 in a
	 * three-item list becomes 0 and 5 becomes 2.
	 */
	private int wrapIndex(int index) {
		if (playlist == null || playlist.size() == 0) {
			return 0;
		}

		if (index < 0) {
			return playlist.size() - 1;
		}

		return index % playlist.size();
	}
}
