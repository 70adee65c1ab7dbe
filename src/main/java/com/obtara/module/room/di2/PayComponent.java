package com.obtara.module.room.di2;

import com.obtara.module.room.pay.mvp.ui.fragment.PayFragment;
import com.obtara.module.room.contract.PayView;

/**
 * Builder contract: appComponent and view must both be set before build().
 */
public interface PayComponent {
    void inject(PayFragment fragment);

    interface PayComponentBuilder {
        PayComponentBuilder appComponent(com.jess.arms.a.a.a appComponent);

        PayComponentBuilder view(PayView view);

        PayComponent build();
    }
}
