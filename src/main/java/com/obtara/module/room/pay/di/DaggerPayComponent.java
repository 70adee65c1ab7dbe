/*
 * Builds a PayComponent through a fluent builder that takes a GoldCoinView and an AppComponent.
 * Each value is checked for null as it is set, and build requires both before it creates the
 * component.
 */
package com.obtara.module.room.pay.di;

import com.jess.arms.di.component.AppComponent;
import com.obtara.module.room.pay.mvp.contract.GoldCoinView;
import com.obtara.module.room.pay.mvp.ui.fragment.PayFragment;

import dagger.internal.Preconditions;

public final class DaggerPayComponent implements PayComponent {
  private DaggerPayComponent(AppComponent appComponentParam, GoldCoinView payModuleParam) {

  }

  /**
   * Returns a fresh builder on every call, so no state is shared between builds.
   */
  public static PayComponentBuilder builder() {
    return new DaggerPayComponentBuilder();
  }

  @Override
  public void inject(PayFragment payFragment) {
  }

  public static final class DaggerPayComponentBuilder implements PayComponentBuilder {
    private GoldCoinView payModule;

    private AppComponent appComponent;

    private DaggerPayComponentBuilder() {
    }

    @Override
    public DaggerPayComponentBuilder payModule(GoldCoinView payModule) {
      // A null argument throws NullPointerException right here.
      this.payModule = Preconditions.checkNotNull(payModule);
      return this;
    }

    @Override
    public DaggerPayComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public PayComponent build() {
      // If either setter was skipped, build throws IllegalStateException naming that type.
      Preconditions.checkBuilderRequirement(payModule, GoldCoinView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerPayComponent(appComponent, payModule);
    }
  }
}
