/*
 * Exposes auto-mix controls through one lazily created instance. Progress is read from the
 * pitch-correction processor singleton. The current play time comes from a callback that the
 * caller registers, and is 0 until one is set. Init, the real-time pitch wave, pause, resume, the
 * support check and the global-info calls are each forwarded to NativeEngine with this controller,
 * a method-name key and their arguments.
 */
package com.tortavio.songstudio.recording.automix;

import android.view.Surface;

import com.tortavio.songstudio.recording.pitchcorrection.PitchCorrectionProcessor;

/**
 * 自动美声
 */
public class AutoMixController {

    private static AutoMixController instance;

    private PlayerTimeCallback playerTimeCallback;

    /**
     * 播放进度回调接口
     */
    public interface PlayerTimeCallback {
        int getCurrentPlayerTime();
    }

    private AutoMixController() {
    }

    /**
     * The instance is created on the first call and reused afterwards; there is no locking around
     * the check.
     */
    public static AutoMixController getInstatnce() {
        if (instance == null) {
            instance = new AutoMixController();
        }
        return instance;
    }

    /**
     * The callback is replaced on each call; passing null makes getCurrentTimeMills return 0
     * again.
     */
    public void setPlayerTimeCallback(PlayerTimeCallback playerTimeCallback) {
        this.playerTimeCallback = playerTimeCallback;
    }

    /**
     * 获取自动美声进度
     */
    public float getAutoMixVaProgress() {
        return PitchCorrectionProcessor.getInstatnce().getAutoMixVaProgress();
    }

    /**
     * 获取当前播放进度，未设置回调时返回0
     */
    public int getCurrentTimeMills() {
        if (playerTimeCallback != null)
            return playerTimeCallback.getCurrentPlayerTime();
        else
            return 0;
    }

    /**
     * The sample rate is forwarded unchanged together with this controller.
     */
    public void init(int sampleRate) { com.tortavio.songstudio.NativeEngine.v(this, "AutoMixController.init", sampleRate); }

    /**
     * 启动实时音高绘制
     */
    public void prepareWave(Surface surface, int keyColor, int firstLostColor, boolean paintOnSurface) { com.tortavio.songstudio.NativeEngine.v(this, "AutoMixController.prepareWave", surface, keyColor, firstLostColor, paintOnSurface); }

    /**
     * 停止实时音高绘制
     */
    public void destroyWave() { com.tortavio.songstudio.NativeEngine.v(this, "AutoMixController.destroyWave"); }

    /**
     * 自动美声暂停
     */
    public void pause() { com.tortavio.songstudio.NativeEngine.v(this, "AutoMixController.pause"); }

    /**
     * 自动美声恢复
     */
    public void resume() { com.tortavio.songstudio.NativeEngine.v(this, "AutoMixController.resume"); }

    /**
     * 是否支持自动美声，支持返回true，不支持返回false
     */
    public boolean isSupportAutoMix() { return com.tortavio.songstudio.NativeEngine.z(this, "AutoMixController.isSupportAutoMix"); }

    public void resetGlobalInfo() { com.tortavio.songstudio.NativeEngine.v(this, "AutoMixController.resetGlobalInfo"); }

    public void clearGlobalInfo() { com.tortavio.songstudio.NativeEngine.v(this, "AutoMixController.clearGlobalInfo"); }

}
