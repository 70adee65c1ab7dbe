/*
 * Supplies Lottie image assets from a numbered chord-dot effect folder chosen at construction. It
 * logs each resolved path and substitutes a 1x1 ALPHA_8 bitmap when the asset cannot be opened or
 * decoded.
 */
package com.obtara.module.play.mvp.playsing.lottie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ChordDotImageLoader implements ImageAssetDelegate {
    private static final String TAG = "com.obtara.module.play.mvp.playsing.e.a";
    /**
     * Used only as the %d folder segment, and fixed for the loader's lifetime because there is no
     * setter.
     */
    private int effectIndex;

    public ChordDotImageLoader(int effectIndex){
        this.effectIndex = effectIndex;
    }

    @Override
    public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
        InputStream is = null;
        Bitmap bitmap = null;
        // effectIndex 2 opens "lottie/chord_dot_effect/2/" followed by lottieImageAsset.getFileName().
        try {
            is = ArmsUtils.getContext().getAssets().open(String.format("lottie/chord_dot_effect/%d", effectIndex) + File.separator + lottieImageAsset.getFileName());
            // The path is rebuilt here for logging. This line runs only after open succeeds, so
            // paths that fail to open never appear in this log.
            CLog.d(TAG, "assetName:"+String.format("lottie/chord_dot_effect/%d", effectIndex) + File.separator + lottieImageAsset.getFileName());
            bitmap =  BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            // Exceptions are printed and swallowed, and the finally block still hands back a
            // bitmap.
            e.printStackTrace();
        } finally {
            try {
                // 读取失败时返回 1x1 的占位图
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                }
                if(is != null) {
                    // Closing happens inside the same try as the fallback, so a failure to close
                    // is also only logged.
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
