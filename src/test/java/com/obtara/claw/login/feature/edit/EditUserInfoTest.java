/*
 * One backend serves the whole class: it is started in @BeforeClass after the crash handler is in
 * place and stopped after the last test, while each test gets fresh process state. A test signs a
 * backend user in with an empty nickname and opens the editor with an Intent carrying a UserInfo
 * under "user_info". It drives the editor's views, then checks the backend's Store.User record,
 * which the server updates when the app saves.
 */
package com.obtara.claw.login.feature.edit;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.obtara.claw.login.R;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.module.album.mvp.ui.activity.ImageDataCustomeActivity;
import com.obtara.common.service.claw.bean.UserInfo;

import com.obtara.claw.login.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import backend.Backend;
import backend.Store;

import static com.obtara.claw.login.Screens.signIn;
import static com.obtara.claw.login.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new user's profile editor (/login/edit): a random nickname from the server, a gender, saved to the server. */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoTest {
    @Before
    public void freshProcess() {
        Screens.freshProcess();
    }

    /**
     * Shared by both tests; each signs in a different phone, so their users do not mix.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Installed before the backend starts and before any application exists for this class.
        Screens.keepJvmOnCrash();
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void aRandomNicknameGenderAndBirthdayAreSaved() {
        // The empty nickname makes this user look like a new one whose profile is still to be
        // filled in.
        Store.User user = signIn(backend, "13600001111", "");
        UserInfo info = new UserInfo();
        info.setUserid(user.id);
        info.setHeadphoto(user.headphoto);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivity.class).putExtra("user_info", info);
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class, intent).setup().get();

        edit.findViewById(R.id.random_nickname).performClick();
        EditText nickname = edit.findViewById(R.id.nickname_et);
        // The random nickname comes back from the server on a background thread, so the looper is
        // run until the field fills.
        assertTrue(waitFor(() -> nickname.getText().length() > 0));
        String chosen = nickname.getText().toString();
        // The male option is what the server later stores as gender "1".
        edit.findViewById(R.id.layout_man).performClick();
        edit.findViewById(R.id.edit_birthday).performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 5 is June and the label reads 1995-06-20.
        birthday.updateDate(1995, 5, 20);
        birthday.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> ((android.widget.TextView) edit.findViewById(R.id.edit_birthday)).getText().toString().startsWith("1995-06-20")));
        edit.findViewById(R.id.confirm_btn).performClick();

        // saved: the editor then opens the main screen (claw's, and closes on its arrival)
        assertTrue(Screens.toastShown("设置成功"));
        // The success toast shows only after the save, so the backend's record already holds the
        // new values.
        assertEquals(chosen, user.nickname);
        assertEquals("1", user.gender);
        assertEquals("1995-06-20", user.birthday);
    }

    @Test
    public void aPhotoFromTheAlbumBecomesTheAvatar() throws Exception {
        Store.User user = signIn(backend, "13600002222", "");
        UserInfo info = new UserInfo();
        info.setUserid(user.id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivity.class).putExtra("user_info", info);
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class, intent).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        edit.findViewById(R.id.head_img).performClick();
        // The album option is a text in the dialog that opens on the avatar tap.
        assertTrue(Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
        Intent picker = Screens.nextStarted();
        assertEquals(ImageDataCustomeActivity.class.getName(), picker.getComponent().getClassName());
        // the picker (ImagePickerTest) hands back the cropped photo
        File photo = new File(edit.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40×40 PNG is written to a file; later its bytes are compared with what the server
            // serves.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The photo is delivered as the picker's result would be: an ImageBean under "cropPath"
        // holding the file's path.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("cropPath", new ImageBean().setImagePath(photo.getPath())));

        ((EditText) edit.findViewById(R.id.nickname_et)).setText("新头像");
        edit.findViewById(R.id.confirm_btn).performClick();
        assertTrue(waitFor(() -> user.headphoto.contains("?v="))); // set by the upload
        // The served avatar must match the picked file byte for byte.
        try (java.io.InputStream served = new java.net.URL(backend.url() + "/user/headphoto/" + user.id).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), served.readAllBytes());
        }
    }
}
