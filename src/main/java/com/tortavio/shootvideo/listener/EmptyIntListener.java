/*
 * No-op EffectCache load callback that discards every progress value it receives.
 */
package com.tortavio.shootvideo.listener;

import com.tortavio.shootvideo.bean.EffectCache;

public class EmptyIntListener implements EffectCache.EffectLoadCallback {
    @Override
    public void onProgress(int progress) {

    }
}
