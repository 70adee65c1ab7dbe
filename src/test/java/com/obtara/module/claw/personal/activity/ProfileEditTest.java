/*
 * Checks profile editing: a free nickname is saved and closes the editor, a taken one is refused,
 * and the info page reflects each edit. An emoji in the name is drawn as a picture, and a new head
 * photo reaches the profile header. setUp signs in a second user whose nickname the taken-name
 * test reuses, then signs in as me again. editNickname drives the nickname editor; the other tests
 * open the editor from the info page's rows through the started intent, or drive MainActivity's
 * lifecycle by hand.
 */
package com.obtara.module.claw.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;

import com.obtara.claw.login.Screens;
import com.obtara.common.res.span.DrawableSpan;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.claw.ClawScreens;
import com.obtara.module.claw.R;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;
import com.obtara.module.claw.personal.view.InfoLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Editing one's nickname: a free name is saved on the server and closes the screen; a taken one is refused; the info page shows each edit, and an emoji in the name as the app's emoji picture; a new head photo shows in the profile's header. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    /**
     * A fresh server per test, stopped afterwards.
     */
    private Backend backend;
    /**
     * The server's user object; tests read its fields to see what the app saved.
     */
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        Screens.freshProcess();
        me = Screens.signIn(backend, "13800000051", "旧名字");
        Screens.signIn(backend, "13800000052", "已有人用");
        me = Screens.signIn(backend, "13800000051", "旧名字");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Opens the nickname editor for me with the user info extra, types the name and taps the title
     * bar's right view to submit. The screen is returned so a test can check whether it closed.
     */
    private ChgUserinfoActivity editNickname(String nickname) {
        UserInfo info = new UserInfo();
        info.setUserid(me.id);
        info.setNickname(me.nickname);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChgUserinfoActivity.class)
                .putExtra(ChgUserinfoActivity.INTENT_INFO_TYPE, ChgUserinfoActivity.INFO_TYPE_NICKNAME)
                .putExtra("key_user_info", info);
        ChgUserinfoActivity screen = Robolectric.buildActivity(ChgUserinfoActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.nickname)).setText(nickname);
        ((MyTitleBar) screen.findViewById(R.id.title_bar)).getRightViewAndVisible().performClick();
        return screen;
    }

    @Test
    public void aFreeNicknameIsSaved() {
        ChgUserinfoActivity screen = editNickname("新名字");
        // A successful save closes the editor, so isFinishing marks the server's answer.
        assertTrue(Screens.waitFor(screen::isFinishing));
        assertEquals("新名字", me.nickname);
    }

    @Test
    public void aNewNicknameLeavesAnUnsetBirthdayUnset() {
        ChgUserinfoActivity screen = editNickname("新名字");
        assertTrue(Screens.waitFor(screen::isFinishing));
        assertEquals("新名字", me.nickname);
        // The birthday stays the empty string it had, so a nickname save does not send a default
        // birthday.
        assertEquals("", me.birthday);
    }

    @Test
    public void aTakenNicknameIsRefused() {
        ChgUserinfoActivity screen = editNickname("已有人用");
        // A wait whose condition is never true lets the refusal arrive; its result is ignored.
        Screens.waitFor(() -> false);
        // A refused name keeps the editor open and the server's nickname unchanged.
        assertFalse(screen.isFinishing());
        assertEquals("旧名字", me.nickname);
    }

    @Test
    public void theInfoPageShowsEditsAndTheNextEditKeepsThem() {
        UserInfo info = new UserInfo();
        info.setUserid(me.id);
        info.setNickname(me.nickname);
        PersonalInfoActivity page = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class).putExtra(PersonalInfoActivity.KEY_USER_INFO, info)).setup().get();

        page.findViewById(R.id.layout_introduction).performClick();
        // The row's click only starts an intent, so the editor is built from that started intent.
        ChgUserinfoActivity sign = Robolectric.buildActivity(ChgUserinfoActivity.class, Screens.nextStarted()).setup().get();
        ((EditText) sign.findViewById(R.id.signature)).setText("爱唱歌");
        ((MyTitleBar) sign.findViewById(R.id.title_bar)).getRightViewAndVisible().performClick();
        assertTrue(Screens.waitFor(sign::isFinishing));
        assertEquals("爱唱歌", me.signature);
        // The page's signature row must show the new text without being reopened.
        InfoLayout signature = page.findViewById(R.id.layout_introduction);
        assertTrue(Screens.waitFor(() -> "爱唱歌".equals(signature.getRightTextView().getText().toString())));

        // the nickname editor starts from the page's new state: the signature is sent again, not the old one
        page.findViewById(R.id.layout_nick_name).performClick();
        ChgUserinfoActivity name = Robolectric.buildActivity(ChgUserinfoActivity.class, Screens.nextStarted()).setup().get();
        ((EditText) name.findViewById(R.id.nickname)).setText("新名字");
        ((MyTitleBar) name.findViewById(R.id.title_bar)).getRightViewAndVisible().performClick();
        // Both fields are checked after the nickname edit, so the signature saved earlier is not
        // overwritten by an older value.
        assertTrue(Screens.waitFor(name::isFinishing));
        assertEquals("新名字", me.nickname);
        assertEquals("爱唱歌", me.signature);
    }

    @Test
    public void anEmojiInTheNicknameShowsAsTheAppsEmojiPicture() {
        // The server nickname is set with an emoji before the page opens, so the page gets it
        // through the extra.
        me.nickname = "旧名字😀";
        UserInfo info = new UserInfo();
        info.setUserid(me.id);
        info.setNickname(me.nickname);
        PersonalInfoActivity page = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class).putExtra(PersonalInfoActivity.KEY_USER_INFO, info)).setup().get();
        CharSequence shown = ((InfoLayout) page.findViewById(R.id.layout_nick_name)).getRightTextView().getText();
        assertEquals("旧名字😀", shown.toString());
        // The text stays equal to the plain name, but exactly one DrawableSpan covers the string,
        // and that span draws the emoji.
        assertTrue(shown instanceof Spanned && ((Spanned) shown).getSpans(0, shown.length(), DrawableSpan.class).length == 1);
    }

    @Test
    public void aNewHeadPhotoShowsInTheProfileHeader() throws Exception {
        ClawScreens.messageServiceBindable();
        // Main is reached by its router path, and the controller is kept so its lifecycle can be
        // stepped through later.
        ARouter.getInstance().build("/claw/main").navigation(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, Screens.nextStarted()).setup();
        main.get().findViewById(R.id.imageViewMe).performClick();
        assertTrue(Screens.waitFor(() -> main.get().findViewById(R.id.img_head_photo) != null));
        ImageView head = main.get().findViewById(R.id.img_head_photo);
        head.performClick();
        // The header click starts the preview screen, built here from the started intent.
        PersonalPreviewImageActivity preview = Robolectric.buildActivity(PersonalPreviewImageActivity.class, Screens.nextStarted()).setup().get();
        // 更换头像: a picture from the album, cropped, as the picker hands it back
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg");
        // An 8×8 JPEG at quality 90 is written to the cache so the picker result names a real
        // file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker's result is given straight to onActivityResult. The Parcelable cast picks
        // putExtra's Parcelable overload for the ImageBean holding the file path.
        preview.onActivityResult(PersonalPreviewImageActivity.HEADPHOTO_PICKED_FROM_GALLERY, Activity.RESULT_OK,
                new Intent().putExtra("cropPath", (Parcelable) new ImageBean().setImagePath(photo.getPath())));
        assertTrue(Screens.toastShown("头像更换成功"));

        // back on 我的, the header shows the new picture
        preview.finish();
        // Pausing, stopping, restarting and resuming brings the profile back to the front, which
        // is when the header shows the new photo.
        main.pause().stop().restart().resume();
        // A GradientDrawable counts as no loaded photo, so the wait needs a drawable of some other
        // kind.
        assertTrue(Screens.waitFor(() -> head.getDrawable() != null && !(head.getDrawable() instanceof GradientDrawable)));
    }
}
