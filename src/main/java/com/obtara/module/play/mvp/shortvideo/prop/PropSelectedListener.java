/*
 * Receives the chosen effect asset; clearing passes the id -1 entry.
 */
package com.obtara.module.play.mvp.shortvideo.prop;

public interface PropSelectedListener {
    void onPropSelected(EffectAsset effectAsset);
}
