/*
 * Converts OrderInfoStoreCoordinatesDomainModel to and from a two-key JSON object. A single
 * primitive-double delegate reads and writes both values. fromJson accepts the keys in either
 * order, skips all others, and throws if either value is null or missing. No range is checked, so
 * any number the delegate parses is stored as given.
 */
package com.quarera.core.model.order

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderInfoStoreCoordinatesDomainModelJsonAdapter(moshi: Moshi) : JsonAdapter<OrderInfoStoreCoordinatesDomainModel>() {
    private val options = JsonReader.Options.of("latitude", "longitude")
    /**
     * One delegate serves both coordinates because both properties are non-null doubles.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "latitude")

    override fun fromJson(reader: JsonReader): OrderInfoStoreCoordinatesDomainModel {
        // Boxed locals let null mark a coordinate that has not been read yet.
        var latitude: Double? = null
        var longitude: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The name is skipped first because selectName leaves an unmatched name
                    // unconsumed.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    latitude = doubleAdapter.fromJson(reader)
                    if (latitude == null) {
                        throw Util.unexpectedNull("latitude", "latitude", reader)
                    }
                }
                1 -> {
                    longitude = doubleAdapter.fromJson(reader)
                    if (longitude == null) {
                        throw Util.unexpectedNull("longitude", "longitude", reader)
                    }
                }
            }
        }
        reader.endObject()

        // Input containing only latitude passes this check and then fails on longitude.
        if (latitude == null) {
            throw Util.missingProperty("latitude", "latitude", reader)
        }
        if (longitude == null) {
            throw Util.missingProperty("longitude", "longitude", reader)
        }

        return OrderInfoStoreCoordinatesDomainModel(
            latitude = latitude,
            longitude = longitude,
        )
    }

    override fun toJson(writer: JsonWriter, value_: OrderInfoStoreCoordinatesDomainModel?) {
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
     * Capacity 58 = 21 + 36 + 1 characters.
     */
    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("OrderInfoStoreCoordinatesDomainModel").append(')')
    }
}
