/*
 * Glide app module that switches off Glide's scanning of the manifest for modules.
 */
package com.belvovex.app.mobileutils;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
