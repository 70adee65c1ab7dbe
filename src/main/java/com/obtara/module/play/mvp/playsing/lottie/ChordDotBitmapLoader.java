/*
 * Supplies Lottie with the image frames of a chord-dot effect, reading each one from the app's
 * bundled assets under a subfolder chosen by the effect number given at construction. Lottie calls
 * fetchBitmap for each image asset in the animation. Any open, decode or out-of-memory failure is
 * caught and a one-pixel bitmap is returned instead, so the method never returns null.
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

public class ChordDotBitmapLoader implements ImageAssetDelegate {
    private static final String TAG = "com.obtara.module.play.mvp.playsing.e.a";
    private int effectId;

    public ChordDotBitmapLoader(int effectId) {
        this.effectId = effectId;
    }

    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        Bitmap bitmap = null;
        InputStream input = null;
        try {
            // With effectId 3 and an asset file img_1.png, the path is
            // lottie/chord_dot_effect/3/img_1.png, since File.separator is a slash on Android. The
            // log line below rebuilds the same path.
            input = ArmsUtils.getContext().getAssets().open(String.format("lottie/chord_dot_effect/%d", effectId)
                    + File.separator + asset.getFileName());
            CLog.d(TAG, "assetName:" + (String.format("lottie/chord_dot_effect/%d", effectId)
                    + File.separator + asset.getFileName()));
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
}
