/*
 * Reads and writes the italic range of a font style as four numbers: default, max and min are
 * Ints, and step is a Double. fromJson gathers the keys in any order into nullable locals, skips
 * unrecognized keys together with their values, and constructs ItalicRangeDto once the object
 * ends. toJson emits default, max, min and step in that order. Nothing here checks that min is at
 * most max or that default lies between them.
 */
package com.quarera.services.remoteDatasource.editorcapabilities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class EditorCapabilitiesDto_FontFamilyDto_StyleDto_ItalicRangeDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EditorCapabilitiesDto.FontFamilyDto.StyleDto.ItalicRangeDto>() {
  /**
   * selectName maps default to 0, max to 1, min to 2 and step to 3; the when branches depend on
   * that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("default", "max", "min", "step")

  /**
   * Shared by default, max and min; because it is for the primitive int type, it rejects a JSON
   * number with a fractional part, while step goes through the Double adapter, so 0.5 is valid for
   * step but not for min.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(
      Int::class.javaPrimitiveType,
      emptySet(),
      "default",
  )

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
      Double::class.javaPrimitiveType, emptySet(), "step"
  )

  public override fun toString(): String = "GeneratedJsonAdapter(" +
      "EditorCapabilitiesDto.FontFamilyDto.StyleDto.ItalicRangeDto)"

  public override fun fromJson(reader: JsonReader):
      EditorCapabilitiesDto.FontFamilyDto.StyleDto.ItalicRangeDto? {
    reader.beginObject()
    var default: Int? = null
    var max: Int? = null
    var min: Int? = null
    var step: Double? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> default = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("default", "default",
            reader)

        1 -> max = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max", reader)

        2 -> min = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min", "min", reader)

        3 -> step = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("step", "step",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the unknown name and its value, including any nested object or array, are
          // consumed so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EditorCapabilitiesDto.FontFamilyDto.StyleDto.ItalicRangeDto(
              default = default ?: throw Util.missingProperty("default", "default", reader),
        max = max ?: throw Util.missingProperty("max", "max", reader),
        min = min ?: throw Util.missingProperty("min", "min", reader),
        step = step ?: throw Util.missingProperty("step", "step", reader)
    )
  }

  public override
      fun toJson(writer: JsonWriter,
      value: EditorCapabilitiesDto.FontFamilyDto.StyleDto.ItalicRangeDto?) {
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
