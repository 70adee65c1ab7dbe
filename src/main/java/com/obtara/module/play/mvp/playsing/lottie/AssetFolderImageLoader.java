/*
 * Supplies Lottie with bitmaps decoded from the app's assets under a configurable folder. When
 * opening or decoding fails it falls back to a 1x1 ALPHA_8 bitmap, so fetchBitmap never returns
 * null. setFolder must run before the first fetch, or the path begins with the text "null".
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

/**
 * folder is relative to the assets root, and a separator is inserted before lottieImageAsset.getFileName().
 */
public class AssetFolderImageLoader implements ImageAssetDelegate {
    String folder;

    @Override public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = ArmsUtils.getContext().getAssets().open(folder + File.separator + lottieImageAsset.getFileName());
            bitmap =  BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            // Any exception, including a missing asset, is only logged; bitmap stays null and the
            // fallback below takes over.
            e.printStackTrace();
        } finally {
            try {
                // 读取失败时返回 1x1 的占位图
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                }
                if(is != null) {
                    // The stream is closed in finally, so it is released whether decoding
                    // succeeded or threw.
                    is.close();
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
