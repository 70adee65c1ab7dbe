/*
 * Cycles through a list of url strings, creating a fresh PlayerMessage with a null tag on each
 * setCallback() call and keeping it as the current item.
 */
package com.obtara.module.play.mvp.playsing.mainboard.playback;

import com.obtara.common.sdk.player.IPlayer;
import com.obtara.common.sdk.player.MessageListener;
import com.obtara.common.sdk.player.PlayerMessage;
import com.obtara.common.sdk.player.SourceProvider;

import java.util.ArrayList;
import java.util.List;

public class UrlListSource implements SourceProvider {
    private List<String> urls = new ArrayList<>();
    private int index = -1;
    private PlayerMessage currentItem;

    /**
     * Maps any index into range. An empty list gives 0, a negative index gives the last position,
     * and larger indexes wrap by modulo, so index 3 of three urls becomes 0.
     */
    private int wrapIndex(int index) {
        if (urls == null || urls.size() == 0) {
            return 0;
        }
        if (index < 0) {
            return urls.size() - 1;
        }
        return index % urls.size();
    }

    private void playIndex(MessageListener callback, int index) {
        index = wrapIndex(index);
        // Stores the wrapped index so the next call advances from it.
        this.index = index;
        String url = urls.get(index);
        currentItem = new PlayerMessage(url, null);
        callback.onMessage(currentItem);
    }

    @Override
    public void release() {
    }

    @Override
    public void setCallback(MessageListener callback) {
        // index starts at -1, so the first call plays url 0 and later calls move to the next url.
        playIndex(callback, index + 1);
    }

    @Override
    public void attach(IPlayer player) {

    }

    /**
     * Appends the urls in order to the end and keeps the current position.
     */
    public void addUrls(ArrayList<String> urls) {
        this.urls.addAll(urls);
    }

    @Override
    public PlayerMessage getCurrent() {
        return currentItem;
    }
}
