/*
 * Reads and writes FeatureVariantDto as a JSON object with the single string key id. fromJson
 * discards every other key together with its value, and toJson writes only id.
 */
package com.quarera.services.remoteDatasource.features

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class FeatureVariantDtoJsonAdapter(moshi: Moshi) : JsonAdapter<FeatureVariantDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("FeatureVariantDto").append(')') }

  public override fun fromJson(reader: JsonReader): FeatureVariantDto {
    var id: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // With one option, selectName yields 0 for id and -1 for anything else; if id is repeated,
      // the last value is kept.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} reaches here with id still null and fails with a missing-property error.
    return FeatureVariantDto(
        id = id ?: throw Util.missingProperty("id", "id", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FeatureVariantDto?) {
    // Null input is rejected here; callers that need nulls wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
