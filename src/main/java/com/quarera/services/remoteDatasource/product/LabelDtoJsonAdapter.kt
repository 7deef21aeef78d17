/*
 * Converts LabelDto to and from a JSON object holding the string keys "name" and "shortName".
 * fromJson reads the keys in any order through one shared string adapter and skips others. It
 * throws on a null value or a missing key. toJson writes name, then shortName.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LabelDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LabelDto>() {
  /**
   * selectName gives 0 for "name" and 1 for "shortName"; other keys give -1 and are skipped
   * together with their values.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "shortName")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "name")

  override fun toString(): String = "GeneratedJsonAdapter(LabelDto)"

  override fun fromJson(reader: JsonReader): LabelDto {
    var name: String? = null
    var shortName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
            name = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("name", "name", reader)

        1 ->
            shortName = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("shortName", "shortName", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A JSON null already failed in the loop, so a null here means the key was absent; for
    // example, {"name":"A"} fails on shortName.
    return LabelDto(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        shortName = shortName ?: throw Util.missingProperty("shortName", "shortName", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LabelDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("shortName")
    stringAdapter.toJson(writer, value_.shortName)
    writer.endObject()
  }
}
