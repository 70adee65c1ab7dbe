/*
 * Supplies Glide with OkHttpModelLoader instances that fetch GlideUrl models as InputStreams
 * through an OkHttp Call.Factory. The no-argument constructor obtains its factory from
 * createClient, and build hands that factory to each loader it creates.
 */
package com.obtara.common.sdk.ImageManager;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.obtara.common.sdk.ImageManager.loader.OkHttpModelLoader;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 *
 * Use Okhttp as download tool for glide
 *
 */

public class OkHttpGlideLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {

    private Call.Factory callFactory;

    /**
     * When set and its create returns a client, every createClient call uses that client instead
     * of the shared one.
     */
    private static ClientProvider clientProvider;

    /**
     * volatile so the double-checked locking in createClient publishes a fully built client to
     * other threads.
     */
    private static volatile Call.Factory sharedClient;

    private static Call.Factory createClient() {
        if (clientProvider != null) {
            OkHttpClient client = clientProvider.create();
            if (client != null) {
                return client;
            }
        }

        if (sharedClient == null) {
            synchronized (OkHttpGlideLoaderFactory.class) {
                if (sharedClient == null) {
                    // Built at most once per process, and every call it makes passes through
                    // BackendSetting.INTERCEPTOR.
                    sharedClient = new OkHttpClient.Builder().addInterceptor(com.android.volley.toolbox.BackendSetting.INTERCEPTOR).build();
                }
            }
        }
        return sharedClient;
    }

    public OkHttpGlideLoaderFactory() {
        this(createClient());
    }

    public OkHttpGlideLoaderFactory(Call.Factory okHttpClient) {
        callFactory = okHttpClient;
    }

    @Override
    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
        // Every loader built here shares the same callFactory.
        return new OkHttpModelLoader(callFactory);
    }

    @Override
    public void teardown() {
        // Do nothing, this instance doesn't own the client.
    }

    public interface ClientProvider {
        OkHttpClient create();
    }
}
