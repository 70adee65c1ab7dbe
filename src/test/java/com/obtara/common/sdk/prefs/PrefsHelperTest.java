/*
 * Tests PrefsHelper's named and default preference stores against the real SharedPreferences file
 * of the same name. Each write is checked twice: at once through the store, and later in the file
 * after polling, because the file is written off the calling thread. waitFor gives up silently
 * after about 30 seconds, and the asserts after it report the failure.
 */
package com.obtara.common.sdk.prefs;

import android.app.Application;
import android.content.SharedPreferences;

import com.jess.arms.utils.ArmsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's preference stores: writes go through one background thread, reads see them at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsHelperTest {

    @Before
    public void setUp() {
        ArmsUtils.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Polls every 10 ms, up to 3000 times, until contains(key) equals present. On timeout it just
     * returns.
     */
    private static void waitFor(SharedPreferences prefs, String key, boolean present) throws InterruptedException {
        for (int i = 0; i < 3000 && prefs.contains(key) != present; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void writesAreReadBackAtOnceAndLandInTheFile() throws Exception {
        PreferenceStore store = PrefsHelper.getNamed("START_PRIVACY_SHOW");
        // One chain of calls on a single store mixes put, putInt and setString, so each call must
        // return the store.
        store.put("START_PRIVACY_HAS_SHOW", true).putInt("room_sp_voice", 65).setString("room_url", "claw://room/7");
        // any reader of the file sees it before it lands (the splash reads what the privacy dialog put)
        assertTrue(PrefsHelper.getNamed("START_PRIVACY_SHOW").getBoolean("START_PRIVACY_HAS_SHOW", false));
        // A default of 100 would come back only if the write were not visible yet, so reading 65
        // shows that it is.
        assertEquals(65, store.getInt("room_sp_voice", 100));
        assertTrue(store.contains("room_url"));

        // Opens the backing file directly, with mode 0 (MODE_PRIVATE) and the same name, to see
        // what has landed.
        SharedPreferences file = RuntimeEnvironment.getApplication().getSharedPreferences("START_PRIVACY_SHOW", 0);
        waitFor(file, "room_url", true);
        assertEquals("claw://room/7", file.getString("room_url", null));
        assertEquals(65, file.getInt("room_sp_voice", 0));

        // A removal goes through the same write thread, after the writes queued before it.
        store.remove("room_url");
        waitFor(file, "room_url", false);
        assertFalse(file.contains("room_url"));
        assertFalse(store.contains("room_url"));
        // After the removal the store returns the caller's default.
        assertEquals("none", store.getString("room_url", "none"));
    }

    @Test
    public void flagsNeverSetReadAsOnAndTheDefaultStoreIsShared() {
        // A flag that was never written reads as true.
        assertTrue(PrefsHelper.getFlag("config_playsing_first_chorus"));
        // A write through AppPrefs is seen by PrefsHelper.getFlag, and the final assert shows that
        // both return the same instance.
        AppPrefs.getPrefs().setFlag("config_playsing_first_chorus", false);
        assertFalse(PrefsHelper.getFlag("config_playsing_first_chorus"));
        assertTrue(PrefsHelper.getDefault() == AppPrefs.getPrefs());
    }
}
