/*
 * Runs after EmotionManager removes a package: drops that package from the manager adapter's list
 * and redraws the whole list.
 */
package com.obtara.module.claw.emoji.adapter;

import rx.functions.Action1;

class RemoveCallback implements Action1 {
    final RemoveClickListener listener;
    RemoveCallback(RemoveClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Object o) {
        listener.adapter.mPackages.remove(listener.emotionPackage);
        listener.adapter.notifyDataSetChanged();
    }
}
