/*
 * Declares an injector for PayFragment and a builder taking an AppComponent and a PayView;
 * DaggerPayComponent implements both.
 */
package com.obtara.module.room.di2;

import com.jess.arms.di.component.AppComponent;

import com.obtara.module.room.pay.mvp.ui.fragment.PayFragment;
import com.obtara.module.room.contract.PayView;

public interface PayComponent {
    void inject(PayFragment fragment);

    interface PayComponentBuilder {
        PayComponentBuilder appComponent(AppComponent appComponent);

        PayComponentBuilder view(PayView view);

        PayComponent build();
    }
}
