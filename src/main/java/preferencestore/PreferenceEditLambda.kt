package preferencestore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.room.coroutines.RawConnectionAccessor
import o6.h_2

/**
 * Adapts a plain, non-suspending edit block to the suspend transform that DataStore's edit
 * expects.
 */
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
) : suspend (h_2) -> Any? {
    override suspend operator fun invoke(connection: h_2): Any? {
        // Throws ClassCastException when the connection does not implement RawConnectionAccessor.
        return block.invoke((connection as RawConnectionAccessor).rawConnection)
    }
}
