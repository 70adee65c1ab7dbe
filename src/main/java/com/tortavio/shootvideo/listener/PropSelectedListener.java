/*
 * Callback that receives the EffectAsset passed when a prop is selected.
 */
package com.tortavio.shootvideo.listener;

import com.obtara.module.play.mvp.shortvideo.prop.EffectAsset;

public interface PropSelectedListener {
    void onPropSelected(EffectAsset effect);
}
