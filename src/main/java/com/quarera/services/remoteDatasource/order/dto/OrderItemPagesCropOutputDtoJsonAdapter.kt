/*
 * Converts OrderItemPagesCropOutputDto to and from a JSON object through Moshi. It follows the
 * same rules as the crop input adapter. fromJson matches keys by index, skips unknown ones and
 * throws on a JSON null or a missing field. It constructs the DTO only once the whole object has
 * been consumed. toJson emits the five fields in a fixed order and refuses a null DTO.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderItemPagesCropOutputDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<OrderItemPagesCropOutputDto>() {
  /**
   * The index order must stay aligned with the when branches below. "height", for example, selects
   * 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "width", "height",
      "mode")

  /**
   * A single Float adapter is shared by x, y, width and height.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "x")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mode")

  override fun fromJson(reader: JsonReader): OrderItemPagesCropOutputDto {
    var x: Float? = null
    var y: Float? = null
    var width: Float? = null
    var height: Float? = null
    var mode: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null value throws right away with the property name. Absence is caught only after the
        // loop ends.
        0 -> x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
        1 -> y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
        2 -> width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        3 -> height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
            reader)
        4 -> mode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value leaves the reader at the next key, or at the end
          // of the object.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If width is absent, x and y may already be set, but the constructor is never reached and the
    // error names width.
    return OrderItemPagesCropOutputDto(
        x = x ?: throw Util.missingProperty("x", "x", reader),
        y = y ?: throw Util.missingProperty("y", "y", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        mode = mode ?: throw Util.missingProperty("mode", "mode", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: OrderItemPagesCropOutputDto?) {
    // Callers wanting JSON null for an absent crop must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("x")
    floatAdapter.toJson(writer, value.x)

    writer.name("y")
    floatAdapter.toJson(writer, value.y)

    writer.name("width")
    floatAdapter.toJson(writer, value.width)

    writer.name("height")
    floatAdapter.toJson(writer, value.height)

    writer.name("mode")
    stringAdapter.toJson(writer, value.mode)

    writer.endObject()
  }

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("OrderItemPagesCropOutputDto").append(')') }
}
