/*
 * Drives the share module under Robolectric: a ShareService looked up through ARouter opens panels
 * for work 7001. The tests click channels and check the clipboard, toasts, started intents and
 * rows written to the media table. setUp stores the work on the backend, serves 64000 bytes for
 * any /media/ path and builds the client WorkInfo from the same map. It also registers MediaTable
 * as the MediaStore provider and makes ShareActivity AppManager's current activity. The video
 * tests wait for the download and export to insert rows, read back through awaitSaved.
 */
package com.obtara.module.share;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.obtara.claw.douyinapi.DouYinEntryActivity;
import com.obtara.common.sdk.social.core.SocialDelegateActivity;
import com.alibaba.android.arouter.routes.RouteIndex;
import com.google.gson.Gson;
import com.jess.arms.integration.AppManager;
import com.obtara.common.sdk.social.core.SocialManager;
import com.obtara.common.sdk.social.platform.Platform;
import com.obtara.common.sdk.support.listener.OauthListener;
import com.obtara.common.service.claw.bean.UserMoment;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.common.service.share.service.ShareListener;
import com.obtara.common.service.share.service.ShareService;
import com.obtara.module.claw.ClawTestApp;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.obtara.module.share.dialog.LoadingDialog;
import com.obtara.module.share.dialog.VideoShareDialog;
import com.obtara.module.share.module.WxShareModule;
import com.obtara.module.share.restructure.display.CenterShareDialog;
import com.obtara.module.share.restructure.display.ShareDialog;
import com.obtara.module.share.test.ShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.calls.PlayCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A work is shared: the panel offers the link and video channels, the link comes from the server,
 * the social channels reach the SDK stand-ins (no QQ/WeChat/Weibo on this phone), and a video
 * channel is offered only when its app is installed; then the work's video is downloaded from the
 * server and saved to the device's media.
 */
