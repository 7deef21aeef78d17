/*
 * Reads and writes LogDto as a JSON object with event, timestamp and value keys. Each key has its
 * own adapter from Moshi, chosen at construction: a string, a primitive long, and a Map<String,
 * Any> whose values are whatever Moshi's object adapter produces. Unknown keys are skipped, and a
 * null or absent key throws. Writing always emits event, timestamp and value in that order.
 */
package com.quarera.services.remoteDatasource.logs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LogDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LogDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("event", "timestamp", "value")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "event")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "timestamp")
    /**
     * Map values are read as Moshi's standard object types, so a JSON number inside value comes
     * back as a Double; for example, 3 becomes 3.0.
     */
    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Any::class.java), emptySet(), "value")

    override fun fromJson(reader: JsonReader): LogDto {
        var event: String? = null
        var timestamp: Long? = null
        // Error messages below label this property value__ and its JSON key value.
        var value_: Map<String, Any>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
                    reader)
                1 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
                    "timestamp", reader)
                // A repeated value key replaces the whole earlier map rather than merging into it.
                2 -> value_ = mapOfStringAnyAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("value__", "value", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in argument order after endObject, so when both event and value are missing,
        // the error names event.
        return LogDto(
            event = event ?: throw Util.missingProperty("event", "event", reader),
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
            value = value_ ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LogDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        stringAdapter.toJson(writer, value_.event)
        writer.name("timestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.name("value")
        // Map values are written according to their runtime type, so nested maps and lists become
        // nested JSON objects and arrays.
        mapOfStringAnyAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    /**
     * Capacity 28 is 21 for the prefix, 6 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(28) { append("GeneratedJsonAdapter(").append("LogDto").append(')') }
}
