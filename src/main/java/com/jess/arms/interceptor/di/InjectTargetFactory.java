/*
 * Dagger factory that builds a fresh InjectTarget on each get call and fills its dependency from
 * the stored provider.
 */
package com.jess.arms.interceptor.di;

public final class InjectTargetFactory implements dagger.internal.Factory<InjectTarget> {
    private final javax.inject.Provider<Dependency> dependencyProvider;

    public InjectTargetFactory(javax.inject.Provider<Dependency> dependencyProvider) {
        this.dependencyProvider = dependencyProvider;
    }

    public static InjectTargetFactory create(javax.inject.Provider<Dependency> dependencyProvider) {
        return new InjectTargetFactory(dependencyProvider);
    }

    @Override
    public InjectTarget get() {
        InjectTarget injectTarget = new InjectTarget();
        // The provider is queried on every call, so each target gets whatever instance the
        // provider returns at that moment.
        InjectTargetInjector.injectDependency(injectTarget, this.dependencyProvider.get());
        return injectTarget;
    }
}
