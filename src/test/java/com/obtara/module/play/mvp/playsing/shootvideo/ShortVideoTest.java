/*
 * Robolectric tests of the short-video flow against one local backend, which the class starts
 * before its first test and stops after its last. The main test opens the recorder from the
 * complete screen's material sheet and records with two taps. It then hands the recorder's result
 * intent back to the complete screen and publishes it. The other two tests check the record button
 * on its own and the prop presenter's download check against files on disk. The tap and clickText
 * helpers send raw touch events and search a view tree for a label to click.
 */
package com.obtara.module.play.mvp.playsing.shootvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.obtara.claw.login.Screens;
import com.obtara.module.play.PlayTestSupport;
import com.obtara.module.play.R;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;
import com.obtara.module.play.mvp.mvp.ui.activity.PublishTest;
import com.obtara.module.play.mvp.playsing.effect.EffectDownloadManager;
import com.obtara.module.play.mvp.shortvideo.prop.helper.PropDownloadPresenter;
import com.obtara.module.play.mvp.shortvideo.view.OnTouchMoveButton;
import com.obtara.module.play.mvp.shortvideo.view.RecordShortVideoProgressBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import backend.Backend;
import backend.calls.PlayCalls;
import start.LaunchScreen;
import start.MediaFileMetadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Short video: the complete screen's material sheet offers 拍摄视频, which merges the take
 * and opens the short-video recorder for it, showing the take's song; a video recorded
 * there, as long as the take at most, goes on with 下一步 to the complete screen, which publishes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LaunchScreen.Speaker.class, MediaFileMetadata.class})
public class ShortVideoTest {
    // Static, so one server serves every test of the class: startBackend sets it before the first
    // test and stopBackend stops it after the last.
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
    public void theCompleteScreenOpensTheShortVideoRecorderAndPublishesItsVideo() throws Exception {
        // me is the user id that signIn returns; the last check looks for a published work whose
        // user.userid equals it.
        String me = PlayTestSupport.signIn(backend, "13800000201");
        // recordTake's intent supplies the take the complete screen works on; setup() runs the
        // activity through create, start and resume so its views exist.
        CompleteMVRecordActivity complete = Robolectric.buildActivity(CompleteMVRecordActivity.class,
                PlayTestSupport.recordTake(backend)).setup().get();
        View root = complete.getWindow().getDecorView();
        // Polls until the cover button is in the tree before it is clicked, since find returns
        // null until then.
        assertTrue(PlayTestSupport.waitFor(() -> PlayTestSupport.find(root, R.id.player_select_image_cover_tv) != null));
        PlayTestSupport.find(root, R.id.player_select_image_cover_tv).performClick();
        // The sheet is read as the latest dialog Robolectric recorded, so it must be the one that
        // this click just opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        // clickText walks the sheet's view tree depth-first and clicks the first TextView whose
        // text equals the label.
        clickText(sheet.getWindow().getDecorView(), "拍摄视频");

        // The started intent is used three times: it is checked here, it builds the recorder, and
        // it is the request whose result goes back to the complete screen.
        Intent next = PlayTestSupport.nextStarted();
        assertEquals(ShortVideoRecordingActivity.class.getName(), next.getComponent().getClassName());
        ShortVideoRecordingActivity shoot = Robolectric.buildActivity(ShortVideoRecordingActivity.class, next).setup().get();
        View screen = shoot.getWindow().getDecorView();
        assertTrue(PlayTestSupport.waitFor(() -> PlayTestSupport.find(screen, R.id.title_song_name) != null));
        TextView song = PlayTestSupport.find(screen, R.id.title_song_name);
        // the take is of the catalogue's first song (PlayTestSupport.recordTake)
        assertEquals(PlayCalls.state(backend).songs.values().iterator().next().name, song.getText().toString());

        // the take's length bounds the video (read from the take's file)
        ShortVideoRecordingFragment recorder = (ShortVideoRecordingFragment) shoot.getSupportFragmentManager().getFragments().get(0);
        // Reads the fragment's field directly; it must be below the bar's static totalDuration, so
        // the take sets the limit, not the bar's default.
        assertTrue(recorder.mRealTotalDuration < RecordShortVideoProgressBar.totalDuration);
        RecordShortVideoProgressBar progress = screen.findViewById(R.id.record_short_video_progress);
        // a tap on the record button starts the video, another stops it (a press within 0.5 s of the last is not taken)
        OnTouchMoveButton record = PlayTestSupport.find(screen, R.id.ontouch_move_button);
        // tap always returns true, so the poll keeps tapping until isRecording turns true; a tap
        // that the 0.5 s guard rejects is simply repeated on the next poll.
        assertTrue(PlayTestSupport.waitFor(() -> tap(record) && record.isRecording()));
        // a video part is kept when longer than 0.4 s; the take (about 1 s) would end it at its end
        assertTrue(PlayTestSupport.waitFor(() -> progress.getCurrentTotalDuration() > 700));
        // The same retry pattern stops the recording: the poll taps until isRecording is false,
        // after the bar has passed 700 ms.
        assertTrue(PlayTestSupport.waitFor(() -> tap(record) && !record.isRecording()));
        View nextStep = PlayTestSupport.find(screen, R.id.sv_record_next_btn);
        assertNotNull(nextStep);
        nextStep.performClick();
        // The recorder finishes itself after 下一步; waiting for isFinishing makes sure the result
        // intent is set before it is read.
        assertTrue(PlayTestSupport.waitFor(shoot::isFinishing));
        // The video's path comes back as a string extra of the result, not as the intent's data.
        Intent video = shadowOf(shoot).getResultIntent();
        assertTrue(new File(video.getStringExtra(ShortVideoRecordingFragment.RESULT_DATA_FOR_VIDEO_PATH)).length() > 44);

        // Hands the result back as if the started activity returned RESULT_OK, passing the
        // original request intent so the complete screen can match it to its request.
        shadowOf(complete).receiveResult(next, Activity.RESULT_OK, video);
        Screens.tap(PublishTest.publishScreen(complete).getWindow().getDecorView(), "发布");
        // Passes once the server holds a work whose user.userid is me and whose media is not an
        // empty string; works by other users or without media do not count.
        assertTrue(PlayTestSupport.waitFor(() -> PlayCalls.state(backend).works.values().stream()
                .anyMatch(w -> me.equals(((Map<?, ?>) w.get("user")).get("userid")) && !"".equals(w.get("media")))));
    }

