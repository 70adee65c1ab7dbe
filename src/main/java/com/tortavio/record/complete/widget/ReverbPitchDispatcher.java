/*
 * Dispatcher type for reverb and pitch items, which takes a ReverbPitchItemListener through
 * setItemListener.
 */
package com.tortavio.record.complete.widget;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 音效/升降调分发器
 */
public class ReverbPitchDispatcher  {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void setItemListener(ReverbPitchItemListener listener){
        throw null;
    }
}
