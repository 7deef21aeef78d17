/*
 * Converts OrderDetailsColorsDto to and from a JSON object with four required keys: brightness,
 * contrast, saturation and filter. fromJson walks the object once and fills nullable locals as
 * names match. It rejects a JSON null as soon as it is read and rejects a missing key after
 * endObject. The filter value is handled by a nested adapter obtained from the Moshi passed to the
 * constructor.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OrderDetailsColorsDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderDetailsColorsDto>() {
  /**
   * Indices 0 to 3 here must stay aligned with the when branches below. A name not in this list
   * yields -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("brightness", "contrast",
      "saturation", "filter")

  /**
   * One Int adapter serves brightness, contrast and saturation.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "brightness")

  private val orderDetailsFilterDtoAdapter: JsonAdapter<OrderDetailsFilterDto> =
      moshi.adapter(OrderDetailsFilterDto::class.java, emptySet(), "filter")

  override fun fromJson(reader: JsonReader): OrderDetailsColorsDto {
    var brightness: Int? = null
    var contrast: Int? = null
    var saturation: Int? = null
    var filter: OrderDetailsFilterDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null here throws immediately, before the rest of the object is read.
        0 -> brightness = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("brightness", "brightness", reader)
        1 -> contrast = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("contrast", "contrast", reader)
        2 -> saturation = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("saturation", "saturation", reader)
        3 -> filter = orderDetailsFilterDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("filter", "filter", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also discards a nested object or array under the unknown name, so parsing
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"brightness":1,"contrast":2,"saturation":3} passes the loop but throws
    // missingProperty for filter here.
    return OrderDetailsColorsDto(
        brightness = brightness ?: throw Util.missingProperty("brightness", "brightness", reader),
        contrast = contrast ?: throw Util.missingProperty("contrast", "contrast", reader),
        saturation = saturation ?: throw Util.missingProperty("saturation", "saturation", reader),
        filter = filter ?: throw Util.missingProperty("filter", "filter", reader)
    )
  }

  /**
   * A null value throws. Otherwise all four keys are written in the same order as the options
   * list.
   */
  override fun toJson(writer: JsonWriter, value_: OrderDetailsColorsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("brightness")
    intAdapter.toJson(writer, value_.brightness)
    writer.name("contrast")
    intAdapter.toJson(writer, value_.contrast)
    writer.name("saturation")
    intAdapter.toJson(writer, value_.saturation)
    writer.name("filter")
    orderDetailsFilterDtoAdapter.toJson(writer, value_.filter)
    writer.endObject()
  }

  /**
   * The capacity of 43 equals the length of the text it builds.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("OrderDetailsColorsDto").append(')')
    }
}
