/*
 * Drives the sticker store from four angles. It adds a package and checks it was bought and
 * downloaded once. It checks a store answer that carries only its package list. It checks that a
 * failed download leaves the add button usable, and that a zip whose first entries are a folder
 * gets unpacked. Each test signs in, opens the main screen and navigates by route to
 * /claw/emotionstore. Every started screen is built from the intent that Screens.nextStarted
 * returns. A tapped row opens the detail screen, whose add_package label is watched for 添加 and
 * then 已添加. Backend answers are replaced per test through register or registerPath.
 */
package com.obtara.module.claw.emoji.ui;

import android.Manifest;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.Screens;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.module.claw.ClawScreens;
import com.obtara.module.claw.R;
import com.obtara.module.claw.emotion.EmotionFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Store;
import backend.calls.StickerCalls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sticker store (/claw/emotionstore, from the main screen): a package opened from the list is added (a free one is bought) and downloaded once; 我的 opens the manager. */
@RunWith(RobolectricTestRunner.class)
public class StickerStoreTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        Screens.freshProcess();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aPackageIsAddedAndDownloaded() {
        Store.User me = Screens.signIn(backend, "13800000181", "表情控");
        // Granted through the application's Robolectric shadow, so checks for both
        // external-storage permissions pass in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ClawScreens.openMain(); // its user-data sync (a service) has not run: the package is added before it
        ARouter.getInstance().build("/claw/emotionstore").navigation(RuntimeEnvironment.getApplication());
        // Robolectric records a started activity instead of launching it, so the store is built
        // here from the recorded intent, extras included.
        EmotionStoreActivity store = Robolectric.buildActivity(EmotionStoreActivity.class, Screens.nextStarted()).setup().get();
        RecyclerView list = store.findViewById(R.id.recyclerview);
        // More than one child means the header and at least one package row are laid out.
        assertTrue(Screens.waitFor(() -> list.getChildCount() > 1));
        // The 表情商店 title must be laid out with a real height, not merely present in the view tree.
        assertTrue(Screens.findShown(store.getWindow().getDecorView(), "表情商店").getHeight() > 0);
        // the first row after the header
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        // The package's title is kept so the same package can be found in EmotionManager after it
        // is added.
        String name = ((TextView) row.itemView.findViewById(R.id.title)).getText().toString();
        assertNotNull("添加 stands on a colour of its own", row.itemView.findViewById(R.id.add_package).getBackground());
        // The tap starts the detail screen, whose intent is the next one nextStarted hands back.
        row.itemView.performClick();

        EmotionDetailActivity detail = Robolectric.buildActivity(EmotionDetailActivity.class, Screens.nextStarted()).setup().get();
        // the button takes taps once the package's state is worked out (in the background): 添加
        TextView add = detail.findViewById(R.id.add_package);
        assertTrue(Screens.waitFor(() -> "添加".equals(add.getText().toString())));
        add.performClick();
        // the screen shows the package added, once: the free package's purchase answer alone downloads it
        assertTrue(Screens.waitFor(() -> add.isShown() && "已添加".equals(add.getText().toString())));
        // Exactly one local package carries this name; a count of two would mean the package was
        // added twice.
        assertEquals(1, EmotionManager.getInstance().emotionPackages.stream().filter(p -> name.equals(p.getName())).count());
        // The backend records exactly one owned package for this user, so the purchase went out
        // once.
        assertEquals(1, StickerCalls.state(backend).owned.get(me.id).size());
        // the download's flag is where the package's state is read, so it counts as downloaded
        assertTrue(EmotionManager.isPackageDownloaded(EmotionManager.getInstance().emotionPackages.stream().filter(p -> name.equals(p.getName())).findFirst().get()));

