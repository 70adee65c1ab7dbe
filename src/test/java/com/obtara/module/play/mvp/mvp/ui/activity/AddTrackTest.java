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
import com.obtara.module.play.mvp.playsing.widget.recyclerviewselect.MusicalInstrumentLayout2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.calls.PlayCalls;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Add a track (issue 8): the complete screen's drum row opens /play/addTrackRecord with type 2,
 * which shows the drum recorder (/play/addTrackRecord/beat_drum); types 0 and 1 show the chorus
 * and piano recorders.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTrackTest {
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

        Intent next = PlayTestSupport.nextStarted();
        assertEquals(AddTrackRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", -1));
        assertTrue(opens(next, BeatDrumFragment.class));
        // the type extra chooses the recorder: 0 chorus, 1 piano
        assertTrue(opens(new Intent(next).putExtra("type", 0), PlaySingChorusRecordFragment.class));
        assertTrue(opens(new Intent(next).putExtra("type", 1), AddPianoTrackStandardFragment.class));
    }

    @Test
    public void aPianoTakeOverAPublicWorkIsPublished() throws Exception {
        Screens.tap(PublishTest.publishScreen(backend, "13800000163").getWindow().getDecorView(), "发布");
        assertTrue(PlayTestSupport.waitFor(() -> !PlayCalls.state(backend).works.isEmpty()));
        String me = PlayTestSupport.signIn(backend, "13800000165");
        PlayTestSupport.grantRecordPermissions();
        View piano = PublishTest.addTrackScreen().getWindow().getDecorView();
        MusicalInstrumentLayout2 instruments = PlayTestSupport.find(piano, R.id.musical);
        // the instrument's sounds are loaded: its start is on
        assertTrue(PlayTestSupport.waitFor(instruments::isEnabled));
        // the take's clock runs on the computation scheduler: the count-down, then the take to the work's end
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            // a tap within 0.5 s of the one before is not taken, as on the phone
            assertTrue(PlayTestSupport.waitFor(() -> {
                Screens.tap(instruments.findViewById(R.id.rv), "钢琴");
                return Screens.findShown(piano, "点击开始") == null;
            }));
            assertTrue(PlayTestSupport.waitFor(() -> {
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
                return Screens.findShown(piano, "下一步") != null;
            }));
        } finally {
            RxJavaHooks.setOnComputationScheduler(null);
        }
        // the screens that the first user's publish opened are left behind
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        Intent[] complete = new Intent[1];
        assertTrue(PlayTestSupport.waitFor(() -> {
            Screens.tap(piano, "下一步");
            return (complete[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        }));
        PublishWorkActivity publish = PublishTest.publishScreen(complete[0]);
        Screens.tap(publish.getWindow().getDecorView(), "发布");
        // the user's new work, which 我的 lists
        assertTrue(PlayTestSupport.waitFor(() -> PlayCalls.state(backend).works.values().stream()
                .anyMatch(w -> me.equals(((Map<?, ?>) w.get("user")).get("userid")))));
    }

    private static boolean opens(Intent intent, Class<? extends Fragment> recorder) throws InterruptedException {
        AddTrackRecordActivity addTrack = Robolectric.buildActivity(AddTrackRecordActivity.class, intent).setup().get();
        return PlayTestSupport.waitFor(() -> {
            Fragment shown = addTrack.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return recorder.isInstance(shown) && shown.getView() != null;
        });
    }
}
