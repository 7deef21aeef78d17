/*
 * Converts LocationModel to and from a JSON object with formattedAddress, latitude and longitude
 * keys. fromJson reads the keys in any order into nullable locals and builds the model only after
 * the closing brace. It fails if a key is absent or null. toJson writes the three keys in a fixed
 * order. Both value adapters are fetched from Moshi once, when the adapter is constructed.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocationModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LocationModel>() {
    /**
     * Positions here must match the when branches in fromJson: 0 is formattedAddress, 1 is
     * latitude, 2 is longitude. Reordering one side alone would swap fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("formattedAddress",
        "latitude",
        "longitude")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "formattedAddress")

    /**
     * One adapter serves both latitude and longitude.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
        emptySet(), "latitude")

    override fun fromJson(reader: JsonReader): LocationModel {
        var formattedAddress: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later value overwrites the earlier one.
            when (reader.selectName(this.options)) {
                0 -> {
                    formattedAddress = this.stringAdapter.fromJson(reader)
                    if (formattedAddress == null) {
                        throw Util.unexpectedNull("formattedAddress", "formattedAddress", reader)
                    }
                }
                1 -> {
                    latitude = this.doubleAdapter.fromJson(reader)
                    if (latitude == null) {
                        throw Util.unexpectedNull("latitude", "latitude", reader)
                    }
                }
                2 -> {
                    longitude = this.doubleAdapter.fromJson(reader)
                    if (longitude == null) {
                        throw Util.unexpectedNull("longitude", "longitude", reader)
                    }
                }
                -1 -> {
                    // selectName returns -1 for an unknown key without consuming it, so the name
                    // must be skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"latitude":1.0,"longitude":2.0}, the elvis on formattedAddress throws
        // missingProperty.
        return LocationModel(
            formattedAddress = formattedAddress ?: throw Util.missingProperty("formattedAddress",
                "formattedAddress", reader),
            latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
            longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader))
    }

    override fun toJson(writer: JsonWriter, value_: LocationModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("formattedAddress")
        this.stringAdapter.toJson(writer, value_.formattedAddress)
        writer.name("latitude")
        this.doubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        this.doubleAdapter.toJson(writer, value_.longitude)
        writer.endObject()
    }

    /**
     * 35 is the label's exact length: 21 for the prefix, 13 for LocationModel and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("LocationModel").append(')')
    }
}
