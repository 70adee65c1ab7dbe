/*
 * Checks the add-track path from a take's complete screen. Tapping the drum entry starts the
 * add-track screen with type 2, and that screen's type extra picks which recorder fragment it
 * shows. The opens helper builds a fresh add-track screen for each intent and polls its fragment
 * container.
 */
package com.obtara.module.play.mvp.mvp.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obtara.claw.login.Screens;
import com.obtara.module.play.PlayTestSupport;
import com.obtara.module.play.R;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;
import com.obtara.module.play.mvp.mvp.ui.fragment.AddPianoTrackStandardFragment;
import com.obtara.module.play.mvp.mvp.ui.fragment.BeatDrumFragment;
import com.obtara.module.play.mvp.mvp.ui.fragment.PlaySingChorusRecordFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Add a track: the complete screen's drum row opens /play/addTrackRecord with type 2,
 * which shows the drum recorder (/play/addTrackRecord/beat_drum); types 0 and 1 show the chorus
 * and piano recorders.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTrackTest {
    /**
     * One backend for the class, started before its tests and stopped after them.
     */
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
    public void theDrumRowOpensTheDrumRecorder() throws Exception {
        PlayTestSupport.signIn(backend, "13800000161");
        CompleteMVRecordActivity complete = Robolectric.buildActivity(CompleteMVRecordActivity.class,
                PlayTestSupport.recordTake(backend)).setup().get();
        View root = complete.getWindow().getDecorView();
        // the band tab's drum entry, by its word
        Screens.tap(root, "打鼓");

        // The tap does not run the next screen itself; only the started intent is captured, then
        // checked and replayed into fresh activities.
        Intent next = PlayTestSupport.nextStarted();
        assertEquals(AddTrackRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", -1));
        assertTrue(opens(next, BeatDrumFragment.class));
        // the type extra chooses the recorder: 0 chorus, 1 piano
        assertTrue(opens(new Intent(next).putExtra("type", 0), PlaySingChorusRecordFragment.class));
        // new Intent(next) copies the intent, so overriding type here leaves next and the earlier
        // copy untouched.
        assertTrue(opens(new Intent(next).putExtra("type", 1), AddPianoTrackStandardFragment.class));
    }

    /**
     * Returns true once the fragment container holds a recorder of the given class with its view
     * created, and false if waitFor gives up. A missing fragment is null, which isInstance
     * rejects, so getView is never called on null and the poll simply repeats.
     */
    private static boolean opens(Intent intent, Class<? extends Fragment> recorder) throws InterruptedException {
        AddTrackRecordActivity addTrack = Robolectric.buildActivity(AddTrackRecordActivity.class, intent).setup().get();
        return PlayTestSupport.waitFor(() -> {
            Fragment shown = addTrack.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return recorder.isInstance(shown) && shown.getView() != null;
        });
    }
}
