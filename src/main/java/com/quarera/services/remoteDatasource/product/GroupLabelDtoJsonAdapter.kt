/*
 * Converts GroupLabelDto to and from a JSON object with one string key, "name". fromJson reads the
 * object in one pass and keeps the last "name" it sees. It skips any other key with its value, and
 * it fails if "name" is null or absent. toJson writes the single key back.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupLabelDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GroupLabelDto>() {
  /**
   * selectName returns 0 for "name"; any key not in this list yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "name")

  override fun toString(): String = "GeneratedJsonAdapter(GroupLabelDto)"

  override fun fromJson(reader: JsonReader): GroupLabelDto {
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
            name = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("name", "name", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Thrown only when the key never appeared, because an explicit JSON null already failed inside
    // the loop.
    return GroupLabelDto(
        name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GroupLabelDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
