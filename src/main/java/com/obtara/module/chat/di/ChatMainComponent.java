/*
 * Declares the chat screen's injection component: a Builder takes the chat view contract and the
 * app component, and build() yields a component that injects ChatMainActivity.
 */
package com.obtara.module.chat.di;

import com.obtara.module.chat.contract.ChatViewContract;
import com.obtara.module.chat.mvp.ui.activity.ChatMainActivity;

public interface ChatMainComponent {
    void inject(ChatMainActivity activity);

    interface Builder {
        Builder chatModule(ChatViewContract chatModule);

        Builder appComponent(com.jess.arms.di.component.AppComponent appComponent);

        ChatMainComponent build();
    }
}
