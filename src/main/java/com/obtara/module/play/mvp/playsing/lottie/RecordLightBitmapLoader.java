/*
 * Serves Lottie image frames for a record-light animation from assets under lottie/recordlight/
 * and a numbered subfolder chosen through setFolderId. Decode failures, including running out of
 * memory, are caught and a one-pixel bitmap is returned, so Lottie always gets an image.
 */
package com.obtara.module.play.mvp.playsing.lottie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.jess.arms.utils.ArmsUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class RecordLightBitmapLoader implements ImageAssetDelegate {
    /**
     * This is 0 until setFolderId is called. With id 2 and file img_5.png, the loader reads
     * lottie/recordlight/2/img_5.png.
     */
    private int folderId;

    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        Bitmap bitmap = null;
        InputStream input = null;
        try {
            input = ArmsUtils.getContext().getAssets().open("lottie/recordlight/" + folderId + File.separator + asset.getFileName());
            bitmap = BitmapFactory.decodeStream(input);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                // 1x1 placeholder when the asset could not be loaded or decoded
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }
}
