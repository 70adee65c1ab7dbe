package com.obtara.module.play;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.claw.login.service.UserSessionManager;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.login.bean.LoginAccount;
import com.obtara.module.play.mvp.playsing.activity.PlaySingRecordActivity;
import com.obtara.module.play.mvp.playsing.widget.recyclerviewselect.MusicalInstrumentLayout2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.calls.PlayCalls;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.robolectric.Shadows.shadowOf;

/** Test set-up for play's screens: a signed-in user of the backend replacement, and waits. */
public final class PlayTestSupport {
    private PlayTestSupport() {
    }

    /** Signs the user with this phone number in through the login module's session. */
    public static String signIn(Backend backend, String phone) {
        backend.store.userByPhone(phone).nickname = "用户" + phone.substring(phone.length() - 4);
        String userId = backend.store.userByPhone(phone).id;
        LoginAccount account = new LoginAccount(phone);
        account.setPassword(backend.store.newToken(backend.store.userByPhone(phone)));
        UserBase user = new UserBase();
        user.setUserid(userId);
        user.setUniqid(userId);
        user.setNickname(backend.store.userByPhone(phone).nickname);
        account.setUser(user);
        UserSessionManager.setAccount(account);
        return userId;
    }

    /**
     * Runs the main looper (answers and worker results are delivered there), its clock moving on
     * with real time (animations, delayed messages), until the condition holds.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, 30000);
    }

    /** As {@link #waitFor(BooleanSupplier)}, for at most this many milliseconds. */
    public static boolean waitFor(BooleanSupplier condition, int millis) throws InterruptedException {
        for (int i = 0; i < millis / 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** The first shown view with this id under root (depth first), or null. */
    public static <T extends View> T find(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            @SuppressWarnings("unchecked") T found = (T) root;
            return found;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The device's microphone: reads deliver a singer's quiet hum (a 441 Hz square wave) at the
     * pace of a 44.1 kHz mono microphone (Robolectric's AudioRecord answers every read at once,
     * which would have a recorder thread record hours of audio in seconds).
     */
    public static void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int k = 0; k < sizeInShorts; k++) {
                    audioData[offsetInShorts + k] = hum(k);
                }
                pace(sizeInShorts);
                return sizeInShorts;
            }

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                for (int k = 0; k < sizeInBytes / 2; k++) {
                    audioData[offsetInBytes + 2 * k] = (byte) hum(k);
                    audioData[offsetInBytes + 2 * k + 1] = (byte) (hum(k) >> 8);
                }
                pace(sizeInBytes / 2);
                return sizeInBytes;
            }

            @Override
            public int readInDirectBuffer(java.nio.ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                for (int k = 0; k < sizeInBytes / 2; k++) {
                    buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN).putShort(hum(k));
                }
                pace(sizeInBytes / 2);
                return sizeInBytes;
            }

            private short hum(int sample) {
                return (short) (sample / 50 % 2 == 0 ? 1000 : -1000);
            }

            private void pace(int samples) {
                try {
                    Thread.sleep(Math.max(1, samples * 1000L / 44100));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
    }

    /** Grants the recording, storage and camera permissions the record screens ask for. */
    public static void grantRecordPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Records a take of the catalogue's first song on the record screen (/play/record) with the
     * instrument the screen chooses, as the signed-in user: the screen downloads the song and the
     * instrument's sounds from the backend, a tap on the instrument starts the take, a tap on the
     * start button after 16 s ends it. Returns the intent of the screen that comes next (the
     * complete screen).
     */
    public static Intent recordTake(Backend backend) throws InterruptedException {
        return recordTake(backend, -1);
    }

    /** As {@link #recordTake(Backend)}, in this play mode (extra_playsing_mode: 1 and 2 are the magic modes). */
    public static Intent recordTake(Backend backend, int mode) throws InterruptedException {
        grantRecordPermissions();
        microphone();
        String songId = PlayCalls.state(backend).songs.keySet().iterator().next();
        Intent intent = new Intent().putExtra("songid", songId).putExtra("extra_playsing_mode", mode)
                .putExtra("extra_playsing_use_config", false).putExtra("key_from_home", "key_from_home");
        PlaySingRecordActivity record = Robolectric.buildActivity(PlaySingRecordActivity.class, intent).setup().get();
        if (PlaySingRecordActivity.isMagicMode(mode)) {
            // the display gives the magic mode's camera preview (a TextureView) its surface, which
            // Robolectric's software drawing never does
            Fragment preview = record.getSupportFragmentManager().findFragmentByTag("magic_preview");
            TextureView view = (TextureView) ((ViewGroup) preview.getView().findViewById(R.id.preview_container)).getChildAt(0);
            view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 900);
        }
        MusicalInstrumentLayout2 instruments = record.findViewById(R.id.musical);
        if (!waitFor(() -> instruments.getCurInstrumentConfig() != null
                && instruments.getCurInstrumentConfig().getDownloadProcess() == 100)) {
            throw new AssertionError("the instrument did not download");
        }
        // the take's clock runs on the computation scheduler: a take may end after 15 s
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            RecyclerView list = instruments.findViewById(R.id.rv);
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                if (instruments.getCurInstrumentConfig().getName().contentEquals(((TextView) item.findViewById(R.id.txt_start)).getText())) {
                    item.performClick();
                }
            }
            TextView status = instruments.findViewById(R.id.txt_status_description);
            if (!waitFor(() -> "点击完成".contentEquals(status.getText()))) {
                throw new AssertionError("the take did not start");
            }
            for (int second = 0; second < 16; second++) {
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
                waitFor(() -> false, 50);
            }
        } finally {
            RxJavaHooks.setOnComputationScheduler(null);
        }
        instruments.findViewById(R.id.start).performClick();
        return nextStarted();
    }

    /** The next activity the app starts. */
    public static Intent nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }
}
