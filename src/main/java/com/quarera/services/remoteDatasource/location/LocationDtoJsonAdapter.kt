/*
 * Reads and writes LocationDto as a JSON object with name and coordinates keys. The nested
 * coordinates object is delegated to the adapter Moshi returns for LocationCoordinatesDto, so that
 * type's own required-field checks run inside this read. Unknown keys are skipped, and a null or
 * missing value for either key throws. Writing always emits name before coordinates.
 */
package com.quarera.services.remoteDatasource.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocationDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LocationDto>() {
    /**
     * selectName maps name to 0, coordinates to 1 and anything else to -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "coordinates")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")
    /**
     * Resolved once at construction, so every read and write of a location reuses the same nested
     * adapter.
     */
    private val locationCoordinatesDtoAdapter: JsonAdapter<LocationCoordinatesDto> =
        moshi.adapter(LocationCoordinatesDto::class.java, emptySet(), "coordinates")

    override fun fromJson(reader: JsonReader): LocationDto {
        var name: String? = null
        var coordinates: LocationCoordinatesDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                    reader)
                // An exception from the nested read propagates out unchanged, while a JSON null
                // here throws unexpectedNull instead.
                1 -> coordinates = locationCoordinatesDtoAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("coordinates", "coordinates", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both checks run only after endObject, so the whole object, including any skipped keys,
        // is consumed before a missing key is reported.
        return LocationDto(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            coordinates = coordinates ?: throw Util.missingProperty("coordinates", "coordinates", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LocationDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("coordinates")
        locationCoordinatesDtoAdapter.toJson(writer, value_.coordinates)
        writer.endObject()
    }

    /**
     * Capacity 33 is 21 for the prefix, 11 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) { append("GeneratedJsonAdapter(").append("LocationDto").append(')') }
}
