/*
 * Robolectric tests for the image picker screens. setUp writes real JPEG files to a cache folder
 * and registers FakeMedia as the MediaStore provider, so queries return three rows across two
 * buckets. It also resets the shared ImageDataModel singleton, and tearDown resets it again so
 * selections do not carry over between tests. Each test opens a PickActivity with
 * ImagePickerOptions under the "options" extra, polls the main looper until the background load
 * fills the grid, drives clicks, and then checks the model and the activity result. The crop test
 * follows the result from the crop screen back into the picker.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view;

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
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.R;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickType;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerCropParams;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerOptions;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.crop.ImageCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picker reads the device's images from MediaStore, shows them by folder, and hands back the
 * image the user picks (through the crop screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePickerTest {

    /** The concrete picker screens add only their bottom strip. */
    public static class PickActivity extends ImageDataBaseActivity {
        /**
         * Returning null supplies no bottom result view.
         */
        @Override
        public View getButtomSelectResultView() {
            return null;
        }
    }

    /** MediaStore's image table, holding the rows a test puts in. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Static, so setUp can fill it before Robolectric creates the provider. Rows are added
         * newest first, which is also the order the grid test expects.
         */
        static MatrixCursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores projection, selection and sort order: every query gets this same cursor with
            // all seven columns.
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private File dir;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArmsUtils.setContext(app);
        // Sets mounted external storage and grants the storage and camera permissions before any
        // screen opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The image files live under the app cache, and their absolute paths fill the DATA column.
        dir = new File(app.getCacheDir(), "DCIM");
        dir.mkdirs();
        // The columns use MediaStore.Images names: id, file path, bucket id, bucket name, modified
        // time, width and height.
        FakeMedia.rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT});
        // Two rows fall in bucket cam, named Camera, and one in shots. Modified times of 300, 200
        // and 100 make beach.jpg the newest.
        FakeMedia.rows.addRow(new Object[]{"11", jpeg("beach.jpg", 400, 300), "cam", "Camera", 300L, 400, 300});
        FakeMedia.rows.addRow(new Object[]{"12", jpeg("cat.jpg", 300, 300), "cam", "Camera", 200L, 300, 300});
        FakeMedia.rows.addRow(new Object[]{"13", jpeg("shot.jpg", 200, 400), "shots", "Screenshots", 100L, 200, 400});
        // Registers FakeMedia under the MediaStore authority, so content queries against
        // MediaStore resolve to it.
        Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);
        // ImageDataModel is a process-wide singleton. Resetting it here clears any selections and
        // results left by an earlier test.
        ImageDataModel.getInstance().reset();
    }

    @After
    public void tearDown() {
        ImageDataModel.getInstance().reset();
    }

    /**
     * Writes a blank RGB JPEG of w by h pixels with ImageIO, so the row's path points at a
     * decodable file, and returns that absolute path.
     */
    private String jpeg(String name, int w, int h) throws Exception {
        File f = new File(dir, name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f.getAbsolutePath();
    }

    /**
     * Opens the picker with the options under the "options" extra, then waits for the asynchronous
     * load.
     */
    private PickActivity openPicker(ImagePickerOptions options) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickActivity.class).putExtra("options", options);
        PickActivity picker = Robolectric.buildActivity(PickActivity.class, intent).setup().get();
        GridView grid = picker.findViewById(R.id.gv_image_data);
        // Polls up to 1500 times with a 20 ms sleep, about 30 seconds in all, idling the main
        // looper each round so posted results are delivered. It returns even if the grid is still
        // empty and leaves the failure to the caller's asserts.
        for (int i = 0; i < 1500 && (grid.getAdapter() == null || grid.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(picker.getMainLooper()).idle();
        }
        return picker;
    }

    @Test
    public void pickerShowsTheDevicesImagesNewestFirstByFolder() throws Exception {
        ImagePickerOptions options = new ImagePickerOptions();
        options.setPickType(ImagePickType.MULTI);
        options.setMaxNum(9);
        // With the camera off, the grid count is expected to equal the three rows.
        options.setShowCamera(false);
        PickActivity picker = openPicker(options);

        GridView grid = picker.findViewById(R.id.gv_image_data);
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(((ImageBean) grid.getAdapter().getItem(0)).getImagePath().endsWith("beach.jpg"));
        // The folder list puts the aggregate entry first with all 3 images, then Camera with 2,
        // then the Screenshots bucket with 1.
        List<com.obtara.common.sdk.picturealbum.imagepicker.data.ImageFloderBean> folders = ImageDataModel.getInstance().getFloderList();
        assertEquals("所有图片", folders.get(0).getFloderName());
        assertEquals(3, folders.get(0).getNum());
        assertEquals("Camera", folders.get(1).getFloderName());
        assertEquals(2, folders.get(1).getNum());
        assertEquals(1, folders.get(2).getNum());

        // Picking a cell numbers it and counts it on the OK button.
        View cell = grid.getAdapter().getView(1, null, grid);
        ((View) cell.findViewById(R.id.ck_imagepicker_grid_content).getParent()).performClick();
        assertEquals(1, ImageDataModel.getInstance().getSelectedCount());
        assertEquals("完成(1)", ((TextView) picker.findViewById(R.id.btn_image_data_ok)).getText().toString());
    }

    @Test
    public void aCroppedPickComesBackAsTheResult() throws Exception {
        ImagePickerOptions options = new ImagePickerOptions();
        options.setPickType(ImagePickType.SINGLE);
        options.setShowCamera(false);
        options.setNeedCrop(true);
        options.setCropParams(new ImagePickerCropParams(1, 1, 120, 120));
        PickActivity picker = openPicker(options);

        GridView grid = picker.findViewById(R.id.gv_image_data);
        View cell = grid.getAdapter().getView(0, null, grid);
        // In single pick with crop, tapping the image itself starts ImageCropActivity for a result
        // with request code 113. The next asserts read that request from the shadow.
        cell.findViewById(R.id.img_imagepicker_grid_content).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(ImageCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(113, crop.requestCode);

        // The crop screen is built from the exact intent the picker sent, so it gets the same
        // image and crop params.
        ImageCropActivity cropScreen = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
        // After this click a result is expected, and the loop below waits for it.
        cropScreen.findViewById(R.id.tv_back).performClick();
        // Same 30 second poll as openPicker, but waiting on the result intent instead of the grid.
        for (int i = 0; i < 1500 && shadowOf(cropScreen).getResultIntent() == null; i++) {
            Thread.sleep(20);
            shadowOf(cropScreen.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        String cropPath = shadowOf(cropScreen).getResultIntent().getStringExtra("cropPath");
        assertTrue(new File(cropPath).isFile());

        // Hands the crop screen's result back to the picker under the original request, the way
        // the system would after that screen finishes.
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        // The picker handles the crop result asynchronously, so this loop waits until the model
        // reports a result.
        for (int i = 0; i < 1500 && ImageDataModel.getInstance().getResultNum() == 0; i++) {
            Thread.sleep(20);
            shadowOf(picker.getMainLooper()).idle();
        }
        ImageBean picked = ImageDataModel.getInstance().getResultList().get(0);
        assertNotNull(picked);
        // The result keeps the original row's id of 11 but now points at the cropped file.
        assertEquals(cropPath, picked.getImagePath());
        assertEquals("11", picked.getImageId());
    }

    @Test
    public void aPhotoTakenInCameraOnlyModeComesBackAsTheResult() throws Exception {
        // Registers one back-facing camera with ShadowCamera for the camera-only mode.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ImagePickerOptions options = new ImagePickerOptions();
        options.setPickType(ImagePickType.ONLY_CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickActivity.class).putExtra("options", options);
        PickActivity picker = Robolectric.buildActivity(PickActivity.class, intent).setup().get();
        // Right after setup in camera-only mode, the picker is still open.
        assertFalse(picker.isFinishing());

        // the camera reports a taken photo; no folder was ever scanned in this mode
        picker.onActivityResult(112, Activity.RESULT_OK, new Intent());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result intent carries an ImageBeans list extra.
        assertNotNull(shadowOf(picker).getResultIntent().getParcelableArrayListExtra("ImageBeans"));
    }
}
