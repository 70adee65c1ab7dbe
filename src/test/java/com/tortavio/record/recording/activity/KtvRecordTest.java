/*
 * Runs the K歌 record screen end to end under Robolectric against a local backend started once for
 * the class. A shadow AudioTrack sleeps in real time for each write and reports frames played, so
 * the screen's playback clock advances with wall time. A shadow microphone yields a sine tone at a
 * 44.1 kHz pace, so every sung line scores. recordScreen signs a user in, grants permissions, sets
 * the microphone, opens the screen on the catalogue's first song and waits for its lyrics. The
 * tests then check scoring, a partial take, chorus downloads, song reports, publishing and a
 * vendor earphone gain.
 */
package com.tortavio.record.recording.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.alibaba.android.arouter.launcher.ARouter;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.model.ChorusModel;
import com.obtara.common.service.base.MetaBean;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.module.ktv.R;
import com.obtara.module.play.PlayTestSupport;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.mvp.ui.activity.PublishWorkActivity;
import com.obtara.module.play.mvp.playsing.mainboard.ShowPlaySingOrKSongActivity;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.DataListBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.ui.swipe.CardFragment;
import com.obtara.module.room.song.view.VerbatimLrcView;
import com.tortavio.record.RecordingController;
import com.tortavio.record.f.RecordCache;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.calls.PlayCalls;
import backend.calls.ProfileCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The K歌 record screen (/ktv/record): the K歌 board's sing button opens it; it downloads the song's lyrics and accompaniment
 * from the backend, records the voice over the accompaniment, scores each line as it passes and
 * hands the take on to the complete screen, from where it is published.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KtvRecordTest.Speaker.class)
public class KtvRecordTest {
    /**
     * Shared by every test. Each test signs in its own phone number, so users and their data stay
     * apart on the one server.
     */
    private static Backend backend;

    /** The device's speaker: a track plays what is written to it at its rate, and its head moves on with it. */
    @Implements(value = AudioTrack.class, isInAndroidSdk = false)
    public static class Speaker extends ShadowAudioTrack {
        @RealObject
        private AudioTrack track;
        /**
         * Written on the thread that writes audio and read from the thread that polls the head
         * position, hence volatile.
         */
        private volatile int framesPlayed;

        @Implementation
        protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
            // Frames equal shorts divided by channels. For example, 8820 shorts in stereo at 44100
            // Hz are 4410 frames, and the thread sleeps 4410 × 1000 / 44100 = 100 ms.
            int frames = sizeInShorts / track.getChannelCount();
            try {
                Thread.sleep(frames * 1000L / track.getSampleRate());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The head moves only after the sleep, so the position lags behind written audio just
            // as real playback would.
            framesPlayed += frames;
            // Returning the full size tells the caller that everything was accepted, so it never
            // retries a partial write.
            return sizeInShorts;
        }

        @Implementation
        @Override
        protected int getPlaybackHeadPosition() {
            return framesPlayed;
        }
    }

