/*
 * Reads and writes the weight range of a font style as an object with integer default, max and min
 * and a Double step. Keys may arrive in any order and unknown ones are skipped, but all four must
 * appear with non-null values or fromJson throws. toJson emits the four keys in the order default,
 * max, min, step, and neither direction checks any relation between the numbers.
 */
package com.quarera.services.remoteDatasource.editorcapabilities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class EditorCapabilitiesDto_FontFamilyDto_StyleDto_WeightRangeDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EditorCapabilitiesDto.FontFamilyDto.StyleDto.WeightRangeDto>() {
  /**
   * Positions here give the when indices 0 to 3; the two must be kept in step when a key is added.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("default", "max", "min", "step")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(
      Int::class.javaPrimitiveType,
      emptySet(),
      "default",
  )

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
      Double::class.javaPrimitiveType, emptySet(), "step"
  )

  public override fun toString(): String = "GeneratedJsonAdapter(" +
      "EditorCapabilitiesDto.FontFamilyDto.StyleDto.WeightRangeDto)"

  public override fun fromJson(reader: JsonReader):
      EditorCapabilitiesDto.FontFamilyDto.StyleDto.WeightRangeDto? {
    reader.beginObject()
    var default: Int? = null
    var max: Int? = null
    var min: Int? = null
    var step: Double? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If default appears twice, as in {"default": 400, "default": 700}, the second read
        // overwrites the first and 700 is kept.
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
    // A document lacking step, such as {"default": 400, "min": 100, "max": 900}, reaches this
    // point with step null and fails on the step check.
    return EditorCapabilitiesDto.FontFamilyDto.StyleDto.WeightRangeDto(
      default = default ?: throw Util.missingProperty("default", "default", reader),
        max = max ?: throw Util.missingProperty("max", "max", reader),
        min = min ?: throw Util.missingProperty("min", "min", reader),
        step = step ?: throw Util.missingProperty("step", "step", reader)
    )
  }

  public override
      fun toJson(writer: JsonWriter,
      value: EditorCapabilitiesDto.FontFamilyDto.StyleDto.WeightRangeDto?) {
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
