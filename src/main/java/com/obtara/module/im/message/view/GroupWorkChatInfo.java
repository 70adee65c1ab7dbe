/*
 * A FrameLayout subclass with no behaviour beyond a protected constructor.
 */
package com.obtara.module.im.message.view;

import android.widget.FrameLayout;

public class GroupWorkChatInfo extends FrameLayout {
    protected GroupWorkChatInfo() {
        super(null);
    }
}
