/*
 * Converts OrderItemColorsInputDto to and from a JSON object with three required float keys and an
 * optional nested filter object. fromJson walks the object's keys once, matching each against
 * options by index and handing each value to floatAdapter or nullableFilterAdapter, both obtained
 * from the supplied Moshi instance. toJson writes the same four keys in a fixed order through
 * those adapters. The fields are all vals set in the constructor, so calls share no mutable state.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderItemColorsInputDtoJsonAdapter(moshi: Moshi) :
        JsonAdapter<OrderItemColorsInputDto>() {
  /**
   * Positions in this list are the indices selectName returns, so the when branches 0 to 3 must
   * keep the same order as these names.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("brightness", "contrast", "saturation", "filter")

  private val floatAdapter: JsonAdapter<Float> =
      moshi.adapter(Float::class.java, emptySet(), "brightness")

  private val nullableFilterAdapter: JsonAdapter<OrderItemColorsInputDto.Filter?> =
      moshi.adapter(OrderItemColorsInputDto.Filter::class.java, emptySet(), "filter")

  /**
   * The capacity 45 is the exact length: 21 characters of prefix, 23 of the type name and one
   * closing parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("OrderItemColorsInputDto").append(')') }

  override fun fromJson(reader: JsonReader): OrderItemColorsInputDto {
    var brightness: Float? = null
    var contrast: Float? = null
    var saturation: Float? = null
    var filter: OrderItemColorsInputDto.Filter? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any float key is rejected at once instead of waiting for the final
        // check, and a repeated key simply overwrites the earlier value.
        0 -> brightness = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brightness",
            "brightness", reader)
        1 -> contrast = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contrast",
            "contrast", reader)
        2 -> saturation = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("saturation",
            "saturation", reader)
        3 -> filter = nullableFilterAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object leaves its variable null, which throws here for the three
    // floats, while filter may stay null.
    return OrderItemColorsInputDto(
        brightness = brightness ?: throw Util.missingProperty("brightness", "brightness", reader),
        contrast = contrast ?: throw Util.missingProperty("contrast", "contrast", reader),
        saturation = saturation ?: throw Util.missingProperty("saturation", "saturation", reader),
        filter = filter,
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrderItemColorsInputDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("brightness")
    floatAdapter.toJson(writer, value_.brightness)
    writer.name("contrast")
    floatAdapter.toJson(writer, value_.contrast)
    writer.name("saturation")
    floatAdapter.toJson(writer, value_.saturation)
    writer.name("filter")
    nullableFilterAdapter.toJson(writer, value_.filter)
    writer.endObject()
  }
}
