/*
 * Empty app-level Glide module; the annotation lets Glide generate its app-specific API.
 */
package com.obbetix.photorecovery.Adapters;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class CustomAppGlideModule extends AppGlideModule {
}
