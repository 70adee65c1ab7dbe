/*
 * Holds one nullable Dependency that InjectTargetInjector sets package-privately.
 */
package com.jess.arms.interceptor.di;

import androidx.annotation.Nullable;

public final class InjectTarget {
    @Nullable
    Dependency dependency;
}
