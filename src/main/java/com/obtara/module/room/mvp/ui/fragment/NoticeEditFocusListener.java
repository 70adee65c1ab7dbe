/*
 * A one-shot layout listener: after the next layout pass of the notice editor it focuses the
 * field, shows the keyboard 100 ms later on the main thread, and unregisters itself, so it runs
 * only once per registration.
 */
package com.obtara.module.room.mvp.ui.fragment;

import android.view.ViewTreeObserver;

import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;

class NoticeEditFocusListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RoomOwnerNoticeDialogFragment fragment;

    NoticeEditFocusListener(RoomOwnerNoticeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.mOwnerNoticeDetailEditEt.requestFocus();
        CommonUtils.postToMainThreadDelayed(() -> KeyboardUtils.showKeyboard(fragment.getContext(), fragment.mOwnerNoticeDetailEditEt), 100L);
        fragment.mOwnerNoticeDetailEditEt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
