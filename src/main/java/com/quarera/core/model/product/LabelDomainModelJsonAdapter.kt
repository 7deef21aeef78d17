/*
 * Converts LabelDomainModel to and from a JSON object with the string keys name and shortName.
 * fromJson collects both values by option index, skips unknown keys, and builds the model only
 * after endObject. toJson writes name then shortName through one shared stringAdapter.
 */
package com.quarera.core.model.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LabelDomainModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LabelDomainModel>() {
  /**
   * selectName returns 0 for name and 1 for shortName; the when in fromJson depends on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "shortName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * The capacity of 38 is the exact length of the text: 21 + 16 + 1.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(" + "LabelDomainModel").append(')') }

  override fun fromJson(reader: JsonReader): LabelDomainModel {
    var name: String? = null
    var shortName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> shortName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortName",
            "shortName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key fails here with missingProperty, and an explicit null has already failed
    // above, so neither field can end up null.
    return LabelDomainModel(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        shortName = shortName ?: throw Util.missingProperty("shortName", "shortName", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LabelDomainModel?) {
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
