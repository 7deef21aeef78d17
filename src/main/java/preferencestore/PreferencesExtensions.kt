/*
 * Returns the value stored under key, or the given default when the key has no entry.
 */
package preferencestore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import java.io.Serializable

internal fun <T: Serializable> MutablePreferences.getOrDefaultValue(
    key: Preferences.Key<T>, default: T
) = get(key) ?: default
