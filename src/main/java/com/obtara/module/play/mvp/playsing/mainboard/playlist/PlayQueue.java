/*
 * Keeps an in-memory play list that is filled with raw URLs through addUrls. Each setCallback call
 * moves index forward by one, wrapping to 0 past the end, and hands the item at that index to the
 * callback through prepareAt. prepareAt also records that item as current. setController and
 * refresh do nothing.
 */
package com.obtara.module.play.mvp.playsing.mainboard.playlist;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.player.PlayListCallback;
import com.obtara.common.sdk.player.PlayListItem;
import com.obtara.common.sdk.player.PlayListSource;
import com.obtara.common.sdk.player.PlayerController;
import com.obtara.common.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayQueue implements PlayListSource {
	public static ChangeQuickRedirect changeQuickRedirect;
	private List<PlayListItem> items = new ArrayList<>();
	/**
	 * -1 means nothing has been fetched yet, so the first setCallback lands on item 0.
	 */
	private int index = -1;
	private PlayListItem current;

	@Override
	public void setCallback(PlayListCallback callback) {
		if(PatchProxy.proxy(new Object[]{callback},this,changeQuickRedirect,false,22477,new Class[]{PlayListCallback.class},Void.TYPE).isSupported){

			return;
		}
		int nextIndex = index + 1;
		final int size = CommonUtils.isEmptyCollection(items) ? 0 : items.size();
		// With 3 items and index 2 the next index wraps to 0; with no items it is 0, and prepareAt
		// returns without calling back.
		nextIndex = nextIndex < size ? nextIndex : 0;
		prepareAt(callback, nextIndex);
		index = nextIndex;
	}

	@Override
	public void setController(PlayerController controller) {
	}

	@Override
	public void refresh() {
	}

	@Override
	public PlayListItem getCurrent() {
		return current;
	}

	public void addUrls(List<String> mediaUrls) {
		if(PatchProxy.proxy(new Object[]{mediaUrls},this,changeQuickRedirect,false,22480,new Class[]{List.class},Void.TYPE).isSupported){

			return;
		}
		if (CommonUtils.isNotEmpty(mediaUrls)) {
			for (String url : mediaUrls) {
				// Null URLs are skipped, and each item is built with no source object.
				if (url != null) {
					items.add(new PlayListItem(url, null));
				}
			}
		}
	}

	private void prepareAt(PlayListCallback callback, int i) {
		if(PatchProxy.proxy(new Object[]{callback, new Integer(i)},this,changeQuickRedirect,false,22481,new Class[]{PlayListCallback.class, int.class},Void.TYPE).isSupported){

			return;
		}
		// An empty list or a null item at i leaves both current and the callback untouched.
		if (CommonUtils.isNotEmpty(items)) {
			PlayListItem item = items.get(i);
			if (item != null) {
				current = item;
				callback.onFetched(item);
			}
		}
	}

}
