/*
 * Supplies bitmaps for Lottie image assets from the APK assets, at basePath + folder + the asset's
 * file name joined with no separator. basePath and folder must therefore end with "/", and
 * setFolder must run before fetches, or the path gets the text "null". Any failed open or decode
 * gives a 1x1 ALPHA_8 bitmap, so fetchBitmap never returns null.
 */
package com.obtara.module.play.mvp.playsing.lottie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.jess.arms.utils.ArmsUtils;

import java.io.IOException;
import java.io.InputStream;

public class AssetBitmapLoader implements ImageAssetDelegate {

    private String folder;
    private String basePath;

    public AssetBitmapLoader(String basePath) {
        this.basePath = basePath;
    }

    @Override
    public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            inputStream = ArmsUtils.getContext().getAssets().open(basePath + folder + lottieImageAsset.getFileName());
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // BitmapFactory.decodeStream returns null on undecodable data without throwing, so
            // this placeholder also covers bad image files.
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }
}
