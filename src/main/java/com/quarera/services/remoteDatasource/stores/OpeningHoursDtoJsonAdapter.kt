/*
 * Converts OpeningHoursDto to and from a JSON object with keys day, openTime and closeTime, all
 * non-null strings. fromJson accepts the keys in any order, ignores unknown ones, and builds the
 * DTO after the object closes. It fails if any of the three keys is missing or holds a JSON null.
 * toJson writes the three keys in a fixed order.
 */
package com.quarera.services.remoteDatasource.stores

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OpeningHoursDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OpeningHoursDto>() {
    /**
     * Index order here (day 0, openTime 1, closeTime 2) must match fromJson's when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "day",
            "openTime",
            "closeTime",
        )

    /**
     * One string adapter serves all three properties; the day label given at lookup does not
     * restrict it to that key.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "day",
        )

    /**
     * A repeated key keeps its last value, so two day entries read in turn leave the second one.
     */
    override fun fromJson(reader: JsonReader): OpeningHoursDto? {
        var day: String? = null
        var openTime: String? = null
        var closeTime: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null fails immediately with an exception naming the property, before
                    // later keys are read.
                    day =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "day",
                                "day",
                                reader,
                            )
                }

                1 -> {
                    openTime =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "openTime",
                                "openTime",
                                reader,
                            )
                }

                2 -> {
                    closeTime =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "closeTime",
                                "closeTime",
                                reader,
                            )
                }

                -1 -> {
                    // selectName does not consume an unmatched name, so skipName must come before
                    // skipValue drops the value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Locals still null here mean absent keys, since a JSON null has already failed in the
        // loop; day is checked first, then openTime, then closeTime.
        return OpeningHoursDto(
            day =
                day ?: throw Util.missingProperty(
                    "day",
                    "day",
                    reader,
                ),
            openTime =
                openTime ?: throw Util.missingProperty(
                    "openTime",
                    "openTime",
                    reader,
                ),
            closeTime =
                closeTime ?: throw Util.missingProperty(
                    "closeTime",
                    "closeTime",
                    reader,
                ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: OpeningHoursDto?,
    ) {
        // nullSafe() is the route for writing a null OpeningHoursDto.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("day")
        stringAdapter.toJson(writer, value.day)
        writer.name("openTime")
        stringAdapter.toJson(
            writer,
            value.openTime,
        )
        writer.name("closeTime")
        stringAdapter.toJson(
            writer,
            value.closeTime,
        )
        writer.endObject()
    }

    /**
     * Debug label only.
     */
    override fun toString(): String = "GeneratedJsonAdapter(OpeningHoursDto)"
}
