package com.tortavio.shootvideo.listener;

import com.tortavio.shootvideo.EffectAsset;

/**
 * Receives the EffectAsset that was chosen.
 */
public interface PropSelectedListener {
    void onPropSelected(EffectAsset effect);
}
