/*
 * Centres video on a TextureView through its transform matrix. Mode 2 fits the whole frame inside
 * the view, mode 1 crops it to fill the view, and any other mode changes nothing. The view must
 * already be laid out, because its width and height are divisors.
 */
package com.tortavio.utils;

import android.graphics.Matrix;
import android.view.TextureView;

public class TextureViewScaler {
    public static void applyScaleMode(TextureView textureView, int videoWidth, int videoHeight, int mode) {
        if(mode == 2) {
            fitCenter(textureView, videoWidth, videoHeight);
        }else if(mode == 1) {
            cropCenter(textureView, videoWidth, videoHeight);
        }
    }

    private static void cropCenter(TextureView textureView, int videoWidth, int videoHeight) {
        float sx = textureView.getWidth();
        float vx = (float) videoWidth;
        float sy = textureView.getHeight();
        float vy = (float) videoHeight;

        Matrix matrix = new Matrix();
        // The larger ratio fills the view: a 1080x1920 view with 1920x1080 video gives ratios
        // 0.5625 and 1.78, so the video is drawn at 3413x1920 and its sides are cut off.
        float scale = Math.max(sx / vx, sy / vy);
        matrix.preTranslate((textureView.getWidth() - videoWidth) / 2, (textureView.getHeight() - videoHeight) / 2);
        // The content is first stretched to the view, and this pre-scale undoes that stretch to
        // native video size. The pre-translate then centres it, and the post-scale zooms around
        // the view's centre.
        matrix.preScale(vx / textureView.getWidth(), vy / textureView.getHeight());
        matrix.postScale(scale, scale, textureView.getWidth() / 2, textureView.getHeight() / 2);
        textureView.setTransform(matrix);
        textureView.postInvalidate();
    }

    private static void fitCenter(TextureView textureView, int videoWidth, int videoHeight) {
        float sx = textureView.getWidth();
        float vx = (float) videoWidth;
        float scaleX = sx / vx;
        float sy = textureView.getHeight();
        float vy = (float) videoHeight;
        float scaleY = sy / vy;

        Matrix matrix = new Matrix();

        // 平移到屏幕中心
        matrix.preTranslate((textureView.getWidth() - videoWidth) / 2, (textureView.getHeight() - videoHeight) / 2);
        // 还原为视频原始尺寸
        matrix.preScale(vx / textureView.getWidth(), vy / textureView.getHeight());
        // 按较小的比例等比缩放，使视频完整显示
        if (scaleX >= scaleY) {
            // Scaling by the smaller ratio keeps the whole frame visible: with the same 1080x1920
            // view and 1920x1080 video, 0.5625 gives 1080x607.5 with empty bands above and below.
            matrix.postScale(scaleY, scaleY, textureView.getWidth() / 2, textureView.getHeight() / 2);
        } else {
            matrix.postScale(scaleX, scaleX, textureView.getWidth() / 2, textureView.getHeight() / 2);
        }
        textureView.setTransform(matrix);
        textureView.postInvalidate();
    }
}