    /** The phone's audio parameters, which take a pair without the closing ';' as Android does. */
    @Implements(AudioManager.class)
    public static class AudioParameters extends ShadowAudioManager {
        @Implementation
        @Override
        protected void setParameters(String keyValuePairs) {
            // A pair such as "KEY=3" is passed on as "KEY=3;", and a pair that already ends in ';'
            // is passed on unchanged.
            super.setParameters(keyValuePairs.endsWith(";") ? keyValuePairs : keyValuePairs + ";");
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void aKaraokeSongsSingButtonOpensTheRecordScreen() throws Exception {
        PlayTestSupport.signIn(backend, "13800000200");
        PlayTestSupport.grantRecordPermissions();
        // The tab extra opens the board on its K歌 tab, where the sing button lives.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra(ShowPlaySingOrKSongActivity.TAB_TAG, "K歌");
        ShowPlaySingOrKSongActivity board = Robolectric.buildActivity(ShowPlaySingOrKSongActivity.class, intent).setup().get();
        View root = board.getWindow().getDecorView();
        // The button appears only once the board has loaded its cards, so the test polls for it
        // before clicking.
        assertTrue(PlayTestSupport.waitFor(() -> PlayTestSupport.find(root, com.obtara.module.play.R.id.btn_sing) != null));

        PlayTestSupport.find(root, com.obtara.module.play.R.id.btn_sing).performClick();

        Intent record = PlayTestSupport.nextStarted();
        assertEquals(StandardRecordActivity.class.getName(), record.getComponent().getClassName());
        // The song id handed to the record screen must be one the backend's catalogue holds.
        assertTrue(PlayCalls.state(backend).songs.containsKey(record.getStringExtra("songid")));
    }

    @Test
    public void aSungLineIsScoredAndTheTakeGoesToTheCompleteScreen() throws Exception {
        StandardRecordActivity record = recordScreen("13800000201", new Intent());
        VerbatimLrcView lyrics = record.findViewById(R.id.record_lrc_view);
        // The first lyric line, as served by the backend, has been parsed into the verbatim lyric
        // view.
        assertEquals("一闪一闪亮晶晶", lyrics.getVerbatimSentences().get(0).fulltxt);
        TextView score = record.findViewById(R.id.record_score);
        // The score text stays empty until the first line has passed and been scored.
        assertTrue(PlayTestSupport.waitFor(() -> score.getText().length() > 0));
        // the voice sang all through the first line
        assertEquals(record.getString(R.string.record_line_score, 100, 100), score.getText().toString());

        record.findViewById(R.id.record_finish).performClick();
        Intent complete = PlayTestSupport.nextStarted();
        assertEquals(CompleteMVRecordActivity.class.getName(), complete.getComponent().getClassName());
    }

    @Test
    public void aPartIsSungFromItsFirstLineAndEndsByItself() throws Exception {
        // the third line only: 挂在天上放光明, 9.0 s to 12.5 s
        StandardRecordActivity record = recordScreen("13800000202", new Intent().putExtra("startIndex", 2).putExtra("endIndex", 2));
        TextView score = record.findViewById(R.id.record_score);
        assertTrue(PlayTestSupport.waitFor(() -> score.getText().length() > 0));
        assertEquals(record.getString(R.string.record_line_score, 100, 100), score.getText().toString());

        // two seconds after the part's last line the take ends and goes on by itself
        Intent complete = PlayTestSupport.nextStarted();
        assertEquals(CompleteMVRecordActivity.class.getName(), complete.getComponent().getClassName());
        // the accompaniment started at the part (9.0 s), not at the song's beginning: the take is about 5.5 s long
        Record take = (Record) complete.getSerializableExtra("playsing_record_extra");
        // A take that began at 0:00 would already be 12.5 s long at the part's end, so staying
        // under 9000 ms shows it began at the part.
        assertTrue(take.getDuration() < 9000);
        // and the accompaniment it hands on is that stretch (9.0 s to 14.5 s), which the voice lies over, not the whole song from 0:00
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.wrap(java.nio.file.Files.readAllBytes(new File(take.getPlaySingDraft().getmOriAccomWavPath()).toPath()))
                .order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The standard WAV header is 44 bytes, and offset 28 holds the byte rate, so data bytes ×
        // 1000 / byte rate gives milliseconds. The expected 5500 is the 9.0 s to 14.5 s stretch,
        // with 50 ms tolerance.
        assertEquals(5500, (wav.capacity() - 44) * 1000L / wav.getInt(28), 50);
    }

    @Test
    public void aChorusDownloadsThePartnersVoiceAndBecomesAChorusTake() throws Exception {
        // The partner's voice is hosted on the backend as a .caf file, and its full URL is what
        // the chorus model carries.
        String caf = backend.url() + PlayCalls.state(backend).host("works", "partner voice".getBytes(), ".caf");
        ChorusModel chorus = new ChorusModel(new UserBase(), caf, new MetaBean(), "w1");
        StandardRecordActivity record = recordScreen("13800000203", new Intent().putExtra("mode", 1).putExtra("chorus", chorus));
        assertEquals("小星星（合唱）", ((TextView) record.findViewById(R.id.record_song_name)).getText().toString());
        // The cached partner voice is found by its URL, showing it was downloaded before
        // recording.
        assertTrue(new File(RecordCache.getInstance().getChorusCafPath(caf)).exists());

        record.findViewById(R.id.record_finish).performClick();
        Intent complete = PlayTestSupport.nextStarted();
        // A chorus take reaches the complete screen with play mode 202.
        assertEquals(202, ((Record) complete.getSerializableExtra("playsing_record_extra")).getPlaySingMode());
    }

    @Test
    public void aChorusDownloadCountsThePartnersVoiceAndTheAccompanimentBoth() throws Exception {
        String caf = backend.url() + PlayCalls.state(backend).host("works", "another partner voice".getBytes(), ".caf");
        ChorusModel chorus = new ChorusModel(new UserBase(), caf, new MetaBean(), "w2");
        PlayTestSupport.signIn(backend, "13800000206");
        PlayTestSupport.grantRecordPermissions();
        singingMicrophone();
        String songId = PlayCalls.state(backend).songs.keySet().iterator().next();
        // The screen is built directly instead of through recordScreen, which waits for lyrics
        // before returning, so the watcher is attached without that wait.
        StandardRecordActivity record = Robolectric.buildActivity(StandardRecordActivity.class,
                new Intent().putExtra("mode", 1).putExtra("chorus", chorus).putExtra("songid", songId)).setup().get();
        TextView progress = record.findViewById(R.id.record_download_progress);
        List<String> shown = new java.util.ArrayList<>();
        progress.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // Every text the progress view shows is kept in order, so the entry just before
                // "done" can be looked up.
                shown.add(s.toString());
            }
        });
        String done = record.getString(R.string.record_download_done);
        assertTrue(PlayTestSupport.waitFor(() -> shown.contains(done)));
        // the last share shown before the download ends counts the partner's voice and the accompaniment together
        assertEquals(record.getString(R.string.record_download_progress, 100), shown.get(shown.indexOf(done) - 1));
    }

    @Test
    public void aProblemWithTheSongIsReportedFromTheRecordScreen() throws Exception {
        StandardRecordActivity record = recordScreen("13800000205", new Intent());
        // The feedback button opens the report dialog, read back as the latest dialog.
        record.findViewById(R.id.record_feedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.apply_content)).setText("伴奏和歌词对不上");
        dialog.findViewById(com.obtara.common.res.R.id.confirm_btn).performClick();

        // the server takes the report of this song, with what the singer wrote
        assertTrue(PlayTestSupport.waitFor(() -> ProfileCalls.state(backend).reports.stream()
                .anyMatch(r -> "1001".equals(r.get("songid")) && r.get("content").endsWith("|伴奏和歌词对不上"))));
    }

    @Test
    public void theTakeIsPublishedFromTheCompleteScreen() throws Exception {
        StandardRecordActivity record = recordScreen("13800000204", new Intent());
        // The signed-in user's id is taken from the backend store, to match the published work's
        // owner.
        String me = backend.store.userByPhone("13800000204").id;
        record.findViewById(R.id.record_finish).performClick();
        CompleteMVRecordActivity complete = Robolectric.buildActivity(CompleteMVRecordActivity.class, PlayTestSupport.nextStarted()).setup().get();
        View root = complete.getWindow().getDecorView();
        assertTrue(PlayTestSupport.waitFor(() -> PlayTestSupport.find(root, com.obtara.module.play.R.id.edit_desc) != null));
        PlayTestSupport.find(root, com.obtara.module.play.R.id.edit_desc).performClick();
        // Clicking the description opens the publish screen, which is built from the intent that
        // click started.
        PublishWorkActivity publish = Robolectric.buildActivity(PublishWorkActivity.class, PlayTestSupport.nextStarted()).setup().get();
        // the 创作 tab, which asks for the new work as soon as it is confirmed
        Fragment tab = ((PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation()).getPlayFragment();
        // The play fragment is hosted in a bare activity so it runs as the 创作 tab would, alongside
        // the publish screen.
        Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, tab).commitNow();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // the screen makes the take's mix-and-upload task once it knows the network
        assertTrue(PlayTestSupport.waitFor(() -> !app.upload.task.UploadManager.getInstance().getTasks().isEmpty()));
        ((EditText) publish.findViewById(com.obtara.module.play.R.id.play_desc)).setText("我的K歌");
        publish.findViewById(com.obtara.module.play.R.id.publish).performClick();

        // the singer's work of this song, which their profile lists, its file uploaded
        assertTrue(PlayTestSupport.waitFor(() -> PlayCalls.state(backend).works.values().stream()
                .anyMatch(w -> "我的K歌".equals(w.get("title")) && me.equals(((Map<?, ?>) w.get("user")).get("userid"))
                        && "1001".equals(((Map<?, ?>) w.get("song")).get("songid")) && !"".equals(w.get("media"))), 30000));
        // the tab found the work while its files were uploading, and keeps its card for the upload's end
        CardFragment cards = (CardFragment) tab.getChildFragmentManager().findFragmentById(com.obtara.module.play.R.id.play_sing_card_fragment);
        // The card list is read from a private field. Each card's onlySign is looked up as a work
        // key on the backend, to find the new work's card.
        assertTrue(PlayTestSupport.waitFor(() -> ReflectionHelpers.<List<DataListBean>>getField(cards, "saveDataListBeanList").stream()
                .anyMatch(card -> "我的K歌".equals(PlayCalls.state(backend).works.getOrDefault(card.getOnlySign(), Map.of()).get("title")))));
        // The tab never showed its "work does not exist" toast while the upload was still under
        // way.
        assertFalse(ShadowToast.showedToast("作品不存在"));
    }

    @Test
    @Config(shadows = AudioParameters.class)
    public void aVendorEarphonesSideToneTakesTheVolumeTheRecordingSets() {
        // a Transsion phone, whose headset loopback is the earphone monitor
        ShadowSystemProperties.override("ro.vendor.transsion.headset.loopback_support", "1");
        // The controller writes the gain through setParameters, and AudioParameters closes the
        // pair with ';' so the shadow stores it and it can be read back.
        new RecordingController().setEarphoneVolume(0.75f);

        // three quarters of the volume are three of the loopback's four gain steps
        AudioManager audio = (AudioManager) ArmsUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
        assertEquals("3", shadowOf(audio).getParameter("SET_LOOPBACK_TYPE_HEADSET_UL_GAIN_TRANS"));
    }

    /** The record screen of the catalogue's first song, its lyrics loaded, the signed-in user singing. */
    private static StandardRecordActivity recordScreen(String phone, Intent intent) throws InterruptedException {
        PlayTestSupport.signIn(backend, phone);
        PlayTestSupport.grantRecordPermissions();
        singingMicrophone();
        // The catalogue's first song is whichever key the songs map yields first.
        String songId = PlayCalls.state(backend).songs.keySet().iterator().next();
        StandardRecordActivity record = Robolectric.buildActivity(StandardRecordActivity.class, intent.putExtra("songid", songId)).setup().get();
        VerbatimLrcView lyrics = record.findViewById(R.id.record_lrc_view);
        assertTrue(PlayTestSupport.waitFor(() -> !lyrics.getVerbatimSentences().isEmpty()));
        return record;
    }

    /** A microphone that hears a voice (a tone), at the pace of a 44.1 kHz mono microphone. */
    private static void singingMicrophone() {
        // Set before the activity is built, so the screen's recorder reads from this tone source
        // from its first buffer.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++) {
                    // A sine wave with amplitude 8000, restarting at index 0 on each read.
                    audioData[offsetInShorts + i] = (short) (Math.sin(i * 0.06) * 8000);
                }
                pace(sizeInShorts);
                return sizeInShorts;
            }

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Each 16-bit sample is written low byte first, then high byte. The phase i × 0.03
                // per byte equals the 0.06 per sample used for shorts.
                for (int i = 0; i + 1 < sizeInBytes; i += 2) {
                    short sample = (short) (Math.sin(i * 0.03) * 8000);
                    audioData[offsetInBytes + i] = (byte) sample;
                    audioData[offsetInBytes + i + 1] = (byte) (sample >> 8);
                }
                pace(sizeInBytes / 2);
                return sizeInBytes;
            }

            private void pace(int samples) {
                try {
                    // For example, 4410 samples sleep 4410 × 1000 / 44100 = 100 ms. At least 1 ms
                    // is slept, so tiny reads do not spin.
                    Thread.sleep(Math.max(1, samples * 1000L / 44100));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
    }
}
