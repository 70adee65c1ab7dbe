/*
 * Fits or fills a video inside a TextureView using a Matrix. The transform first maps the texture
 * back to the video's own pixel size and centres it. It then scales the frame uniformly about the
 * view centre by a single ratio. Fit picks the smaller of the width and height ratios, so the
 * whole frame shows with bars; fill picks the larger, so the view is covered and the overflow is
 * cropped. The view must already be laid out, since its width and height are used as divisors.
 */
package com.obtara.module.play.mvp.playsing.util;

import android.graphics.Matrix;
import android.view.TextureView;

public class TextureViewTransformHelper {

    // scaleType 为 2 时完整显示视频，为 1 时铺满 View
    public static void applyScaleMode(TextureView textureView, int playerVideoWidth, int playerVideoHeight, int scaleType) {
        // Any other scaleType leaves the current transform untouched.
        if (scaleType == 2) {
            applyFitScale(textureView, playerVideoWidth, playerVideoHeight);
        } else if (scaleType == 1) {
            applyFillScale(textureView, playerVideoWidth, playerVideoHeight);
        }
    }

    private static void applyFillScale(TextureView textureView, int playerVideoWidth, int playerVideoHeight) {
        float viewWidth = textureView.getWidth();
        float videoWidth = playerVideoWidth;
        float viewHeight = textureView.getHeight();
        float videoHeight = playerVideoHeight;

        Matrix transform = new Matrix();

        float scaleWidth = viewWidth / videoWidth;
        float scaleHeight = viewHeight / videoHeight;
        // Example: a 1080x1920 view and a 1920x1080 video give ratios of 0.5625 and about 1.78.
        // The larger wins, so the height fills the view and the sides are cut off.
        float scale = Math.max(scaleWidth, scaleHeight);

        // 将播放界面移动到 View 的中心处
        transform.preTranslate((textureView.getWidth() - playerVideoWidth) / 2, (textureView.getHeight() - playerVideoHeight) / 2);
        // 将播放界面还原为视频原始尺寸
        transform.preScale(videoWidth / textureView.getWidth(), videoHeight / textureView.getHeight());
        // Scaling about the view centre keeps the already centred frame centred.
        transform.postScale(scale, scale, textureView.getWidth() / 2, textureView.getHeight() / 2);

        textureView.setTransform(transform);
        // Queues a redraw so the new transform appears on screen.
        textureView.postInvalidate();
    }

    private static void applyFitScale(TextureView textureView, int playerVideoWidth, int playerVideoHeight) {
        float viewWidth = textureView.getWidth();
        float videoWidth = playerVideoWidth;
        float widthRatio = viewWidth / videoWidth;

        float viewHeight = textureView.getHeight();
        float videoHeight = playerVideoHeight;
        float heightRatio = viewHeight / videoHeight;

        Matrix transform = new Matrix();

        // 将播放界面移动到 View 的中心处
        transform.preTranslate((textureView.getWidth() - playerVideoWidth) / 2, (textureView.getHeight() - playerVideoHeight) / 2);

        // 将播放界面还原为视频原始尺寸
        transform.preScale(videoWidth / textureView.getWidth(), videoHeight / textureView.getHeight());

        // With the same 1080x1920 view and 1920x1080 video, widthRatio 0.5625 is below
        // heightRatio. The frame is therefore scaled by 0.5625, filling the width with bars above
        // and below.
        if (widthRatio >= heightRatio) {
            // 如果视频宽高比例不大于 View 宽高比例，那么就以高度为基准进行缩放
            transform.postScale(heightRatio, heightRatio, textureView.getWidth() / 2, textureView.getHeight() / 2);
        } else {
            // 如果视频宽高比例大于 View 宽高比例，那么就以宽度为基准进行缩放
            transform.postScale(widthRatio, widthRatio, textureView.getWidth() / 2, textureView.getHeight() / 2);
        }

        textureView.setTransform(transform);
        textureView.postInvalidate();
    }
}
