/*
 * Builds an ExchangeComponent through a fluent builder that takes an ExchangeCoinView and an
 * AppComponent. Each value is checked for null when it is passed to the builder, and build refuses
 * to run until both have been set. The private constructor receives both values, and the component
 * is then handed back as the interface type.
 */
package com.obtara.module.room.pay.di;

import com.jess.arms.di.component.AppComponent;
import com.obtara.module.room.pay.mvp.contract.ExchangeCoinView;
import com.obtara.module.room.pay.mvp.ui.fragment.ExchangeFragment;

import dagger.internal.Preconditions;

public final class DaggerExchangeComponent implements ExchangeComponent {
  private DaggerExchangeComponent(AppComponent appComponentParam, ExchangeCoinView exchangeModuleParam) {

  }

  /**
   * Each call returns a new builder, so values set on one builder never carry over to another
   * component.
   */
  public static ExchangeComponentBuilder builder() {
    return new DaggerExchangeComponentBuilder();
  }

  @Override
  public void inject(ExchangeFragment exchangeFragment) {
  }

  public static final class DaggerExchangeComponentBuilder implements ExchangeComponentBuilder {
    private ExchangeCoinView exchangeModule;

    private AppComponent appComponent;

    private DaggerExchangeComponentBuilder() {
    }

    @Override
    public DaggerExchangeComponentBuilder exchangeModule(ExchangeCoinView exchangeModule) {
      // checkNotNull throws NullPointerException on null, so a bad value fails at this call rather
      // than later in build.
      this.exchangeModule = Preconditions.checkNotNull(exchangeModule);
      return this;
    }

    @Override
    public DaggerExchangeComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public ExchangeComponent build() {
      // Throws IllegalStateException naming the missing type if its setter was never called; the
      // two setters may be called in either order.
      Preconditions.checkBuilderRequirement(exchangeModule, ExchangeCoinView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerExchangeComponent(appComponent, exchangeModule);
    }
  }
}
