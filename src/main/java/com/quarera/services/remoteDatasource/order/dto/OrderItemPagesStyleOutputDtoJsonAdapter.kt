/*
 * Reads and writes OrderItemPagesStyleOutputDto as JSON through Moshi, using one String adapter
 * for both fields. Neither field has a default, so fromJson collects both into locals and calls
 * the primary constructor directly, with no mask or reflective constructor. toJson writes
 * alignment and then textTransform.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class OrderItemPagesStyleOutputDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderItemPagesStyleOutputDto>() {
  /**
   * selectName returns 0 for alignment, 1 for textTransform and -1 for any key not in this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("alignment", "textTransform")

  /**
   * This one adapter serves both String fields; "alignment" is only the property name passed with
   * the lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "alignment")

  /**
   * Capacity 50 matches the result: 21 prefix characters, 28 for the class name and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("OrderItemPagesStyleOutputDto").append(')')
  }

  /**
   * Unknown keys are skipped and a repeated key keeps its last value. A JSON null for either field
   * throws Util.unexpectedNull, and a missing key throws Util.missingProperty once the object has been read.
   */
  override fun fromJson(reader: JsonReader): OrderItemPagesStyleOutputDto {
    var alignment: String? = null
    var textTransform: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> alignment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alignment",
            "alignment", reader)

        1 -> textTransform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textTransform",
            "textTransform", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName has already consumed the key, so skipValue discards its value, nested
          // structures included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderItemPagesStyleOutputDto(
        alignment = alignment ?: throw Util.missingProperty("alignment", "alignment", reader),
        textTransform = textTransform ?: throw Util.missingProperty("textTransform", "textTransform",
            reader),
        )
  }

  /**
   * A null value throws rather than writing JSON null; wrapping this adapter with nullSafe() is
   * what lets callers pass null.
   */
  override fun toJson(writer: JsonWriter, value: OrderItemPagesStyleOutputDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("alignment")
    stringAdapter.toJson(writer, value.alignment)
    writer.name("textTransform")
    stringAdapter.toJson(writer, value.textTransform)
    writer.endObject()
  }
}
