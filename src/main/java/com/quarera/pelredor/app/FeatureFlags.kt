package com.quarera.pelredor.app

import remoteconfig.RemoteConfigStore

/** Feature switches read from the remote config values. */
class FeatureFlags(private val remoteConfigStore: RemoteConfigStore) {

    fun isEnabled(key: String): Boolean =
        remoteConfigStore.remoteConfig.all[key]?.asString()?.toBoolean() ?: false
}
