/*
 * Maps the specs object of a font style, which holds three boolean flags and three nested ranges
 * for italic, weight and width. fromJson reads keys in any order and delegates each nested range
 * to the adapter Moshi supplies for its type, so an error inside a range is raised from that
 * adapter. Unknown keys are skipped with their values. All six keys must be present and non-null
 * before SpecsDto is built, and toJson writes them back in the fixed order of the options list.
 */
package com.quarera.services.remoteDatasource.editorcapabilities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class EditorCapabilitiesDto_FontFamilyDto_StyleDto_SpecsDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EditorCapabilitiesDto.FontFamilyDto.StyleDto.SpecsDto>() {
  /**
   * Index order matters: 0 is isBold, 1 isItalic, 2 isVariable, 3 italicRange, 4 weightRange and 5
   * widthRange, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isBold", "isItalic", "isVariable",
      "italicRange", "weightRange", "widthRange")

  /**
   * A single Boolean adapter serves all three flags; only JSON true or false is read, so a string
   * such as "true" fails.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
      Boolean::class.javaPrimitiveType,
      emptySet(),
      "isBold",
  )

  /**
   * Obtained from the Moshi instance rather than constructed here, so whichever adapter Moshi
   * resolves for ItalicRangeDto does the nested reading and writing.
   */
  private val italicRangeDtoAdapter: JsonAdapter<
      EditorCapabilitiesDto.FontFamilyDto.StyleDto.ItalicRangeDto,
      > = moshi.adapter(
      EditorCapabilitiesDto.FontFamilyDto.StyleDto.ItalicRangeDto::class.java,
      emptySet(),
      "italicRange",
  )

  private val weightRangeDtoAdapter: JsonAdapter<
      EditorCapabilitiesDto.FontFamilyDto.StyleDto.WeightRangeDto,
      > = moshi.adapter(
      EditorCapabilitiesDto.FontFamilyDto.StyleDto.WeightRangeDto::class.java,
      emptySet(),
      "weightRange",
  )

  private val widthRangeDtoAdapter: JsonAdapter<
      EditorCapabilitiesDto.FontFamilyDto.StyleDto.WidthRangeDto,
      > = moshi.adapter(
      EditorCapabilitiesDto.FontFamilyDto.StyleDto.WidthRangeDto::class.java,
      emptySet(),
      "widthRange",
  )

  public override fun toString(): String =
      "GeneratedJsonAdapter(EditorCapabilitiesDto.FontFamilyDto.StyleDto.SpecsDto)"

  @Suppress("UNCHECKED_CAST")
  public override
      fun fromJson(reader: JsonReader):
      EditorCapabilitiesDto.FontFamilyDto.StyleDto.SpecsDto? {
    reader.beginObject()
    var isBold: Boolean? = null
    var isItalic: Boolean? = null
    var isVariable: Boolean? = null
    // These nullable slots record whether a key has been seen; null after the loop means the key
    // was absent.
    var italicRange: EditorCapabilitiesDto.FontFamilyDto.StyleDto.ItalicRangeDto? = null
    var weightRange: EditorCapabilitiesDto.FontFamilyDto.StyleDto.WeightRangeDto? = null
    var widthRange: EditorCapabilitiesDto.FontFamilyDto.StyleDto.WidthRangeDto? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> isBold = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isBold",
            "isBold", reader)

        1 -> isItalic = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isItalic",
            "isItalic", reader)

        2 -> isVariable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVariable",
            "isVariable", reader)

        // The nested adapter consumes the whole range object; a null range throws here rather than
        // being given a default.
        3 -> italicRange = italicRangeDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("italicRange", "italicRange", reader)

        4 -> weightRange = weightRangeDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("weightRange", "weightRange", reader)

        5 -> widthRange = widthRangeDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("widthRange", "widthRange", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in constructor-argument order, so when both isBold and widthRange are absent, the
    // error names isBold.
    return EditorCapabilitiesDto.FontFamilyDto.StyleDto.SpecsDto(
      isBold = isBold ?: throw Util.missingProperty("isBold", "isBold", reader),
        isItalic = isItalic ?: throw Util.missingProperty("isItalic", "isItalic", reader),
        isVariable = isVariable ?: throw Util.missingProperty("isVariable", "isVariable", reader),
        italicRange = italicRange ?: throw Util.missingProperty("italicRange", "italicRange",
            reader),
        weightRange = weightRange ?: throw Util.missingProperty("weightRange", "weightRange",
            reader),
        widthRange = widthRange ?: throw Util.missingProperty("widthRange", "widthRange", reader)
    )
  }

  public override
      fun toJson(writer: JsonWriter,
      value: EditorCapabilitiesDto.FontFamilyDto.StyleDto.SpecsDto?) {
    // Callers with a nullable SpecsDto must wrap this adapter with nullSafe(), which writes JSON
    // null instead of reaching this check.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isBold")
    booleanAdapter.toJson(writer, value.isBold)
    writer.name("isItalic")
    booleanAdapter.toJson(writer, value.isItalic)
    writer.name("isVariable")
    booleanAdapter.toJson(writer, value.isVariable)
    writer.name("italicRange")
    // Each nested range is written by its own adapter between the name calls, producing an object
    // value under that key.
    italicRangeDtoAdapter.toJson(writer, value.italicRange)
    writer.name("weightRange")
    weightRangeDtoAdapter.toJson(writer, value.weightRange)
    writer.name("widthRange")
    widthRangeDtoAdapter.toJson(writer, value.widthRange)
    writer.endObject()
  }
}
