package com.bumptech.glide;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

// What Glide's annotation processor generates for the app's module: Glide loads this class by name at its start.
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final com.quarera.pelredor.app.GlideModule appGlideModule = new com.quarera.pelredor.app.GlideModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
