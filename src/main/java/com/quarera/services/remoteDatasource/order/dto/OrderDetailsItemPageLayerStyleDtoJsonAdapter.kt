/*
 * Converts OrderDetailsItemPageLayerStyleDto to and from a JSON object with a single required
 * alignment string. fromJson reads names one at a time, skips any it does not know and builds the
 * DTO after the object closes. toJson writes the one name and its value.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [OrderDetailsItemPageLayerStyleDto].
 */
class OrderDetailsItemPageLayerStyleDtoJsonAdapter(moshi: Moshi) :
  JsonAdapter<OrderDetailsItemPageLayerStyleDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("alignment")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "alignment")

  override fun fromJson(reader: JsonReader): OrderDetailsItemPageLayerStyleDto? {
    var alignment: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for alignment and -1 for any other name; an unknown name needs both
      // skipName and skipValue so that the reader lands on the next name.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          alignment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alignment", "alignment",
              reader)
        }
      }
    }
    reader.endObject()
    return OrderDetailsItemPageLayerStyleDto(
        alignment = alignment ?: throw Util.missingProperty("alignment", "alignment", reader)
    )
  }

  /**
   * A null value throws at once, so callers that must handle null need the nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: OrderDetailsItemPageLayerStyleDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("alignment")
    stringAdapter.toJson(writer, value_.alignment)
    writer.endObject()
  }

  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("OrderDetailsItemPageLayerStyleDto")
      append(')')
  }
}
