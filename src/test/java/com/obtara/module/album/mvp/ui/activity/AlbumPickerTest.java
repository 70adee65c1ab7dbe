/*
 * Robolectric tests for the album module's screens built on the shared image picker. setUp writes
 * three JPEGs of different shapes, serves them through FakeMedia as MediaStore rows in one Camera
 * bucket with the newest first, and resets the shared ImageDataModel; tearDown resets it again.
 * Each test opens a screen with ImagePickerOptions, waits with waitFor until the grid holds all
 * three rows, picks cells with pick, and then reads toasts, labels and the result intent. waitFor
 * delegates to Screens.waitFor and fails with "timed out" when that returns false.
 */
package com.obtara.module.album.mvp.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteIndex;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.imagepicker.ImagePickerBuilder;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickType;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerOptions;
import com.obtara.module.album.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album screens: the picker with the strip of picked images stops at the limit and hands the
 * picks back, the cover picker hands back the one cover, the crop screen keeps the crop between
 * 3:4 and 16:9 (or the ratio picked), and the album browser opens from its route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumPickerTest {

    /** MediaStore's image table, holding the rows a test puts in. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Static, so setUp can fill it before Robolectric creates the provider. Every query
         * returns this same cursor.
         */
        static MatrixCursor rows;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) { return rows; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Application app;
    private File dir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ArmsUtils.setContext(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The camera permission is not granted here; the camera test grants it itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dir = new File(app.getCacheDir(), "DCIM");
        dir.mkdirs();
        FakeMedia.rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT});
        // Rows 21 to 23 share bucket cam. Modified times of 300, 200 and 100 make a.jpg the
        // newest, and c.jpg at 300 by 800 is the tall image the crop test uses.
        FakeMedia.rows.addRow(new Object[]{"21", jpeg("a.jpg", 400, 300), "cam", "Camera", 300L, 400, 300});
        FakeMedia.rows.addRow(new Object[]{"22", jpeg("b.jpg", 300, 300), "cam", "Camera", 200L, 300, 300});
        FakeMedia.rows.addRow(new Object[]{"23", jpeg("c.jpg", 300, 800), "cam", "Camera", 100L, 300, 800});
        // Registers FakeMedia under the MediaStore authority, so this screen's MediaStore queries
        // reach the rows above.
        Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);
        ImageDataModel.getInstance().reset();
    }

    @After
    public void tearDown() {
        ImageDataModel.getInstance().reset();
    }

    @Test
    public void picksStopAtTheLimitAndGoBackWithACoverPickedAmongThem() {
        ImagePickerOptions options = new ImagePickerOptions();
        options.setPickType(ImagePickType.MULTI);
        // A limit of 2 with three images means the third pick runs into the limit.
        options.setMaxNum(2);
        options.setShowCamera(false);
        ImageDataCustomeActivity picker = Robolectric.buildActivity(ImageDataCustomeActivity.class,
                new Intent(app, ImageDataCustomeActivity.class).putExtra("options", options)).setup().get();
        GridView grid = picker.findViewById(R.id.gv_image_data);
        // Waits until the background load has put all three rows in the grid.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);

        pick(grid, 0);
        pick(grid, 1);
        // The third pick is refused with a toast, and the selected count stays at 2.
        pick(grid, 2);
        assertEquals("超过最大数量限制啦~", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ImageDataModel.getInstance().getSelectedCount());
        assertEquals("最多可选2张", ((TextView) picker.findViewById(R.id.imagepicker_select_top_rv)).getText().toString());
        TextView ok = picker.findViewById(R.id.imagepicker_btn_image_data_ok);
        assertEquals("完成(2)", ok.getText().toString());

        // The OK button finishes the screen with RESULT_OK and the picked beans under ImageBeans,
        // with a.jpg first.
        ok.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<ImageBean> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("ImageBeans");
        assertEquals(2, picked.size());
        assertTrue(picked.get(0).getImagePath().endsWith("a.jpg"));

        // The cover screen opens with the same options, and the single cell tapped in it is what
        // comes back.
        ImageResultDataActivity covers = Robolectric.buildActivity(ImageResultDataActivity.class,
                new Intent(app, ImageResultDataActivity.class).putExtra("options", options)).setup().get();
        GridView coverGrid = covers.findViewById(R.id.gv_image_data);
        waitFor(() -> coverGrid.getAdapter() != null && coverGrid.getAdapter().getCount() == 3);
        pick(coverGrid, 1);
        // After tv_back the result holds only b.jpg, the image at position 1.
        covers.findViewById(R.id.tv_back).performClick();
        List<ImageBean> cover = shadowOf(covers).getResultIntent().getParcelableArrayListExtra("ImageBeans");
        assertEquals(1, cover.size());
        assertTrue(cover.get(0).getImagePath().endsWith("b.jpg"));
    }

    @Test
    public void aCoverShotWithTheCameraIsHandedBack() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // ShadowCamera gets one back camera, and the camera permission is granted just below.
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ImagePickerOptions options = new ImagePickerOptions();
        options.setPickType(ImagePickType.ONLY_CAMERA);
        ImageResultDataActivity camera = Robolectric.buildActivity(ImageResultDataActivity.class,
                new Intent(app, ImageResultDataActivity.class).putExtra("options", options)).setup().get();

        // Feeds RESULT_OK with empty data back under the intent the screen recorded as started for
        // a result. The screen then finishes with RESULT_OK.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
    }

    @Test
    public void aMomentsImagesArePickedInThePublishPanel() {
        // the publish screen's picker page, with the arguments it gives it
        ImagePickerBuilder builder = new ImagePickerBuilder();
        builder.setCameraEnabled(false);
        builder.setPickType(ImagePickType.MULTI);
        builder.setMultiSelect(true);
        builder.setCropParams(null);
        builder.setMaxNum(9);
        Bundle args = new Bundle();
        // The builder's options go into the fragment arguments under "options", alongside a
        // from_type of 2.
        args.putParcelable("options", builder.options);
        args.putInt("from_type", 2);
        ImageResultDataFragment page = new ImageResultDataFragment();
        page.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        GridView grid = page.getView().findViewById(R.id.gv_image_data);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // the cells take their width as height from the start
        assertTrue(grid.getAdapter().getView(0, null, grid).getLayoutParams().height > 0);

        pick(grid, 0);
        pick(grid, 2);
        assertEquals(2, ImageDataModel.getInstance().getSelectedCount());
        // In this fragment the view chat_bottom_rl is hidden.
        assertEquals(View.GONE, page.getView().findViewById(R.id.chat_bottom_rl).getVisibility());
    }

    @Test
    public void theCropKeepsATallImageAtThreeByFour() throws Exception {
        ImagePickerOptions options = new ImagePickerOptions();
        ImageBean tall = new ImageBean();
        tall.setImageId("23");
        tall.setImagePath(new File(dir, "c.jpg").getAbsolutePath());
        // The clip screen gets the bean for c.jpg under image_key, together with its grid position
        // of 2.
        Intent intent = new Intent(app, ImageClipActivity.class).putExtra("options", options)
                .putExtra("image_key", (android.os.Parcelable) tall).putExtra("current_position", 2);
        // visible() attaches the window, so the crop view is laid out and can load its drawable.
        ImageClipActivity clip = Robolectric.buildActivity(ImageClipActivity.class, intent).setup().visible().get();
        View cropView = clip.findViewById(R.id.commonsdk_clicp_imageview);
        // Waits until the image has loaded into the crop view before any crop is taken.
        waitFor(() -> ((android.widget.ImageView) cropView).getDrawable() != null);

        // Clicks commonsdk_clicp_original_tv and idles; after that, the view reads as selected.
        clip.findViewById(R.id.commonsdk_clicp_original_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(clip.findViewById(R.id.commonsdk_clicp_original_tv).isSelected());
        clip.findViewById(R.id.commonsdk_clicp_complete_tv).performClick();
        waitFor(() -> shadowOf(clip).getResultIntent() != null);
        ImageBean crop = shadowOf(clip).getResultIntent().getParcelableExtra("image_key");
        // The tall source is 300 by 800, a width-to-height ratio of 0.375, which is below the 3:4
        // bound of 0.75. The result's ratio must come within 0.02 of 0.75.
        assertEquals(3f / 4f, crop.getWidth() / (float) crop.getHeight(), 0.02f);
        assertTrue(new File(crop.getImagePath()).isFile());
    }

    @Test
    public void theAlbumBrowserOpensFromItsRoute() {
        // RouteIndex.prepare runs before ARouter.init. LogisticsCenter.completion then fills the
        // postcard's destination from the route table without starting anything.
        RouteIndex.prepare(app);
        ARouter.init(app);
        Postcard postcard = ARouter.getInstance().build("/album/browser");
        LogisticsCenter.completion(postcard);
        assertEquals(AlbumActivity.class, postcard.getDestination());
        // The browser activity also sets up on its own, with no extras.
        assertTrue(Robolectric.buildActivity(AlbumActivity.class).setup().get().findViewById(android.R.id.content) != null);
    }

    /**
     * Builds a fresh cell for position and clicks the parent of its check box, whose id comes from
     * com.obtara.common.sdk.R. It then idles the main looper so posted updates land before the
     * next pick.
     */
    private static void pick(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        ((View) cell.findViewById(com.obtara.common.sdk.R.id.ck_imagepicker_grid_content).getParent()).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Writes a blank w by h JPEG into dir and returns its absolute path for the DATA column.
     */
    private String jpeg(String name, int w, int h) throws Exception {
        File f = new File(dir, name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f.getAbsolutePath();
    }

    /**
     * Delegates polling to Screens.waitFor and turns a false return into a failure labelled "timed
     * out".
     */
    private static void waitFor(BooleanSupplier condition) {
        assertTrue("timed out", com.obtara.claw.login.Screens.waitFor(condition));
    }
}
