/*
 * Reads and writes LogsDto, a JSON object holding a logs array. Each entry is handled by the
 * adapter Moshi supplies for List<LogDto>, which applies the LogDto rules to every element.
 * Unknown top-level keys are skipped, and a null or absent logs key throws.
 */
package com.quarera.services.remoteDatasource.logs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LogsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LogsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("logs")
    private val listOfLogDtoAdapter: JsonAdapter<List<LogDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, LogDto::class.java),
            emptySet(), "logs")

    override fun fromJson(reader: JsonReader): LogsDto {
        var logs: List<LogDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated logs key replaces the earlier list rather than appending to it.
                0 -> logs = listOfLogDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logs",
                    "logs", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {} throws missingProperty for logs, while {"logs":[]} yields an empty list.
        return LogsDto(
            logs = logs ?: throw Util.missingProperty("logs", "logs", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LogsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("logs")
        listOfLogDtoAdapter.toJson(writer, value_.logs)
        writer.endObject()
    }

    /**
     * Capacity 29 is 21 for the prefix, 7 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(29) { append("GeneratedJsonAdapter(").append("LogsDto").append(')') }
}
