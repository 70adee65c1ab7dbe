package com.jess.arms.interceptor.di;

public final class InjectTargetFactory implements b.b.b_2<InjectTarget> {
    private final c.a.a_2<Dependency> dependencyProvider;

    public InjectTargetFactory(c.a.a_2<Dependency> dependencyProvider) {
        this.dependencyProvider = dependencyProvider;
    }

    public static InjectTargetFactory create(c.a.a_2<Dependency> dependencyProvider) {
        return new InjectTargetFactory(dependencyProvider);
    }

    @Override
    public InjectTarget get() {
        InjectTarget injectTarget = new InjectTarget();
        InjectTargetInjector.injectDependency(injectTarget, this.dependencyProvider.get());
        return injectTarget;
    }
}
