/*
 * A one-shot layout listener that, on the first global layout pass, gives focus to the detailEdit
 * field of an OwnerNoticeDialog and opens the soft keyboard for it 100 ms later. It removes itself
 * on that first call, so later layouts do not steal focus back.
 */
package com.obtara.module.room.mvp.ui.dialog;

import android.content.Context;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;

public class SoftInputFocusListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final OwnerNoticeDialog dialog;
    final Context context;

    SoftInputFocusListener(OwnerNoticeDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onGlobalLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26296, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dialog.detailEdit.requestFocus();
        // The 100 ms delay gives the window time to take the focus before showSoftInput2 asks for
        // the keyboard.
        ThreadUtils.postDelayed(() -> {
            if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 26297, new Class[]{Context.class}, Void.TYPE).isSupported) {
                return;
            }
            KeyboardUtils.showSoftInput2(context, dialog.detailEdit);
        }, 100L);
        // Without this removal, every later layout pass would request focus again and reopen the
        // keyboard.
        dialog.detailEdit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
