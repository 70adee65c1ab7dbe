/*
 * Loads Lottie image frames from assets at a path built by joining a fixed prefix, a switchable
 * folder and the asset's file name. The prefix is fixed for each instance, while setFolder can
 * change the folder between animations. Failures yield a one-pixel placeholder rather than null.
 */
package com.obtara.module.play.mvp.playsing.lottie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.jess.arms.utils.ArmsUtils;

import java.io.IOException;
import java.io.InputStream;

public class PrefixedBitmapLoader implements ImageAssetDelegate {
    private String folder;
    private String prefix;

    public PrefixedBitmapLoader(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        Bitmap bitmap = null;
        InputStream input = null;
        try {
            // No separator is inserted, so prefix and folder must carry their own trailing
            // slashes. For example, prefix lottie/, folder fire/ and file img_0.png give
            // lottie/fire/img_0.png.
            input = ArmsUtils.getContext().getAssets().open(prefix + folder
                    + asset.getFileName());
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

    public void setFolder(String folder) {
        this.folder = folder;
    }
}
