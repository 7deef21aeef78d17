/*
 * Reads and writes a TextColorDto as a JSON object of four integer channels r, g, b and a. One Int
 * adapter from the Moshi instance decodes and encodes every channel. fromJson collects the
 * channels in any order and builds the DTO once the object closes, while toJson always emits r, g,
 * b, a in that order.
 */
package com.quarera.services.remoteDatasource.editorcapabilities

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress(
    "SpellCheckingInspection",
    "REDUNDANT_PROJECTION",
    "UNUSED_PARAMETER",
)
public class EditorCapabilitiesDto_TextColorDtoJsonAdapter(moshi: Moshi) :
  JsonAdapter<EditorCapabilitiesDto.TextColorDto>() {
  /**
   * selectName returns a key's position in this list, which the when branches below rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("r", "g", "b", "a")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "r")

  /**
   * The capacity of 56 is the appended length: 21 + 34 + 1.
   */
  public override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("EditorCapabilitiesDto.TextColorDto").append(')') }

  public override fun fromJson(reader: JsonReader): EditorCapabilitiesDto.TextColorDto {
    var r: Int? = null
    var g: Int? = null
    var b: Int? = null
    var a: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Keys other than the four are skipped along with their values, so extra fields such as a
      // nested object are ignored; a repeated channel keeps its last value.
      when (reader.selectName(options)) {
        0 -> r = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("r", "r", reader)
        1 -> g = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("g", "g", reader)
        2 -> b = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("b", "b", reader)
        3 -> a = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("a", "a", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any channel that never appeared fails here; for example {"r":1,"g":2,"b":3} fails on a.
    return EditorCapabilitiesDto.TextColorDto(
        r = r ?: throw Util.missingProperty("r", "r", reader),
        g = g ?: throw Util.missingProperty("g", "g", reader),
        b = b ?: throw Util.missingProperty("b", "b", reader),
        a = a ?: throw Util.missingProperty("a", "a", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: EditorCapabilitiesDto.TextColorDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("r")
    intAdapter.toJson(writer, value_.r)
    writer.name("g")
    intAdapter.toJson(writer, value_.g)
    writer.name("b")
    intAdapter.toJson(writer, value_.b)
    writer.name("a")
    intAdapter.toJson(writer, value_.a)
    writer.endObject()
  }
}
