/*
 * Carries one camera setup: output image rotation, camera output size, on-screen preview texture
 * size and which camera facing records. All of it is set once by the constructor and read through
 * getters only, so the values do not change after construction.
 */
package com.tortavio.songstudio.recording.camera.preview;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 相机的配置参数，包含相机预览尺寸，输出尺寸等信息
 * 
 */
public class CameraConfigInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 相机输出图像角度 */
    private int degress;
    /** 相机输出尺寸，宽 */
    private int cameraWidth;
    /** 相机输出尺寸，高 */
    private int cameraHeight;
    /** 预览尺寸（显示到屏幕上的尺寸），宽 */
    private int textureWidth;
    /** 预览尺寸（显示到屏幕上的尺寸），高 */
    private int textureHeight;
    // 录制时是用前置还是后置
    private int cameraFacingId;

    /**
     * Parameters follow field order: rotation, camera width and height, texture width and height,
     * then facing id. Because all are int, a swapped width and height compiles without error.
     */
    public CameraConfigInfo(int degress, int cameraWidth, int cameraHeight, int textureWidth, int textureHeight,
                            int cameraFacingId) {
        this.degress = degress;
        this.cameraWidth = cameraWidth;
        this.cameraHeight = cameraHeight;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        this.cameraFacingId = cameraFacingId;
    }

    public int getCameraFacingId() {
        return cameraFacingId;
    }

    public int getCameraHeight() {
        return cameraHeight;
    }

    public int getCameraWidth() {
        return cameraWidth;
    }

    /**
     * Returns the rotation exactly as passed in; this class enforces no range on it.
     */
    public int getDegress() {
        return degress;
    }

    public int getTextureHeight() {
        return textureHeight;
    }

    public int getTextureWidth() {
        return textureWidth;
    }
}
