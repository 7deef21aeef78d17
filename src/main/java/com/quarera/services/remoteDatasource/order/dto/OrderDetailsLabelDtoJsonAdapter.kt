/*
 * Converts OrderDetailsLabelDto to and from a JSON object with two required strings, name and
 * shortName. One string adapter, built once from the Moshi instance, serves both fields. fromJson
 * collects values in any key order and builds the DTO after closing the object. toJson writes name
 * first, then shortName.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [OrderDetailsLabelDto].
 */
class OrderDetailsLabelDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OrderDetailsLabelDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "shortName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "name")

  override fun fromJson(reader: JsonReader): OrderDetailsLabelDto? {
    var name: String? = null
    var shortName: String? = null
    reader.beginObject()
    // Unknown keys are skipped and repeated keys overwrite, so input such as
    // {"name":"a","name":"b"} yields the name b.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        1 -> {
          shortName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortName", "shortName",
              reader)
        }
      }
    }
    reader.endObject()
    // Both fields are required: a key missing from the object throws here, and the error reports
    // the field name with the reader's path.
    return OrderDetailsLabelDto(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        shortName = shortName ?: throw Util.missingProperty("shortName", "shortName", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrderDetailsLabelDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("shortName")
    stringAdapter.toJson(writer, value_.shortName)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("OrderDetailsLabelDto")
      append(')')
  }
}
