/*
 * Serializes OrderItemColorsOutputDto.Filter as an object with a single required string key, id,
 * and parses it back, ignoring any other keys. Reading throws when id is null or missing.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderItemColorsOutputDto_FilterJsonAdapter(moshi: Moshi) :
        JsonAdapter<OrderItemColorsOutputDto.Filter>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("OrderItemColorsOutputDto.Filter").append(')') }

  override fun fromJson(reader: JsonReader): OrderItemColorsOutputDto.Filter {
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Unknown keys go to the -1 branch, where both the name and its whole value, including
        // nested objects, are skipped.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching this point with id still null means the key never appeared, so a missing-property
    // error is thrown.
    return OrderItemColorsOutputDto.Filter(
        id = id ?: throw Util.missingProperty("id", "id", reader),
    )
  }

  /**
   * Passing null throws NullPointerException, so nullable filters must go through a null-safe
   * wrapper of this adapter.
   */
  override fun toJson(writer: JsonWriter, value_: OrderItemColorsOutputDto.Filter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
