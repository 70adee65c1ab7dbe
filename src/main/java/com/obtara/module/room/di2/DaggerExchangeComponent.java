/*
 * Implements ExchangeComponent and its builder. builder() returns a fresh builder, appComponent
 * and view take the two inputs in either order, and each rejects null at once with
 * NullPointerException; build constructs the component only once both are present.
 */
package com.obtara.module.room.di2;

import com.jess.arms.di.component.AppComponent;

import com.obtara.module.room.pay.mvp.ui.fragment.ExchangeFragment;
import com.obtara.module.room.contract.ExchangeView;

import dagger.internal.Preconditions;

public final class DaggerExchangeComponent implements ExchangeComponent {
    private DaggerExchangeComponent(AppComponent appComponent, ExchangeView view) {

    }

    public static ExchangeComponentBuilder builder() {
        return new DaggerExchangeComponentBuilder();
    }

    @Override
    public void inject(ExchangeFragment fragment) {

    }


    /**
     * Each build call yields a new component, and calling a setter again replaces the earlier
     * value.
     */
    private static final class DaggerExchangeComponentBuilder implements ExchangeComponentBuilder {
        private ExchangeView view;

        private AppComponent appComponent;

        @Override
        public DaggerExchangeComponentBuilder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        @Override
        public ExchangeComponent build() {
            // An input that was never set throws IllegalStateException here; view is checked
            // first, so with both unset the error names ExchangeView.
            Preconditions.checkBuilderRequirement(this.view, ExchangeView.class);
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            return new DaggerExchangeComponent(appComponent, view);
        }

        @Override
        public DaggerExchangeComponentBuilder view(ExchangeView view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }
    }
}
