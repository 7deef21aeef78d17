/*
 * Maps EditMode to and from JSON strings for Moshi, matching constant names ignoring case and
 * giving null for unknown strings.
 */
package com.quarera.services.remoteDatasource.adapter

import app.catalog.domain.EditMode
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class EditModeTypeAdapter {

    @FromJson
    fun fromJson(type: String): EditMode? {
        return EditMode.entries.firstOrNull { it.name.equals(type, ignoreCase = true) }
    }

    @ToJson
    fun toJson(editMode: EditMode): String {
        return editMode.name
    }
}
