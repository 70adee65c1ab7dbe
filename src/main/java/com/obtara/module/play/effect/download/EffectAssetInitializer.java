/*
 * Copies four bundled asset folders (audioeffect, tanchang_asset, soundWave, videoEffect) into
 * their matching local storage directories. copyAssets checks each directory in turn and copies
 * only into one whose listing is empty, using the application context from ArmsUtils.
 */
package com.obtara.module.play.effect.download;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import lib.assets.AssetCopier;

/**
 * 播放器初始化工作
 */

public class EffectAssetInitializer {
    public void copyAssets(){
        // A directory that already has entries is skipped, so a changed bundled asset set does not
        // replace files copied earlier.
        if (ObjectUtils.isEmptyArray(StoragePaths.getAudioEffectDir().list())) {
            AssetCopier.copyAssetDir(ArmsUtils.getContext(), "audioeffect", StoragePaths.getAudioEffectDir().getAbsolutePath());
        }
        if (ObjectUtils.isEmptyArray(StoragePaths.getTanchangAssetDir().list())) {
            AssetCopier.copyAssetDir(ArmsUtils.getContext(), "tanchang_asset", StoragePaths.getTanchangAssetDir().getAbsolutePath());
        }
        if (ObjectUtils.isEmptyArray(StoragePaths.getSoundWaveDir().list())) {
            AssetCopier.copyAssetDir(ArmsUtils.getContext(), "soundWave", StoragePaths.getSoundWaveDir().getAbsolutePath());
        }
        if (ObjectUtils.isEmptyArray(StoragePaths.getVideoEffectDir().list())) {
            AssetCopier.copyAssetDir(ArmsUtils.getContext(), "videoEffect", StoragePaths.getVideoEffectDir().getAbsolutePath());
        }
    }
}
