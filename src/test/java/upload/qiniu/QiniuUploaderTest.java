/*
 * Runs under Robolectric against the local backend: it asks the backend for a crash-log upload
 * slot, writes a small file and passes it with the slot's two strings to QiniuUploader, then pumps
 * the main looper until the upload ends. The test passes only if the upload stream completes
 * without error, its last progress value is 1.0 and the backend holds the same bytes under the
 * crash-log key.
 */
package upload.qiniu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtara.module.upload.task.Cancelable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.calls.UploadCalls;
import rx.observers.TestSubscriber;

/** A file goes up to the cloud storage (here: the backend's upload host) under the slot and token the server gave, with its progress. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QiniuUploaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set inside the test and stopped in tearDown, so each test gets its own backend.
     */
    private Backend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aFileGoesUpUnderTheSlotTheServerGave() throws Exception {
        backend = Backend.startForApp();
        // a slot as the server hands them out (here the crash-log slots)
        JsonObject slot;
        try (InputStream in = new URL(backend.url() + "/index.php?ac=upload.work.getCrashLogQiniuToken&filenames=voice.spx").openStream()) {
            // The reply's slots are listed under result.a; one filename was asked for, so the
            // first entry is that file's slot.
            slot = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("result").getAsJsonArray("a").get(0).getAsJsonObject();
        }
        File file = tmp.newFile("voice.spx");
        Files.write(file.toPath(), "voice message".getBytes(StandardCharsets.UTF_8));

        // Never reports cancelled, so the upload always runs to the end.
        Cancelable running = new Cancelable() {
            @Override public void setCancelled(boolean cancelled) { }
            @Override public boolean isCancelled() { return false; }
        };
        TestSubscriber<Double> upload = new TestSubscriber<>();
        // The slot's "a" and "b" strings are passed in that order, as the server gave them.
        QiniuUploader.getInstance().createUploadObservable(running, file, slot.get("a").getAsString(), slot.get("b").getAsString()).subscribe(upload);
        await(upload);
        upload.assertNoErrors();
        upload.assertCompleted();
        // Progress is a fraction of the file; the last value must be 1.0 (within 0.001) once the
        // whole file is sent.
        assertEquals(1.0, upload.getOnNextEvents().get(upload.getOnNextEvents().size() - 1), 0.001);
        // The backend keeps the upload under "crash/voice.spx", the crash-log folder plus the
        // filename asked for.
        assertArrayEquals("voice message".getBytes(StandardCharsets.UTF_8), UploadCalls.state(backend).files.get("crash/voice.spx"));
    }

    /** The storage SDK answers on the main thread. */
    private static void await(TestSubscriber<Double> upload) {
        long end = System.currentTimeMillis() + 30000;
        // Stops on completion, on an error or after 30 s; on timeout nothing fails here, but
        // assertCompleted then fails.
        while (upload.getCompletions() == 0 && upload.getOnErrorEvents().isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // The 20 ms wait lets the upload's own threads post their replies before the next
            // looper pass.
            upload.awaitTerminalEvent(20, TimeUnit.MILLISECONDS);
        }
    }
}
