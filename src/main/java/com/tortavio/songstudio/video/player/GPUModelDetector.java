package com.tortavio.songstudio.video.player;

import android.opengl.GLES20;

/**
 * Tells from the GPU the renderer runs on whether the advanced (multi-pass) video effects may be
 * used: Adreno, Mali and NVIDIA GPUs can, the others and unknown ones can't.
 */
public class GPUModelDetector {

    public enum ENvGpuModel {
        keNvGpuModel_Unknown,
        keNvGpuModel_Adreno,
        keNvGpuModel_Mali,
        keNvGpuModel_PowerVR,
        keNvGpuModel_Intel,
        keNvGpuModel_NVIDIA,
        keNvGpuModel_Vivante,
        keNvGpuModel_VideoCore
    }

    private static final GPUModelDetector instance = new GPUModelDetector();
    private ENvGpuModel gpuModel;

    public static GPUModelDetector getInstance() {
        return instance;
    }

    /** Read from the current GL context's renderer string the first time it is asked. */
    public synchronized ENvGpuModel getGpuModel() {
        if (gpuModel == null) {
            String renderer = null;
            try {
                renderer = GLES20.glGetString(GLES20.GL_RENDERER);
            } catch (RuntimeException e) {
                renderer = null;
            }
            gpuModel = parse(renderer);
        }
        return gpuModel;
    }

    static ENvGpuModel parse(String renderer) {
        if (renderer == null) {
            return ENvGpuModel.keNvGpuModel_Unknown;
        }
        String r = renderer.toLowerCase();
        if (r.contains("adreno")) return ENvGpuModel.keNvGpuModel_Adreno;
        if (r.contains("mali")) return ENvGpuModel.keNvGpuModel_Mali;
        if (r.contains("powervr")) return ENvGpuModel.keNvGpuModel_PowerVR;
        if (r.contains("intel")) return ENvGpuModel.keNvGpuModel_Intel;
        if (r.contains("nvidia") || r.contains("tegra")) return ENvGpuModel.keNvGpuModel_NVIDIA;
        if (r.contains("vivante")) return ENvGpuModel.keNvGpuModel_Vivante;
        if (r.contains("videocore")) return ENvGpuModel.keNvGpuModel_VideoCore;
        return ENvGpuModel.keNvGpuModel_Unknown;
    }

    public boolean isSurpportAdvancedEffect() {
        ENvGpuModel model = getGpuModel();
        return model == ENvGpuModel.keNvGpuModel_Adreno || model == ENvGpuModel.keNvGpuModel_Mali
                || model == ENvGpuModel.keNvGpuModel_NVIDIA;
    }
}