    // Builds the button alone on a bare activity, with listener callbacks that do nothing, so only
    // the button's own recording state is checked.
    @Test
    public void aButtonHeldWhenRecordingIsDisabledDoesNotStartRecording() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        OnTouchMoveButton record = new OnTouchMoveButton(screen);
        record.setListener(new OnTouchMoveButton.RecordListener() {
            @Override public void onDisabledClick() { }
            @Override public void onRecordDisabled() { }
            @Override public void onRecordStopped(long time) { }
            @Override public void onRecordStarted() { }
            @Override public void onLongPressRecordStarted() { }
        });
        screen.setContentView(record);
        // the finger goes down (a press within 0.5 s of the last is not taken), then the time limit disables recording
        assertTrue(PlayTestSupport.waitFor(() -> {
            long now = SystemClock.uptimeMillis();
            // The return value of dispatchTouchEvent drives the retry: the poll keeps pressing
            // until the button consumes a down event.
            return record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        }));
        // Recording is disabled after the press but before the long-press timeout fires; the test
        // depends on this order.
        record.enableRecord(false);

        // Advances the paused main looper past the long-press timeout plus 100 ms, so any delayed
        // long-press start would already have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));

        assertFalse(record.isRecording());
    }

    @Test
    public void askingWhetherAPropIsDownloadedKeepsItsFiles() throws Exception {
        // the prop panel's rows ask this of each prop when they are bound
        PropDownloadPresenter props = new PropDownloadPresenter();
        // The URL serves only as a key: EffectDownloadManager derives the prop's folder path from
        // it.
        String url = "http://127.0.0.1:9/play/files/heart.zip";
        assertFalse(props.isDownloaded(url));
        File folder = new File(EffectDownloadManager.getInstance().getFolderPath(url));
        // mkdirs and createNewFile each return false if the folder or file already exists, so this
        // assertion also needs a fresh folder, free of any earlier run's files.
        assertTrue(folder.mkdirs() && new File(folder, "config.json").createNewFile());

        assertTrue(props.isDownloaded(url));
        // The download check must leave config.json in place, which is what the test's name
        // promises.
        assertTrue(new File(folder, "config.json").exists());
    }

    // Sends a down and an up with the same timestamp at (10, 10). It always returns true, so it
    // can sit before && in a waitFor condition.
    private static boolean tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        return true;
    }

    // Depth-first search that returns the result of performClick on the first matching TextView. A
    // match whose click is not handled returns false, and the parent's loop then goes on to the
    // next sibling. contentEquals compares against the CharSequence itself, so styled text matches
    // too.
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
