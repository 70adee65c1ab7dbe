/*
 * Loads Lottie image assets from the app's assets using a prefix fixed at construction and a
 * folder that setFolder can change between fetches. A failed open or decode yields a 1x1 ALPHA_8
 * bitmap instead of null.
 */
package com.obtara.module.play.mvp.playsing.lottie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.jess.arms.utils.ArmsUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * The path is prefix + folder + lottieImageAsset.getFileName() with no separator added. Prefix "lottie/" and
 * folder "fx/" give "lottie/fx/" + getFileName().
 */
public class PrefixedAssetImageLoader implements ImageAssetDelegate {
    /**
     * Each part must carry its own trailing "/". folder stays null until setFolder is called, and
     * until then the concatenation inserts the text "null".
     */
    private String prefix,folder;

    public PrefixedAssetImageLoader(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = ArmsUtils.getContext().getAssets().open(prefix + folder + lottieImageAsset.getFileName());
            bitmap =  BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            // Only logged here; the finally block supplies the fallback bitmap.
            e.printStackTrace();
        } finally {
            try {
                // 读取失败时返回 1x1 的占位图
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                }
                if(is != null) {
                    // Closing sits after the fallback check in the same try, so a close failure is
                    // printed and the bitmap is still returned.
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }


    /**
     * Takes effect on the next fetchBitmap call, because each fetch builds its path anew.
     */
    public void setFolder(String folder) {
        this.folder = folder;
    }
}
