/*
 * Converts between a JSON object and LocationCoordinatesDto using Moshi's streaming reader and
 * writer. Both fields go through one double adapter obtained from the Moshi instance at
 * construction. Reading matches key names against a fixed option table and keeps the last value
 * seen for each key. It skips unknown keys and throws if a value is null or a key is absent.
 * Writing always emits latitude, then longitude.
 */
package com.quarera.services.remoteDatasource.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocationCoordinatesDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LocationCoordinatesDto>() {
    /**
     * Positions in this table are what selectName returns: 0 for latitude, 1 for longitude, and -1
     * for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude")
    /**
     * Shared by both fields; the field name passed here only labels lookup errors.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "latitude")

    override fun fromJson(reader: JsonReader): LocationCoordinatesDto {
        var latitude: Double? = null
        var longitude: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so {"latitude":1,"latitude":2}
                // yields 2.0.
                0 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
                    "latitude", reader)
                1 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
                    "longitude", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A null local here means the key never appeared. For example, {"latitude":1.0} throws
        // missingProperty for longitude after the whole object has been consumed.
        return LocationCoordinatesDto(
            latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
            longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LocationCoordinatesDto?) {
        // Only non-null values are accepted; callers that need to write null must use the
        // nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.endObject()
    }

    /**
     * The capacity of 44 equals the label's length: 21 for the prefix, 22 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) { append("GeneratedJsonAdapter(").append("LocationCoordinatesDto").append(')') }
}
