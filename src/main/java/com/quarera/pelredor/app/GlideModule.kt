package com.quarera.pelredor.app

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry

import ey.y_2
import ey.z_2

import java.util.concurrent.TimeUnit

import app.dispatch3.f_2

class GlideModule : f_2() {
    // Registers a loader backed by a client with 20-second timeouts
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // The client is built on each registration and handed to the registered loader.
        val client = z_2(y_2().apply {
            a(20, TimeUnit.SECONDS)
            b(20, TimeUnit.SECONDS)
        })
        registry.j(j9.b_2(client))
    }
}
