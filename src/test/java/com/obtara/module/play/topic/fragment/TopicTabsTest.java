/*
 * Robolectric tests of a topic page's two tabs against one local backend shared by the class. Each
 * test signs in and adds another user's work of the song 送别 to the server state. It gets the tab
 * fragment classes from PlayService through ARouter and hosts a tab in CommonFragmentActivity,
 * with the topic name as its argument. The first test waits until each tab lists at least two
 * rows. The second test also gives the work a media URL, nudges the list and waits for a card to
 * report that it is playing.
 */
package com.obtara.module.play.topic.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.play.PlayTestSupport;
import com.obtara.module.play.topic.autoplay.AutoPlayable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.calls.PlayCalls;

import static org.junit.Assert.assertTrue;

/**
 * Topic tabs: the play-sing and karaoke tabs PlayService gives a topic page list the
 * topic's songs from the server (a count row, then one card per song).
 */
@RunWith(RobolectricTestRunner.class)
public class TopicTabsTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void bothTabsListTheTopicsSong() throws Exception {
        PlayTestSupport.signIn(backend, "13800000171");
        PlayCalls.State catalogue = PlayCalls.state(backend);
        // get() throws if the catalogue has no 送别, which both tests need.
        PlayCalls.Song farewell = catalogue.songs.values().stream().filter(s -> s.name.equals("送别")).findFirst().get();
        // The work id differs from the other test's, since both tests add to the same server
        // state.
        catalogue.addWork("9101", backend.store.userByPhone("13800000172"), farewell, "送别弹唱", 0);
        PlayService playService = (PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation();
        // Both tabs go through the same checks; the raw Class array is what lets the loop variable
        // be typed as a Fragment class.
        for (Class<? extends Fragment> tabClass : new Class[]{playService.getRecordFragmentClass(), playService.getPlayFragmentClass()}) {
            Bundle args = new Bundle();
            args.putString("topicname", "送别");
            // a topic page hosts the tab (the app's fragment host stands in for it)
            CommonFragmentActivity host = Robolectric.buildActivity(CommonFragmentActivity.class,
                    CommonFragmentActivity.getIntent(RuntimeEnvironment.getApplication(), tabClass, args)).setup().get();

            // Two rows are the least a loaded tab shows: the count row plus one card. The class
            // name labels the failure message.
            assertTrue(tabClass.getSimpleName(), PlayTestSupport.waitFor(() -> {
                Fragment tab = host.getFragment();
                RecyclerView list = tab == null ? null : list(tab.getView());
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 2;
            }));
        }
    }

    @Test
    public void aTopicTabPlaysItsMostVisibleCard() throws Exception {
        PlayTestSupport.signIn(backend, "13800000173");
        PlayCalls.State catalogue = PlayCalls.state(backend);
        PlayCalls.Song farewell = catalogue.songs.values().stream().filter(s -> s.name.equals("送别")).findFirst().get();
        // The media URL points to a file on the local server named after the song's id, which
        // gives the card something to play.
        catalogue.addWork("9102", backend.store.userByPhone("13800000174"), farewell, "送别弹唱", 0)
                .put("media", backend.url() + "/play/files/" + farewell.id + ".mp3");
        PlayService playService = (PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation();
        Bundle args = new Bundle();
        args.putString("topicname", "送别");
        CommonFragmentActivity host = Robolectric.buildActivity(CommonFragmentActivity.class,
                CommonFragmentActivity.getIntent(RuntimeEnvironment.getApplication(), playService.getPlayFragmentClass(), args)).setup().get();

        assertTrue(PlayTestSupport.waitFor(() -> {
            Fragment tab = host.getFragment();
            RecyclerView list = tab == null ? null : list(tab.getView());
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 2;
        }));
        // the user's flick comes to rest
        RecyclerView list = list(host.getFragment().getView());
        // A one-pixel smooth scroll, so the list starts and stops scrolling while its first cards
        // stay in view.
        list.smoothScrollBy(0, 1);

        // findViewHolderForAdapterPosition finds only holders bound to a position, so off-screen
        // rows are skipped. The check passes once any AutoPlayable holder reports that its card
        // bean is playing.
        assertTrue(PlayTestSupport.waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder instanceof AutoPlayable && ((AutoPlayable) holder).getCardBean().isPlaying()) {
                    return true;
                }
            }
            return false;
        }));
    }

    /**
     * Depth-first; returns the first RecyclerView reached, or null. A null view also gives null,
     * since instanceof is false for null.
     */
    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
