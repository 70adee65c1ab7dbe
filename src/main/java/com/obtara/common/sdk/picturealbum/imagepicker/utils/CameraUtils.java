/*
 * Holds static camera helpers. The takePhoto overloads create a target file, build a capture
 * intent that writes to it, and return its path straight away. The caller must keep that path and
 * later turn it into an ImageBean with getImageBeanByPath once the result arrives. hasCamera
 * reports whether a back-facing camera exists, and createImageFile names each shot from the
 * current time. Failures are caught inside: building the bean is only logged, while launching the
 * camera also shows a toast. Either way the method returns null.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.utils;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.R;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;

import java.io.File;

public class CameraUtils {

    /**
     * Returns null for a null or empty path, or when reading the file or its EXIF data throws.
     */
    public static @Nullable
    ImageBean getImageBeanByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            File file = new File(path);
            ImageBean imageBean = new ImageBean();
            imageBean.setImagePath(path);
            imageBean.setLastModified(file.lastModified());
            ExifInterface ei = new ExifInterface(path);
            // A missing EXIF size tag gives 0 rather than failing, so callers may get a bean with
            // width or height 0.
            int width = ei.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
            int height = ei.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
            imageBean.setWidth(width);
            imageBean.setHeight(height);
            return imageBean;

        } catch (Exception e) {
            // Any failure is only logged, and the method falls through to return null.
            CLog.d("ImagePicker", "ImageDataPresenter.getImageBeanByPath()--->" + e.toString());
        }
        return null;
    }

    /**
     * Returns the absolute path the photo will be written to, or null if the intent could not be
     * set up or started.
     */
    public static String takePhoto(@NonNull Activity activity, int requestCode, @NonNull String pathParent) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is only named here, not created on disk; the camera app writes it.
        File imageFile = createImageFile(pathParent);


        try {
            Uri photoUri = null;
            // From Android N on, the file is shared through a FileProvider content URI with a read
            // grant, because file URIs cannot be passed to other apps there. Older versions use a
            // plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(activity,
                        ImagePickerFileProvider.getAuthorities(activity), imageFile);
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                photoUri = Uri.fromFile(imageFile);
            }
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            activity.startActivityForResult(captureIntent, requestCode);
            // The path comes back before any photo exists, so it stays empty until the capture
            // activity succeeds.
            return imageFile.getAbsolutePath();
        } catch (Exception e) {
            Toast.makeText(activity, R.string.error_can_not_takephoto, Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * Same steps as the Activity overload, but it takes its context from the fragment so that the
     * result reaches the fragment.
     */
    public static String takePhoto(@NonNull Fragment fragment, int requestCode, @NonNull String pathParent) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageFile = createImageFile(pathParent);

        try {
            Uri photoUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(fragment.getContext(),
                        ImagePickerFileProvider.getAuthorities(fragment.getContext()), imageFile);
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                photoUri = Uri.fromFile(imageFile);
            }
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            fragment.startActivityForResult(captureIntent, requestCode);
            return imageFile.getAbsolutePath();
        } catch (Exception e) {
            Toast.makeText(fragment.getContext(), R.string.error_can_not_takephoto, Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * 判断是否有后置相机
     */
    public static boolean hasCamera() {
        int num = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Reuses one CameraInfo for each index and stops at the first back-facing camera. With
        // zero cameras, the loop does not run and the method returns false.
        for (int i = 0; i < num; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return true;
            }
        }
        return false;
    }

    private static File createImageFile(String pathParent) {
        // Two calls within the same millisecond produce the same name. For example, a time of
        // 12345 gives "IMG_12345.jpg".
        String imageFileName = "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        return new File(pathParent, imageFileName);
    }
}
