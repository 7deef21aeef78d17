/*
 * Converts LayerAlignment for Moshi using each constant's value property rather than its name;
 * reading ignores case and returns null when no value matches.
 */
package com.quarera.services.remoteDatasource.adapter

import app.catalog.domain.LayerAlignment
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class LayerAlignmentTypeAdapter {

    @FromJson
    fun fromJson(type: String): LayerAlignment? {
        return LayerAlignment.entries.firstOrNull { it.value.equals(type, ignoreCase = true) }
    }

    @ToJson
    fun toJson(alignmentType: LayerAlignment): String {
        return alignmentType.value
    }
}