@RunWith(RobolectricTestRunner.class)
// a phone-sized screen: the video's end card is drawn through a drawing cache no larger than the screen
@Config(application = Application.class, qualifiers = "w411dp-h891dp-xxhdpi")
public class ShareFlowTest {
    /** The device's media table (as on the app's target, Android 10: a video's file path is taken). */
    public static class MediaTable extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates and the test read the same list;
         * setUp clears it because it outlives each test.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Returns no cursor: the tests only insert into this table and read the rows list
         * directly.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) { return null; }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        /**
         * Each insert appends the values and answers a uri ending in the new row count, so the
         * first saved video gets 1 and the second 2.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Backend backend;
    private ShareActivity host;
    private WorkInfo workInfo;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        // Route index set up before the ARouter lookups the tests make.
        RouteIndex.prepare(RuntimeEnvironment.getApplication());
        // Returns the Application that SocialManager is then initialised with.
        Application app = ClawTestApp.start(backend, "13800000021");
        SocialManager.getInstance().init(app);
        // Reports external storage as mounted so the export and save paths find storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 64000 bytes: 4 s of video as the engine measures media it cannot decode
        backend.registerPath("/media/", call -> new byte[64000]);
        Map<String, Object> work = new LinkedHashMap<>();
        work.put("workid", "7001");
        work.put("title", "小星星");
        work.put("playType", 1);
        // Points at this backend's /media/ handler, so downloading the work yields the 64000
        // bytes.
        work.put("media", backend.url() + "/media/7001.mp4");
        work.put("song", Map.of("songid", "1001", "name", "小星星"));
        // The author is a different user, looked up by phone, from the one signed in, so the
        // shared work is another user's.
        work.put("user", Map.of("userid", backend.store.userByPhone("13800000022").id, "nickname", "作者", "uniqid", "u22"));
        work.put("meta", Map.of("videoWidth", 720, "videoHeight", 1280));
        PlayCalls.state(backend).works.put("7001", work);
        // Serialised with the backend's Gson and read back with a plain one, so the client holds
        // the same work the server stores.
        workInfo = new Gson().fromJson(backend.gson.toJson(work), WorkInfo.class);
        MediaTable.rows.clear();
        // Registers MediaTable under the MediaStore authority, so videos saved to the device's
        // media land in its rows.
        Robolectric.setupContentProvider(MediaTable.class, MediaStore.AUTHORITY);
        host = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // Made AppManager's current activity; tearDown removes it so the next test's host takes
        // its place.
        AppManager.getAppManager().addActivity(host);
        AppManager.getAppManager().setCurrentActivity(host);
    }

    @After
    public void tearDown() {
        AppManager.getAppManager().removeActivity(host);
        backend.stop();
    }

    @Test
    public void aWorksLinkComesFromTheServerAndSocialChannelsReachTheSdks() {
        List<Integer> clicked = new ArrayList<>();
        List<String> results = new ArrayList<>();
        // The same path lookup is used by each test that shares through the service.
        ShareService service = (ShareService) ARouter.getInstance().build("/share/service/ShareService").navigation();
        service.share(new ShareModel(host, ShareModel.USER_WORK).setWorkInfo(workInfo)
                .setOnChannelClickListener(clicked::add).setShareListener(new ShareListener() {
                    @Override public void onComplete() { results.add("complete"); }
                    @Override public void onError() { results.add("error"); }
                    @Override public void onCancel() { results.add("cancel"); }
                }));
        ShareDialog panel = await(ShareDialog.class);
        RecyclerView links = panel.findViewById(R.id.recycler_view);
        // A user work gets seven link channels and four video channels.
        assertEquals(7, links.getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) panel.findViewById(R.id.recycler_view_video)).getAdapter().getItemCount());

        click(links, "复制链接");
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // the server's share page (the app caches the answer a minute: an earlier test's server may have given it)
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().matches(".*http://127.0.0.1:\\d+/share/work\\?workid=7001"));

        // Neither app is installed: each click is reported as a channel click and then as an
        // error, while copy link gives no result callback.
        click(links, "QQ");
        click(links, "微信");
        assertEquals(List.of(ShareModel.COPY_LINK, ShareModel.QQ, ShareModel.WE_CHAT), clicked);
        assertEquals(List.of("error", "error"), results);
        assertEquals("您还没有安装微信", lastToast());
    }

    @Test
    public void aTextOnlyMomentIsShared() {
        // a moment with text and no photos: its photo list comes as an empty list
        workInfo.setUserMoment(new Gson().fromJson("{\"photos\":[],\"text\":\"今天来唱歌\"}", UserMoment.class));
        ShareService service = (ShareService) ARouter.getInstance().build("/share/service/ShareService").navigation();
        // A moment share still copies the work's share link.
        service.share(new ShareModel(host, ShareModel.DYNAMIC).setWorkInfo(workInfo));
        click(await(ShareDialog.class).findViewById(R.id.recycler_view), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/share/work?workid=7001"));
    }

    @Test
    public void theVideoIsSavedToTheDeviceAndAVideoAppChannelNeedsItsApp() throws Exception {
        // Storage permissions are granted so saving the video proceeds without asking.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShareService service = (ShareService) ARouter.getInstance().build("/share/service/ShareService").navigation();
        service.share(new ShareModel(host, ShareModel.USER_WORK).setWorkInfo(workInfo));
        RecyclerView videos = await(ShareDialog.class).findViewById(R.id.recycler_view_video);
        // The directory exported videos go to, checked as the saved file's parent and counted
        // below.
        File exports = AppFileUtils.getExportVideoDir();

        click(videos, "保存相册");
        ContentValues saved = awaitSaved(1);
        // The row's DATA column holds the saved file's path.
        File video = new File(saved.getAsString(MediaStore.Video.Media.DATA));
        assertEquals(exports, video.getParentFile());
        // The exported file keeps the 64000 bytes that were downloaded.
        assertEquals(64000, video.length());
        // Duration: the work's 4000 ms plus the 3000 ms end card gives 7000 ms.
        assertEquals("the work's 4 s and the 3 s end card", 7000L, (long) saved.getAsLong(MediaStore.Video.Media.DURATION));
        waitFor(() -> ShadowToast.getLatestToast() != null && "视频已保存到相册".equals(lastToast()));

        // Without the app installed the channel only shows a toast and exports nothing, so the
        // export count stays at 1.
        click(videos, "抖音");
        assertEquals("您还没有安装抖音", lastToast());
        assertEquals(1, count(exports));
        // Installing a package under that name lets the channel proceed, saving a second row and a
        // second export.
        PackageInfo douyin = new PackageInfo();
        douyin.packageName = "com.ss.android.ugc.aweme";
        shadowOf(host.getPackageManager()).installPackage(douyin);
        click(videos, "抖音");
        assertEquals(64000, new File(awaitSaved(2).getAsString(MediaStore.Video.Media.DATA)).length());
        assertEquals(2, count(exports));

        // the video goes to Douyin's SDK through the social page; Douyin's reply comes back through its entry page
        // the app's Douyin wrapper (app/aweme/share) asks the SDK, which finds no Douyin that can take it
        Platform douyinSdk = SocialManager.getInstance().getPlatform(8);
        // The platform's listener is wrapped: completions still reach the original launcher,
        // errors are recorded by action.
        OauthListener<Object> launcher = douyinSdk.getPlatformActionListener();
        List<Integer> errors = new ArrayList<>();
        douyinSdk.setPlatformActionListener(new OauthListener<Object>() {
            @Override public void onComplete(Platform platform, int action, Object data) { launcher.onComplete(platform, action, data); }
            @Override public void onError(Platform platform, int action, Throwable error) { errors.add(action); }
            @Override public void onCancel(Platform platform, int action) { }
        });
        // The social page is built from the intent the channel started, and its setup runs the SDK
        // call.
        Robolectric.buildActivity(SocialDelegateActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // Two errors, in this order: not installed, then not supported.
        assertEquals(List.of(Platform.ACTION_NOT_INSTALL, Platform.ACTION_NOT_SUPPORT), errors);
        // A reply with that type and error code 0 goes to the entry page, which finishes and shows
        // the success toast.
        Intent reply = new Intent(host, DouYinEntryActivity.class).putExtra(BaseResp.KEY_TYPE, 4).putExtra(BaseResp.KEY_ERROR_CODE, 0);
        assertTrue(Robolectric.buildActivity(DouYinEntryActivity.class, reply).setup().get().isFinishing());
        assertEquals("分享成功", lastToast());
    }

    @Test
    public void aVideoForWeChatIsSavedThenItsDialogOpensWeChat() {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // WeChat is installed and given a launcher activity, so the intent that opens it resolves
        // to its package.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(host.getPackageManager()).installPackage(weChat);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.tencent.mm";
        launcher.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm"), launcher);
        ShareService service = (ShareService) ARouter.getInstance().build("/share/service/ShareService").navigation();
        service.share(new ShareModel(host, ShareModel.USER_WORK).setWorkInfo(workInfo));
        click(await(ShareDialog.class).findViewById(R.id.recycler_view_video), "微信");
        // The video is saved first; the loading dialog shown during the download is checked after.
        awaitSaved(1);
        // Searched among all shown dialogs rather than taken as the latest one.
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog).findFirst().get();
        assertEquals("视频下载中…", ((TextView) loading.findViewById(R.id.loading_message)).getText().toString());

        VideoShareDialog saved = await(VideoShareDialog.class);
        assertEquals("视频已保存到相册，打开微信即可分享", ((TextView) saved.findViewById(R.id.new_share_save_video_desc_tv)).getText().toString());
        // The jump button starts the app's launcher and closes the dialog.
        saved.findViewById(R.id.new_share_jump_now).performClick();
        assertEquals("com.tencent.mm", shadowOf(host).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(!saved.isShowing());
    }

    /**
     * Waits until exactly count rows exist, then checks the last is an mp4 and returns it; a call
     * with 2 relies on the first save having landed.
     */
    private static ContentValues awaitSaved(int count) {
        waitFor(() -> MediaTable.rows.size() == count);
        assertEquals("video/mp4", MediaTable.rows.get(count - 1).getAsString(MediaStore.Video.Media.MIME_TYPE));
        return MediaTable.rows.get(count - 1);
    }

    @Test
    public void theShareScreensButtonsOpenThePanels() {
        host.findViewById(R.id.share_test_dialog).performClick();
        // The test screen's first button shows a centred panel directly, without the share
        // service.
        CenterShareDialog center = (CenterShareDialog) ShadowDialog.getLatestDialog();
        assertEquals(7, ((RecyclerView) center.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        center.dismiss();

        host.findViewById(R.id.share_test_h5).performClick();
        ShareDialog panel = await(ShareDialog.class);
        assertEquals(7, ((RecyclerView) panel.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        panel.dismiss();

        // the test screen's moment share has no moment: a moment's share stops before the panel
        host.findViewById(R.id.share_test_dynamic).performClick();
        // Runs pending main-thread work so any panel the moment share would open has been shown.
        ShadowLooper.idleMainLooper();
        // The latest dialog is still the dismissed panel, showing that no new one opened.
        assertTrue(ShadowDialog.getLatestDialog() == panel && !panel.isShowing());
    }

    @Test
    public void aWeexPageSharesAWorkByItsId() {
        WxShareModule module = new WxShareModule();
        // The module takes the share as JSON and finds the work on the server by its id.
        module.setShare("{\"workid\":\"7001\",\"type\":\"work\",\"clksrc\":\"h5\",\"loc\":\"page\"}");
        ShareDialog panel = await(ShareDialog.class);
        assertEquals("分享作品视频至", ((TextView) panel.findViewById(R.id.share_video_title)).getText().toString());
    }

    /**
     * Polls until the latest dialog is of the wanted type and showing, then casts it.
     */
    private <T extends Dialog> T await(Class<T> type) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /**
     * Fails the test with timed out when the shared waiter gives up.
     */
    private static void waitFor(BooleanSupplier condition) {
        assertTrue("timed out", com.obtara.claw.login.Screens.waitFor(condition));
    }

    /** Clicks the channel with this label, as the panel binds it. */
    private void click(RecyclerView row, String label) {
        RecyclerView.Adapter adapter = row.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a fresh holder made outside the list, with view type 0
            // for every row, so channels not laid out on screen can still be found and clicked.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(host), 0);
            adapter.bindViewHolder(holder, i);
            if (label.equals(((TextView) holder.itemView.findViewById(R.id.share_item_name)).getText().toString())) {
                holder.itemView.performClick();
                // Runs the click's posted work before the caller asserts.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Thrown when no bound row carries the label, naming it.
        throw new AssertionError("no channel " + label);
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        // The toast must have a custom view holding the common text id, or this read fails.
        View text = toast.getView().findViewById(com.obtara.common.res.R.id.text);
        return ((TextView) text).getText().toString();
    }

    /** The exported videos (the export's temporary sound tracks, "<video>+1.aac", stay beside them until the VM ends). */
    private static int count(File dir) {
        // Only .mp4 names count, leaving out the .aac tracks; list gives null when the directory
        // is absent, counted as 0.
        String[] names = dir.list((folder, name) -> name.endsWith(".mp4"));
        return names == null ? 0 : names.length;
    }
}
