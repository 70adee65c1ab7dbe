/*
 * Implements PayComponent and its builder: builder() starts a new builder, appComponent and view
 * take the two inputs in either order, and build creates the component once both are set.
 */
package com.obtara.module.room.di2;

import com.jess.arms.di.component.AppComponent;

import com.obtara.module.room.pay.mvp.ui.fragment.PayFragment;
import com.obtara.module.room.contract.PayView;

import dagger.internal.Preconditions;

public final class DaggerPayComponent implements PayComponent {
    private DaggerPayComponent(AppComponent appComponent, PayView view) {

    }

    public static PayComponentBuilder builder() {
        return new DaggerPayComponentBuilder();
    }

    @Override
    public void inject(PayFragment fragment) {

    }


    private static final class DaggerPayComponentBuilder implements PayComponentBuilder {
        private PayView view;

        private AppComponent appComponent;

        @Override
        public DaggerPayComponentBuilder appComponent(AppComponent appComponent) {
            // Null is refused here with NullPointerException, so a null value fails before build
            // ever runs.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public PayComponent build() {
            // An input never set throws IllegalStateException; PayView is checked first, so it is
            // the one reported when both are missing.
            Preconditions.checkBuilderRequirement(this.view, PayView.class);
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            return new DaggerPayComponent(appComponent, view);
        }

        @Override
        public DaggerPayComponentBuilder view(PayView view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }
    }
}
