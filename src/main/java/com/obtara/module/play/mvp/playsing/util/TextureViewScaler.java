/*
 * Sets a TextureView's transform so content of targetWidth by targetHeight is shown centred,
 * either fitted inside the view or filling it. applyScaleMode picks the mode, and both helpers
 * build the same base matrix. First a pre-scale maps content stretched to the view onto its target
 * size, and a pre-translate centres it. Then a uniform post-scale about the view's centre applies
 * the chosen ratio.
 */
package com.obtara.module.play.mvp.playsing.util;

import android.graphics.Matrix;
import android.view.TextureView;

/**
 * TextureView 的视频缩放:按模式做等比适应或等比填充
 */
public class TextureViewScaler {

    /**
     * Example: for a 1080x1920 view and 1280x720 content, textureW is 0.84375 and textureH is
     * about 2.667. The smaller ratio, 0.84375, is used, giving 1080x607.5, so the width fills the
     * view and bands remain above and below.
     */
    private static void scaleAspectFit(TextureView mTextureView, int targetWidth, int targetHeight) {
        float textureW = (float) mTextureView.getWidth() / (float) targetWidth;
        float textureH = (float) mTextureView.getHeight() / (float) targetHeight;
        Matrix matrix = new Matrix();
        // The translate uses integer division, so an odd difference is truncated, e.g.
        // (1080-1280)/2 = -100.
        matrix.preTranslate((mTextureView.getWidth() - targetWidth) / 2,
                (mTextureView.getHeight() - targetHeight) / 2);
        matrix.preScale((float) targetWidth / mTextureView.getWidth(),
                (float) targetHeight / mTextureView.getHeight());
        if (textureW >= textureH) {
            matrix.postScale(textureH, textureH, mTextureView.getWidth() / 2, mTextureView.getHeight() / 2);
        } else {
            matrix.postScale(textureW, textureW, mTextureView.getWidth() / 2, mTextureView.getHeight() / 2);
        }

        mTextureView.setTransform(matrix);
        mTextureView.postInvalidate();
    }

    private static void scaleAspectFill(TextureView mTextureView, int targetWidth, int targetHeight) {
        float textureW = (float) mTextureView.getWidth() / (float) targetWidth;
        float textureH = (float) mTextureView.getHeight() / (float) targetHeight;
        Matrix matrix = new Matrix();
        // The larger ratio makes the content cover the whole view; in the 1080x1920 example, 2.667
        // gives about 3413x1920, cropped left and right.
        float maxRatio = Math.max(textureW, textureH);
        matrix.preTranslate((mTextureView.getWidth() - targetWidth) / 2,
                (mTextureView.getHeight() - targetHeight) / 2);
        matrix.preScale((float) targetWidth / mTextureView.getWidth(),
                (float) targetHeight / mTextureView.getHeight());
        matrix.postScale(maxRatio, maxRatio, mTextureView.getWidth() / 2, mTextureView.getHeight() / 2);
        mTextureView.setTransform(matrix);
        mTextureView.postInvalidate();
    }

    public static void applyScaleMode(TextureView mTextureView, int targetWidth, int targetHeight, int scaleMode) {
        // 2 selects fit and 1 selects fill; any other value leaves the current transform
        // unchanged.
        if (scaleMode == 2) {
            scaleAspectFit(mTextureView, targetWidth, targetHeight);
        } else if (scaleMode == 1) {
            scaleAspectFill(mTextureView, targetWidth, targetHeight);
        }
    }
}
