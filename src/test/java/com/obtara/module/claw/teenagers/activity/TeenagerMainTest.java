/*
 * Gives the catalogue song 送别 one work by the signed-in user, opens the teenager-mode home route,
 * and checks that teenager mode is on and that the song list's first row names 送别. The song is
 * looked up in the backend's catalogue by name so the work carries its real id.
 */
package com.obtara.module.claw.teenagers.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.Screens;
import com.obtara.module.claw.ClawScreens;
import com.obtara.module.claw.R;
import com.obtara.module.claw.teenagers.TeenagersModeConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Store;
import backend.calls.PlayCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The teenager-mode home (/claw/teenagermain): the mode is on and the most sung songs are offered first. */
@RunWith(RobolectricTestRunner.class)
public class TeenagerMainTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        Screens.freshProcess();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theMostSungSongComesFirst() {
        Store.User me = Screens.signIn(backend, "13800000221", "小同学");
        // findFirst().get() throws if the catalogue has no song named 送别, failing the test before
        // any screen opens.
        PlayCalls.Song farewell = PlayCalls.state(backend).songs.values().stream().filter(s -> s.name.equals("送别")).findFirst().get();
        // Sets the work's song to the catalogue song's id and name, so this work counts as a
        // performance of 送别.
        ClawScreens.work(backend, "9701", "唱一首送别", "送别", me).put("song", java.util.Map.of("songid", farewell.id, "name", farewell.name));
        ARouter.getInstance().build("/claw/teenagermain").navigation(RuntimeEnvironment.getApplication());
        TeenagerPlaySingActivity home = Robolectric.buildActivity(TeenagerPlaySingActivity.class, Screens.nextStarted()).setup().get();
        assertTrue(TeenagersModeConfig.getInstance().isModeEnabled());
        RecyclerView songs = home.findViewById(R.id.recycler_view);
        // Waits until row 0 is bound before its title is read.
        assertTrue(Screens.waitFor(() -> songs.findViewHolderForAdapterPosition(0) != null));
        assertEquals("送别", ((TextView) songs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.song_name_tv)).getText().toString());
    }
}