        // the store's manager entry opens the manager
        Screens.tap(store.getWindow().getDecorView(), "我的");
        // The tap is made on the store's window, and the next started intent must target
        // AddEmotionManagerActivity.
        assertEquals(AddEmotionManagerActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aStoreWithoutRecommendationsListsItsPackages() {
        // Replaces the store call so its answer is only emopa, the full package list from the
        // backend's sticker state.
        backend.register("chat.chatemoji.getallsmilepaster", call -> Map.of("emopa", new ArrayList<>(StickerCalls.state(backend).packages.values())));
        Screens.signIn(backend, "13800000182", "表情控");
        ClawScreens.openMain();
        ARouter.getInstance().build("/claw/emotionstore").navigation(RuntimeEnvironment.getApplication());
        EmotionStoreActivity store = Robolectric.buildActivity(EmotionStoreActivity.class, Screens.nextStarted()).setup().get();
        RecyclerView list = store.findViewById(R.id.recyclerview);
        // Exactly two rows, and position 0 already holds a package title. In the first test,
        // position 0 is taken by the header.
        assertTrue(Screens.waitFor(() -> list.getChildCount() == 2));
        assertEquals("猫爪日常", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aFailedDownloadCanBeTriedAgain() {
        Screens.signIn(backend, "13800000184", "表情控");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ClawScreens.openMain();
        // the package zip does not come down
        AtomicBoolean failed = new AtomicBoolean();
        // Answers every request under /emoji/. The zip path ending in /motionpackage fails with an
        // ApiError, and anything else gets an empty body.
        backend.registerPath("/emoji/", call -> {
            if (call.action.endsWith("/motionpackage")) {
                failed.set(true);
                throw new Backend.ApiError("ZIP", "下载失败");
            }
            return new byte[0];
        });
        ARouter.getInstance().build("/claw/emotionstore").navigation(RuntimeEnvironment.getApplication());
        EmotionStoreActivity store = Robolectric.buildActivity(EmotionStoreActivity.class, Screens.nextStarted()).setup().get();
        RecyclerView list = store.findViewById(R.id.recyclerview);
        assertTrue(Screens.waitFor(() -> list.getChildCount() > 1));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        EmotionDetailActivity detail = Robolectric.buildActivity(EmotionDetailActivity.class, Screens.nextStarted()).setup().get();
        TextView add = detail.findViewById(R.id.add_package);
        assertTrue(Screens.waitFor(() -> "添加".equals(add.getText().toString())));
        add.performClick();
        // after the failed download 添加 is back and takes a tap again
        assertTrue(Screens.waitFor(() -> failed.get() && add.isShown() && add.isClickable() && "添加".equals(add.getText().toString())));
    }

    @Test
    public void aPackageZipWithAFolderIsUnpacked() throws Exception {
        Screens.signIn(backend, "13800000185", "表情控");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ClawScreens.openMain();
        // the zip as an archiver on a Mac makes it: a folder entry and a file in it come first
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : new String[]{"__MACOSX/", "__MACOSX/._1.png", "1.png", "emopaname"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.endsWith("/") ? new byte[0] : name.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        // Only the /motionpackage request gets this zip; other /emoji/ requests get an empty body.
        backend.registerPath("/emoji/", call -> call.action.endsWith("/motionpackage") ? bytes.toByteArray() : new byte[0]);
        ARouter.getInstance().build("/claw/emotionstore").navigation(RuntimeEnvironment.getApplication());
        EmotionStoreActivity store = Robolectric.buildActivity(EmotionStoreActivity.class, Screens.nextStarted()).setup().get();
        RecyclerView list = store.findViewById(R.id.recyclerview);
        // the second package: the first one's test keeps count of it
        assertTrue(Screens.waitFor(() -> list.getChildCount() > 2));
        // Position 2 is the second package row after the header.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        EmotionDetailActivity detail = Robolectric.buildActivity(EmotionDetailActivity.class, Screens.nextStarted()).setup().get();
        TextView add = detail.findViewById(R.id.add_package);
        assertTrue(Screens.waitFor(() -> "添加".equals(add.getText().toString())));
        add.performClick();
        assertTrue(Screens.waitFor(() -> "已添加".equals(add.getText().toString())));
        // The unpacked 1.png must sit directly in the folder that EmotionFiles gives for meowmeow.
        assertTrue(new File(EmotionFiles.getEmotionFile("meowmeow"), "1.png").exists());
    }
}
