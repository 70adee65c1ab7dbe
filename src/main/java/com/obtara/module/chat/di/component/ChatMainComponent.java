/*
 * Declares the injector for ChatMainActivity and its builder, which takes the view and the
 * AppComponent before build produces the component.
 */
package com.obtara.module.chat.di.component;

import com.jess.arms.di.component.AppComponent;
import com.obtara.module.chat.contract.main.ChatMainViewContract;
import com.obtara.module.chat.mvp.ui.activity.ChatMainActivity;

/**
 * Component 接口，使用Builder模式，来管理对象之间的依赖。
 */
public interface ChatMainComponent {
    void inject(ChatMainActivity activity);

    interface Builder {
        Builder view(ChatMainViewContract view);

        Builder appComponent(AppComponent appComponent);

        ChatMainComponent build();
    }
}
