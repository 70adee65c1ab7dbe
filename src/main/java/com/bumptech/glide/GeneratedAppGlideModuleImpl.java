/*
 * Glide builds this class by name through reflection and passes each configuration call straight
 * to one MyAppGlideModule: applyOptions while Glide is being built, registerComponents once it
 * exists, and the manifest-parsing question. No modules are excluded. The request manager factory
 * makes ImageRequestManager objects, so every request manager Glide hands out is of that type.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.obtara.common.sdk.ImageManager.ImageRequestManager;
import com.obtara.common.sdk.ImageManager.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor writes for the app's @GlideModule (MyAppGlideModule): Glide
 * finds this class by name, applies the module and makes every request manager an
 * ImageRequestManager.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final MyAppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A constructor reference, so ImageRequestManager's constructor has to accept the
        // arguments of RequestManagerFactory.build.
        return ImageRequestManager::new;
    }
}
