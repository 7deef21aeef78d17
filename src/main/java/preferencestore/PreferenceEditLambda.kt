/*
 * Wraps plain, non-suspending blocks as suspend function objects: one applies a preferences edit,
 * and the other passes a Room connection's raw connection to its block. The file-level suppression
 * lets this code refer to Room types it could not otherwise see.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package preferencestore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.room.PooledConnection
import androidx.room.coroutines.RawConnectionAccessor

internal class PreferenceEditLambda(
    private val block: (mutablePreferences: MutablePreferences) -> Unit
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        block.invoke(mutablePreferences)
    }
}

// Hands the raw connection behind a Room connection to the block
private class RawConnectionLambda(
    private val block: (rawConnection: Any?) -> Any?
) : suspend (PooledConnection) -> Any? {
    override suspend operator fun invoke(connection: PooledConnection): Any? {
        // The cast throws ClassCastException if the pooled connection does not implement
        // RawConnectionAccessor.
        return block.invoke((connection as RawConnectionAccessor).rawConnection)
    }
}
