/*
 * Drives DefaultPlayerPresenter against a real ExoPlayerImpl and a RecordingView that logs its
 * callbacks as strings. This lets the test check both the player's state and what the view was
 * told. The steps run in a fixed order (attach with autoplay, pause, resume, reset, destroy), and
 * each assertion depends on the state the previous step left.
 */
package com.obtara.common.sdk.player.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obtara.common.sdk.player.ExoPlayerImpl;
import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.utils.player.PlayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The presenter opens playlist items in the player, tells its views, pauses and resumes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultPlayerPresenterTest {

    /**
     * Logs item names, state changes and pause flags as strings. Progress updates are dropped, so
     * the log holds no timing-dependent entries.
     */
    static class RecordingView extends ForwardingPlayerView {
        final List<String> events = new ArrayList<>();
        /**
         * Passes null as the forwarding target.
         */
        RecordingView() { super(null); }
        @Override public void onFetchedPlayListItem(NamedValue value) { events.add("item " + value.getName()); }
        @Override public void onStateChanged(boolean playWhenReady, int state) { events.add("state " + playWhenReady + " " + state); }
        @Override public void renderPaused(boolean paused) { events.add("paused " + paused); }
        @Override public void renderProgress(PlaybackProgress progress) { }
    }

    @Test
    public void playsItemsPausesResumesAndAdvances() {
        ExoPlayerImpl player = new ExoPlayerImpl(RuntimeEnvironment.getApplication());
        DefaultPlayerPresenter presenter = new DefaultPlayerPresenter(player, null);
        RecordingView view = new RecordingView();
        presenter.addView(view);
        PlayList list = new PlayList();
        list.addItems(new ArrayList<>(Arrays.asList("http://a/1.mp4", "http://a/2.mp4")));

        // Attaching with true loads the first item and starts playing. The view receives that item
        // and a state event with playWhenReady true and state 3.
        presenter.attachPlayList(list, true);
        assertEquals("http://a/1.mp4", player.getUri().toString());
        assertTrue(presenter.getPlaybackInfo().isPlaying());
        assertTrue(view.events.contains("item http://a/1.mp4"));
        assertTrue(view.events.contains("state true 3"));

        presenter.pause();
        assertFalse(player.isPlaying());
        // The last logged event must be the pause flag, so any state event that pause causes must
        // come before it.
        assertEquals("paused true", view.events.get(view.events.size() - 1));

        // the loaded uri is the current item: playback continues in place
        view.events.clear();
        // The log was just cleared, so only events produced by resume are checked here.
        presenter.resume();
        assertTrue(player.isPlaying());
        assertFalse(view.events.contains("item http://a/1.mp4"));

        // reset asks the playlist again, which hands over the next item
        presenter.reset();
        // After reset the player holds the second uri, and the view has seen a state event with
        // playWhenReady false and state 7, plus the new item.
        assertEquals("http://a/2.mp4", player.getUri().toString());
        assertTrue(view.events.contains("state false 7"));
        assertTrue(view.events.contains("item http://a/2.mp4"));

        view.events.clear();
        presenter.destroy();
        // destroy produces exactly one event, state 8 with playWhenReady true, and leaves the
        // player without a uri.
        assertEquals(Arrays.asList("state true 8"), view.events);
        assertEquals(null, player.getUri());
    }
}
