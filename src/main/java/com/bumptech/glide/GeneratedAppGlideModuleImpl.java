package com.bumptech.glide;

import android.content.Context;

import app.image.loader.AppRequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * The app's image-loader module, written by hand in place of the generated one: every
 * RequestManager Glide builds is an AppRequestManager. Glide finds this class by name.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * Glide creates this class by reflection with a Context, so this constructor must keep its
     * signature even though the context is unused.
     */
    public GeneratedAppGlideModuleImpl(Context context) {}

    @Override
    public boolean isManifestParsingEnabled() {
        // Modules declared in the manifest are not read, so this class alone configures Glide.
        return false;
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Glide builds every RequestManager through this factory.
        return AppRequestManager::new;
    }
}
