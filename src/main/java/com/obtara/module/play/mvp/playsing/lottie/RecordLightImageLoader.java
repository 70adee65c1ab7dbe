/*
 * Loads Lottie image assets from "lottie/recordlight/<lightIndex>/" plus the asset's file name. It
 * substitutes a 1x1 ALPHA_8 bitmap when the file cannot be opened or decoded.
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

public class RecordLightImageLoader implements ImageAssetDelegate {

    /**
     * Defaults to 0 until setLightIndex is called; index 3 resolves to "lottie/recordlight/3/"
     * followed by the file name.
     */
    private int lightIndex;

    /**
     * Affects only later fetches, because fetchBitmap reads the index each time it builds a path.
     */
    public void setLightIndex(int lightIndex) {
        this.lightIndex = lightIndex;
    }

    @Override
    public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = ArmsUtils.getContext().getAssets().open("lottie/recordlight/" + lightIndex + File.separator + lottieImageAsset.getFileName());
            bitmap =  BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            // Failures are printed and swallowed, and the finally block guarantees a non-null
            // result.
            e.printStackTrace();
        } finally {
            try {
                // 读取失败时返回 1x1 的占位图
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                }
                if(is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }


}
