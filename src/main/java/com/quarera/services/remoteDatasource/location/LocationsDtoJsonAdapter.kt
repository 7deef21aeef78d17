/*
 * Reads and writes LocationsDto, whose only field is a list of LocationDto under the locations
 * key. Element handling is left to the list adapter Moshi builds for List<LocationDto>, and that
 * adapter uses the LocationDto adapter for each entry. An empty array gives an empty list, while a
 * null or missing array throws.
 */
package com.quarera.services.remoteDatasource.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LocationsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LocationsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("locations")
    /**
     * newParameterizedType keeps the element type, which lets Moshi pick the per-element adapter;
     * a raw List class would lose it.
     */
    private val listOfLocationDtoAdapter: JsonAdapter<List<LocationDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, LocationDto::class.java),
            emptySet(), "locations")

    override fun fromJson(reader: JsonReader): LocationsDto {
        var locations: List<LocationDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Any element that fails its own checks throws out of the whole read, so no
                // partial list is returned.
                0 -> locations = listOfLocationDtoAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("locations", "locations", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {} throws missingProperty for locations, while {"locations":[]} yields an empty list.
        return LocationsDto(
            locations = locations ?: throw Util.missingProperty("locations", "locations", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LocationsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locations")
        listOfLocationDtoAdapter.toJson(writer, value_.locations)
        writer.endObject()
    }

    /**
     * Capacity 34 is 21 for the prefix, 12 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(").append("LocationsDto").append(')') }
}
