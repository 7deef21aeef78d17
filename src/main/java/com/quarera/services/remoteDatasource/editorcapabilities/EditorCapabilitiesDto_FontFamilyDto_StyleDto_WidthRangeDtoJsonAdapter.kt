/*
 * Converts the width range of a font style between JSON and WidthRangeDto, holding default, max
 * and min as Ints and step as a Double. The reader loop fills nullable locals by key, so input
 * order does not matter and extra keys are discarded. Construction happens only after endObject,
 * once every key has been confirmed present. The writer reverses this with a fixed key order.
 */
package com.quarera.services.remoteDatasource.editorcapabilities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class EditorCapabilitiesDto_FontFamilyDto_StyleDto_WidthRangeDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EditorCapabilitiesDto.FontFamilyDto.StyleDto.WidthRangeDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("default", "max", "min", "step")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(
      Int::class.javaPrimitiveType,
      emptySet(),
      "default",
  )

  /**
   * Looked up with the primitive double type, so step is non-nullable and an integer literal such
   * as 5 in JSON is read as 5.0.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
      Double::class.javaPrimitiveType, emptySet(), "step"
  )

  public override fun toString(): String = "GeneratedJsonAdapter(" +
      "EditorCapabilitiesDto.FontFamilyDto.StyleDto.WidthRangeDto)"

  public override fun fromJson(reader: JsonReader):
      EditorCapabilitiesDto.FontFamilyDto.StyleDto.WidthRangeDto? {
    reader.beginObject()
    var default: Int? = null
    var max: Int? = null
    var min: Int? = null
    var step: Double? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null, as in {"default": null}, throws unexpectedNull immediately rather than
        // being treated as a missing key.
        0 -> default = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("default", "default",
            reader)

        1 -> max = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max", reader)

        2 -> min = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min", "min", reader)

        3 -> step = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("step", "step",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EditorCapabilitiesDto.FontFamilyDto.StyleDto.WidthRangeDto(
      default = default ?: throw Util.missingProperty("default", "default", reader),
        max = max ?: throw Util.missingProperty("max", "max", reader),
        min = min ?: throw Util.missingProperty("min", "min", reader),
        step = step ?: throw Util.missingProperty("step", "step", reader)
    )
  }

  public override
      fun toJson(writer: JsonWriter,
      value: EditorCapabilitiesDto.FontFamilyDto.StyleDto.WidthRangeDto?) {
    // Writing null directly is refused; wrapping the adapter with nullSafe() is the route for
    // optional width ranges.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("default")
    intAdapter.toJson(writer, value.default)
    writer.name("max")
    intAdapter.toJson(writer, value.max)
    writer.name("min")
    intAdapter.toJson(writer, value.min)
    writer.name("step")
    doubleAdapter.toJson(writer, value.step)
    writer.endObject()
  }
}
