/*
 * Converts OrderDetailsStoreCoordinatesDto to and from a JSON object with latitude and longitude
 * numbers, using one Double adapter for both. fromJson collects each value in a nullable local
 * while reading keys in any order, then requires both once the object ends. toJson writes latitude
 * first, then longitude.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderDetailsStoreCoordinatesDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderDetailsStoreCoordinatesDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude")

    /**
     * In Kotlin, Double::class.java is the primitive double class, so Moshi supplies its adapter
     * for primitive doubles.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet(), "latitude")

    override fun fromJson(reader: JsonReader): OrderDetailsStoreCoordinatesDto {
        var latitude: Double? = null
        var longitude: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key repeats, for example two latitude entries, only the last value read is
                // kept.
                0 -> latitude = doubleAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("latitude", "latitude", reader)
                1 -> longitude = doubleAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("longitude", "longitude", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported in parameter order, so an object with neither field names
        // latitude.
        return OrderDetailsStoreCoordinatesDto(
            latitude = latitude ?:
            throw Util.missingProperty("latitude", "latitude", reader),
            longitude = longitude ?:
            throw Util.missingProperty("longitude", "longitude", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: OrderDetailsStoreCoordinatesDto?) {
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
     * Capacity 53 is 21 + 31 + 1, the exact length of the result.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("OrderDetailsStoreCoordinatesDto").append(')')
    }
}
