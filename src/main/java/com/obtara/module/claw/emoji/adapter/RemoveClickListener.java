/*
 * Click handler for one row's remove button: holds the adapter and package, asks EmotionManager to
 * remove the package, and passes a RemoveCallback that updates the adapter afterwards.
 */
package com.obtara.module.claw.emoji.adapter;

import android.view.View;

import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.res.emoji.util.EmotionManager;

class RemoveClickListener implements View.OnClickListener {
    final EmotionAddManagerAdapter adapter;
    final EmotionPackage emotionPackage;
    RemoveClickListener(EmotionAddManagerAdapter adapter, EmotionPackage ep) {
        this.adapter = adapter;
        this.emotionPackage = ep;
    }
    
    @Override
    public void onClick(View v) {
        EmotionManager.getInstance().removePackage(emotionPackage, new RemoveCallback(this));
    }
}
