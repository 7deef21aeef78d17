/*
 * Reads and writes OrderDetailsItemPageLayerColorsDto as a JSON object with three required float
 * keys and an optional filter object. The floats share one adapter, and filter is handed to
 * whatever adapter Moshi returns for FilterDto. Unlike the other keys, filter does not need to be
 * present or non-null. Unknown keys are skipped, and a repeated key keeps its last value.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.quarera.services.remoteDatasource.order.dto.OrderDetailsItemPageLayerColorsDto.FilterDto
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class OrderDetailsItemPageLayerColorsDtoJsonAdapter(moshi: Moshi) :
        JsonAdapter<OrderDetailsItemPageLayerColorsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("brightness", "contrast",
      "saturation", "filter")

  private val floatAdapter: JsonAdapter<Float>

  /**
   * Typed as nullable so that a null filter can pass through toJson and come back from fromJson.
   */
  private val nullableFilterDtoAdapter: JsonAdapter<FilterDto?>

  init {
    val emptySet: Set<Annotation> = emptySet()
    // The name brightness is only used for the lookup; the same float adapter also reads contrast
    // and saturation.
    floatAdapter = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet, "brightness")
    nullableFilterDtoAdapter = moshi.adapter(FilterDto::class.java, emptySet, "filter")
  }

  /**
   * 56 = 21 for the prefix + 34 for the type name + 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("OrderDetailsItemPageLayerColorsDto").append(')')
    }

  public override fun toJson(writer: JsonWriter, value: OrderDetailsItemPageLayerColorsDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("brightness")
    floatAdapter.toJson(writer, value.brightness)
    writer.name("contrast")
    floatAdapter.toJson(writer, value.contrast)
    writer.name("saturation")
    floatAdapter.toJson(writer, value.saturation)
    writer.name("filter")
    nullableFilterDtoAdapter.toJson(writer, value.filter)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): OrderDetailsItemPageLayerColorsDto {
    reader.beginObject()
    var brightness: Float? = null
    var contrast: Float? = null
    var saturation: Float? = null
    var filter: FilterDto? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> brightness = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brightness",
            "brightness", reader)
        1 -> contrast = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contrast",
            "contrast", reader)
        2 -> saturation = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("saturation",
            "saturation", reader)
        // This branch has no unexpectedNull check, so a JSON null leaves filter null, just as an
        // absent key does. For example, {"brightness":1,"contrast":1,"saturation":1} yields filter
        // = null.
        3 -> filter = nullableFilterDtoAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The three floats are checked in declaration order. filter is passed through without a check.
    return OrderDetailsItemPageLayerColorsDto(
        brightness = brightness ?: throw Util.missingProperty("brightness", "brightness", reader),
        contrast = contrast ?: throw Util.missingProperty("contrast", "contrast", reader),
        saturation = saturation ?: throw Util.missingProperty("saturation", "saturation", reader),
        filter = filter
    )
  }
}
