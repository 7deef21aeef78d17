/*
 * Turns OrderDetailsItemPageLayerCropDto into a JSON object of four float keys plus a mode string,
 * and back. The constructor gets one float adapter, for x, y, width and height, and one string
 * adapter, for mode, from the supplied Moshi. Reading accepts keys in any order, skips unknown
 * ones, and fails when any of the five keys is absent or null. Writing emits the keys in
 * declaration order and refuses a null DTO.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class OrderDetailsItemPageLayerCropDtoJsonAdapter(moshi: Moshi) :
        JsonAdapter<OrderDetailsItemPageLayerCropDto>() {
  /**
   * A name's position in this list is the index matched in fromJson, from x at 0 through mode at
   * 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "width", "height",
      "mode")

  private val floatAdapter: JsonAdapter<Float>

  private val stringAdapter: JsonAdapter<String>

  init {
    val emptySet: Set<Annotation> = emptySet()
    floatAdapter = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet, "x")
    stringAdapter = moshi.adapter(String::class.java, emptySet, "mode")
  }

  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("OrderDetailsItemPageLayerCropDto").append(')')
    }

  /**
   * A null value throws instead of being written as JSON null; callers who need null must wrap the
   * adapter with nullSafe(), as the message says.
   */
  public override fun toJson(writer: JsonWriter, value: OrderDetailsItemPageLayerCropDto?) {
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

  public override fun fromJson(reader: JsonReader): OrderDetailsItemPageLayerCropDto {
    reader.beginObject()
    var x: Float? = null
    var y: Float? = null
    var width: Float? = null
    var height: Float? = null
    var mode: String? = null
    // Each pass either consumes one recognised name and its value or skips an unrecognised pair,
    // so the loop ends at the closing brace.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
        1 -> y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
        2 -> width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        3 -> height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
            reader)
        4 -> mode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"x":0,"y":0,"width":10,"height":5} parses every float but fails here, reporting
    // mode as the missing key.
    return OrderDetailsItemPageLayerCropDto(
        x = x ?: throw Util.missingProperty("x", "x", reader),
        y = y ?: throw Util.missingProperty("y", "y", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        mode = mode ?: throw Util.missingProperty("mode", "mode", reader)
    )
  }
}
