/*
 * Checks that running the user-data sync leaves the local follow table with exactly the server's
 * follows. The test gives the server two follows and writes two local rows: one the server lacks
 * and one it shares. It then runs the service's work directly, waits for the status broadcast, and
 * compares the sorted user ids.
 */
package com.obtara.module.claw.audiofeed.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obtara.claw.login.Screens;
import com.obtara.module.core.component.db.UserDataOpenHelper;
import com.obtara.module.core.component.db.UserFollow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Store;
import backend.calls.ProfileCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The user-data sync downloads the server's copy of the user's database and merges it into the local
 * one: rows the server no longer has are dropped, the server's rows are taken.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDataSyncTest {
    private Backend backend;
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        Screens.freshProcess();
        me = Screens.signIn(backend, "13800000081", "同步");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theServerCopyReplacesTheLocalRows() {
        // Followed both on the server and in a local row before the sync, so afterwards it must
        // appear once.
        String kept = backend.store.userByPhone("13800000082").id;
        // Followed only on the server, so the sync has to bring it in.
        String added = backend.store.userByPhone("13800000083").id;
        ProfileCalls.follows(backend, me.id).add(kept);
        ProfileCalls.follows(backend, me.id).add(added);
        Context app = RuntimeEnvironment.getApplication();
        // A local follow the server does not have; it must be gone after the sync.
        UserFollow stale = new UserFollow();
        stale.setUserid("no-longer-followed");
        UserFollow old = new UserFollow();
        old.setUserid(kept);
        UserDataOpenHelper.getInstance(app).getUserFollowDao().create(stale);
        UserDataOpenHelper.getInstance(app).getUserFollowDao().create(old);

        // Stays null until the broadcast arrives, then holds its sync_status extra, or false when
        // the extra is missing. The wait below therefore ends on the first broadcast, whatever its
        // outcome.
        Boolean[] status = new Boolean[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                status[0] = intent.getBooleanExtra("sync_status", false);
            }
        }, new IntentFilter("com.tortavio.action.SYNC"));
        // Builds and creates the service through Robolectric, then calls onHandleWork directly
        // with an empty intent. The work runs inside the test instead of being scheduled.
        Robolectric.buildService(SyncIntentService.class).create().get().onHandleWork(new Intent());
        assertTrue(Screens.waitFor(() -> status[0] != null));
        assertTrue(status[0]);

        List<String> follows = new ArrayList<>();
        for (UserFollow f : UserDataOpenHelper.getInstance(app).getUserFollowDao().queryForAll()) {
            follows.add(f.getUserid());
        }
        // Sorting both lists makes the check independent of the row order queryForAll returns. A
        // duplicate row for kept would make the lists differ and fail the check.
        follows.sort(null);
        List<String> expected = new ArrayList<>(List.of(kept, added));
        expected.sort(null);
        assertEquals(expected, follows);
    }
}
