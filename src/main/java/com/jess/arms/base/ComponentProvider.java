/*
 * Contract for objects that hand out a non-null AppComponent.
 */
package com.jess.arms.base;

import androidx.annotation.NonNull;

import com.jess.arms.di.component.AppComponent;

public interface ComponentProvider {
    @NonNull
    AppComponent getComponent();
}
