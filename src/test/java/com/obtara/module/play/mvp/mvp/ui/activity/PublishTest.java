package com.obtara.module.play.mvp.mvp.ui.activity;

import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.Screens;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.module.play.PlayTestSupport;
import com.obtara.module.play.R;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.widget.recyclerviewselect.MusicalInstrumentLayout2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
 * Publish a work: from a take's complete screen the title opens the publish screen, which
 * mixes the take, uploads its files to the backend's storage and confirms the work under its title;
 * the work then takes an added piano track, which another user records and publishes.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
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
    public void thePublishedTakeBecomesAWork() throws Exception {
        PublishWorkActivity publish = publishScreen(backend, "13800000151");
        ((EditText) publish.findViewById(R.id.play_desc)).setText("我的第一首弹唱");
        Screens.tap(publish.getWindow().getDecorView(), "发布");

        assertTrue(PlayTestSupport.waitFor(() -> PlayCalls.state(backend).works.values().stream()
                .anyMatch(w -> "我的第一首弹唱".equals(w.get("title"))), 30000));
        // the mix/upload task ends uploaded (24), not failed (26)
        assertTrue(PlayTestSupport.waitFor(() -> publish.mixUploadTask.getState() == 24));
        Map<String, Object> work = PlayCalls.state(backend).works.values().iterator().next();
        // the work's duration: the take's, in whole seconds
        Record take = (Record) publish.getIntent().getSerializableExtra("record");
        assertTrue(((Number) work.get("duration")).intValue() > 0);
        assertEquals(Math.round(take.getDuration() / 1000), ((Number) work.get("duration")).intValue());

        // another user's create tab offers the work: 为TA弹琴 opens the piano recorder,
        // which loads the work's config and its sound (caf)
        String me = PlayTestSupport.signIn(backend, "13800000153");
        Fragment tab = ((PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation()).getPlayFragment();
        Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, tab).commitNow();
        assertTrue(PlayTestSupport.waitFor(() -> PlayTestSupport.find(tab.getView(), R.id.play_sing_item_like_card_fl) != null));
        PlayTestSupport.find(tab.getView(), R.id.play_sing_item_like_card_fl).performClick();
        Intent addTrack = PlayTestSupport.nextStarted();
        assertEquals(AddTrackRecordActivity.class.getName(), addTrack.getComponent().getClassName());
        AddTrackRecordActivity piano = Robolectric.buildActivity(AddTrackRecordActivity.class, addTrack).setup().get();
        // loaded: the instruments show, and the loading (or failure) dialog of the screen is gone
        assertTrue(PlayTestSupport.waitFor(() -> {
            MusicalInstrumentLayout2 instruments = PlayTestSupport.find(piano.getWindow().getDecorView(), R.id.musical);
            return instruments != null && instruments.getCurInstrumentConfig() != null && ShadowDialog.getShownDialogs().stream()
                    .noneMatch(d -> d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == piano);
        }));
        View pianoRoot = piano.getWindow().getDecorView();
        MusicalInstrumentLayout2 instruments = PlayTestSupport.find(pianoRoot, R.id.musical);
        // the instrument's sounds are loaded, its start on: 钢琴 takes the count-down and
        // the take to the work's end (its clock runs on the computation scheduler)
        assertTrue(PlayTestSupport.waitFor(instruments::isEnabled));
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            // a tap within 0.5 s of the one before is not taken, as on the phone
            assertTrue(PlayTestSupport.waitFor(() -> {
                Screens.tap(instruments.findViewById(R.id.rv), "钢琴");
                return Screens.findShown(pianoRoot, "点击开始") == null;
            }));
            assertTrue(PlayTestSupport.waitFor(() -> {
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
                return Screens.findShown(pianoRoot, "下一步") != null;
            }));
        } finally {
            RxJavaHooks.setOnComputationScheduler(null);
        }
        Intent[] complete = new Intent[1];
        assertTrue(PlayTestSupport.waitFor(() -> {
            Screens.tap(pianoRoot, "下一步");
            complete[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return complete[0] != null && CompleteMVRecordActivity.class.getName().equals(complete[0].getComponent().getClassName());
        }));
        Screens.tap(publishScreen(complete[0]).getWindow().getDecorView(), "发布");
        // the user's new work, which 我的 lists, its file uploaded
        assertTrue(PlayTestSupport.waitFor(() -> PlayCalls.state(backend).works.values().stream()
                .anyMatch(w -> me.equals(((Map<?, ?>) w.get("user")).get("userid")) && !"".equals(w.get("media")))));
    }

    /** The publish screen of a fresh take, opened from its complete screen, its upload task made. */
    static PublishWorkActivity publishScreen(Backend backend, String phone) throws Exception {
        PlayTestSupport.signIn(backend, phone);
        return publishScreen(PlayTestSupport.recordTake(backend));
    }

    /** The publish screen of this take, opened from its complete screen, its upload task made. */
    static PublishWorkActivity publishScreen(Intent take) throws Exception {
        return publishScreen(Robolectric.buildActivity(CompleteMVRecordActivity.class, take).setup().get());
    }

    /** The publish screen of the take on this complete screen, its upload task made. */
    public static PublishWorkActivity publishScreen(CompleteMVRecordActivity complete) throws Exception {
        View root = complete.getWindow().getDecorView();
        assertTrue(PlayTestSupport.waitFor(() -> PlayTestSupport.find(root, R.id.edit_desc) != null));
        PlayTestSupport.find(root, R.id.edit_desc).performClick();
        Intent next = PlayTestSupport.nextStarted();
        assertEquals(PublishWorkActivity.class.getName(), next.getComponent().getClassName());

        PublishWorkActivity publish = Robolectric.buildActivity(PublishWorkActivity.class, next).setup().get();
        // the network's state, sent to the receiver the screen registers (a device sends it sticky)
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(PlayTestSupport.waitFor(() -> publish.mixUploadTask != null));
        return publish;
    }
}
