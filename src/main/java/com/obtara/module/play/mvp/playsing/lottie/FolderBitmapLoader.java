/*
 * Feeds Lottie image frames from an asset folder set at runtime. Each asset's file name is
 * resolved inside that folder, and any failure falls back to a one-pixel bitmap.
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

public class FolderBitmapLoader implements ImageAssetDelegate {
    /**
     * This field is package-private and stays null until setFolder is called. It must be set
     * before Lottie starts requesting images, otherwise the path starts with the text null.
     */
    String folder;

    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        Bitmap bitmap = null;
        InputStream input = null;
        try {
            input = ArmsUtils.getContext().getAssets().open(folder + File.separator + asset.getFileName());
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
                    // A close failure is only logged, and the bitmap already obtained is still
                    // returned.
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }
}
