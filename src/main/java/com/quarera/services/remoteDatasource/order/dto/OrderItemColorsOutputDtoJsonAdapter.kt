/*
 * Maps OrderItemColorsOutputDto to and from a JSON object with required brightness, contrast and
 * saturation numbers and an optional filter object. fromJson collects each recognised key into a
 * local nullable variable, skips anything else, and builds the data class only after endObject,
 * checking that every required value arrived. toJson is the mirror image and always emits the four
 * keys in the order of options. Nested filter values go through the Filter adapter that Moshi
 * returns.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderItemColorsOutputDtoJsonAdapter(moshi: Moshi) :
        JsonAdapter<OrderItemColorsOutputDto>() {
  /**
   * The when in fromJson depends on these indices: brightness is 0, contrast 1, saturation 2 and
   * filter 3.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("brightness", "contrast", "saturation", "filter")

  private val floatAdapter: JsonAdapter<Float> =
      moshi.adapter(Float::class.java, emptySet(), "brightness")

  private val nullableFilterAdapter: JsonAdapter<OrderItemColorsOutputDto.Filter?> =
      moshi.adapter(OrderItemColorsOutputDto.Filter::class.java, emptySet(), "filter")

  /**
   * The capacity 46 matches the output length: 21 prefix characters, the 24-character type name
   * and the closing parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("OrderItemColorsOutputDto").append(')') }

  override fun fromJson(reader: JsonReader): OrderItemColorsOutputDto {
    var brightness: Float? = null
    var contrast: Float? = null
    var saturation: Float? = null
    var filter: OrderItemColorsOutputDto.Filter? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The float adapter returns null for a JSON null, which is turned into an error naming the
        // key, so explicit nulls and missing keys give different messages.
        0 -> brightness = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brightness",
            "brightness", reader)
        1 -> contrast = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contrast",
            "contrast", reader)
        2 -> saturation = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("saturation",
            "saturation", reader)
        // filter has no null check, so both a JSON null and a missing key give a result whose
        // filter is null.
        3 -> filter = nullableFilterAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object holding only brightness and contrast throws for saturation here,
    // after the whole object has been consumed.
    return OrderItemColorsOutputDto(
        brightness = brightness ?: throw Util.missingProperty("brightness", "brightness", reader),
        contrast = contrast ?: throw Util.missingProperty("contrast", "contrast", reader),
        saturation = saturation ?: throw Util.missingProperty("saturation", "saturation", reader),
        filter = filter,
    )
  }

  /**
   * With a null filter, the name is still written, and whether the key appears in the output
   * depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: OrderItemColorsOutputDto?) {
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
