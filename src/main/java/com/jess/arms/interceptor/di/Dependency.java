/*
 * Generic type with no members, used as the injected value.
 */
package com.jess.arms.interceptor.di;

public interface Dependency<T> {
}
