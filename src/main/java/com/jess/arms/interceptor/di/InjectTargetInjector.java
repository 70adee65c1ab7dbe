/*
 * Assigns the dependency to the target's field, overwriting any earlier value; a null dependency
 * is stored as given.
 */
package com.jess.arms.interceptor.di;

public final class InjectTargetInjector {
    public static void injectDependency(InjectTarget injectTarget, Dependency dependency) {
        injectTarget.dependency = dependency;
    }
}
