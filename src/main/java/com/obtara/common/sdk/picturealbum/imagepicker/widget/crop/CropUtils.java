package com.obtara.common.sdk.picturealbum.imagepicker.widget.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obtara.common.sdk.picturealbum.imagepicker.utils.ClickUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crop helpers: the ratio a picture must have to be posted uncropped, file names and saving.
 */
public class CropUtils {

    /** Set once the user has cropped a picture in the current pick. */
    public static boolean cropped;

    /** Height over width from 9:16 to 4:3 (0.5625 to 1.3333) needs no crop. */
    public static boolean isValidRatio(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        float ratio = height * 1.0f / width;
        return ratio >= 0.5625f && ratio <= 1.3333334f;
    }

    public static boolean isRatioInRange(int width, int height) {
        return isValidRatio(width, height);
    }

    public static boolean isRatioSupported(int width, int height) {
        return isValidRatio(width, height);
    }

    /** {width, height} of the picture file, read without decoding it. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public static String getCropDir() {
        return ClickUtils.getBasePath() + "/crop";
    }

    public static String createFileName() {
        return "crop_" + System.currentTimeMillis() + ".jpg";
    }

    public static String generateFileName() {
        return createFileName();
    }

    /** Writes the bitmap as a JPEG into dir/name; returns its path, or null when it can't be saved. */
    public static String saveOutput(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static String saveBitmap(Bitmap bitmap, String dir, String name) {
        return saveOutput(bitmap, dir, name);
    }

    public static String saveCropBitmap(Bitmap bitmap, String dir, String name) {
        return saveOutput(bitmap, dir, name);
    }

    public static String saveCroppedBitmap(Bitmap bitmap, String dir, String name) {
        return saveOutput(bitmap, dir, name);
    }
}
