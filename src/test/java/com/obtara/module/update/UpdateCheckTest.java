/*
 * Checks the in-app update flow against a local backend that already lists a newer release,
 * version 999, with its notes and APK bytes. The backend is started, a user is signed in and the
 * release is registered before the main screen opens, so the version check sees that release. The
 * test waits for the offer dialog to show the release notes and confirms it. It then waits for the
 * downloaded file to reach the APK's full size, compares its bytes, and expects an activity
 * started with the APK MIME type.
 */
package com.obtara.module.update;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.obtara.claw.login.Screens;
import com.obtara.common.res.R;
import com.obtara.module.claw.ClawScreens;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;
import backend.calls.MiscCalls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A newer version on the server is offered on the main screen; "update now" downloads its APK. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private Backend backend;
    /**
     * A small payload: its MD5 names the file the download must produce, and its length and bytes
     * are what the file is checked against.
     */
    private final byte[] apk = "PK-new-claw-apk".getBytes(StandardCharsets.UTF_8);

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        Screens.freshProcess();
        Screens.signIn(backend, "13800000071", "用户");
        MiscCalls.release(backend, 999, "修复了一些问题", apk);
        // Storage permissions are granted so the download can write its file outside the app's
        // private directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aNewVersionIsOfferedAndDownloaded() throws Exception {
        ClawScreens.openMain();
        // A one-slot array lets the waiting lambda keep the dialog it found, since the lambda
        // cannot assign a local variable.
        Dialog[] offer = new Dialog[1];
        // Polls until the latest dialog is showing and its content text equals the release notes,
        // so an earlier or unrelated dialog does not pass.
        assertTrue(Screens.waitFor(() -> (offer[0] = ShadowDialog.getLatestDialog()) != null && offer[0].isShowing()
                && offer[0].findViewById(R.id.dialog_content_text) != null
                && "修复了一些问题".equals(((TextView) offer[0].findViewById(R.id.dialog_content_text)).getText().toString())));
        offer[0].findViewById(R.id.confirm_btn).performClick();

        // The expected file is located by the MD5 of the published bytes, the same key the app
        // uses to name the download.
        File file = AppFileUtils.getApkFile(MiscCalls.md5(apk));
        // Waiting for the full length before reading keeps a partly written file from failing the
        // byte comparison.
        assertTrue(Screens.waitFor(() -> file.isFile() && file.length() == apk.length));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // the downloaded APK goes to the system installer
        assertTrue(Screens.waitFor(() -> {
            // Each call takes the next started intent off the queue, so the poll walks past other
            // started screens until one carries the APK MIME type.
            android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && "application/vnd.android.package-archive".equals(next.getType());
        }));
    }
}
