package com.jess.arms.integration;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Hands out the Retrofit service interfaces, one instance per interface.
 */
public interface IRepositoryManager {
    @NonNull
    <T> T obtainRetrofitService(@NonNull Class<T> service);

    @NonNull
    Context getContext();
}
