/*
 * Configures Glide so that URL image requests go through an OkHttp client instead of the default
 * network loader.
 */
package com.quarera.pelredor.app

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl

import okhttp3.OkHttpClient

import java.util.concurrent.TimeUnit

import com.bumptech.glide.module.AppGlideModule

class GlideModule : AppGlideModule() {
    // Registers a loader backed by a client with 20-second timeouts
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val client = OkHttpClient.Builder().apply {
            connectTimeout(20, TimeUnit.SECONDS)
            readTimeout(20, TimeUnit.SECONDS)
        }.build()
        // replace drops the loaders already registered for GlideUrl to InputStream and keeps only
        // this factory, so every GlideUrl load uses this client.
        registry.replace(GlideUrl::class.java, java.io.InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }
}
