/*
 * Reads and writes FeaturesDto as a JSON object holding one array under the key features. The list
 * adapter that Moshi builds for List<FeatureDto> decodes and encodes the elements, and it relies
 * in turn on Moshi's adapter for FeatureDto.
 */
package com.quarera.services.remoteDatasource.features

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class FeaturesDtoJsonAdapter(moshi: Moshi) : JsonAdapter<FeaturesDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("features")

  /**
   * Types.newParameterizedType keeps the element type at runtime, so the list adapter knows to
   * decode each element as a FeatureDto.
   */
  private val listOfFeatureDtoAdapter: JsonAdapter<List<FeatureDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FeatureDto::class.java), emptySet(),
      "features")

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("FeaturesDto").append(')') }

  public override fun fromJson(reader: JsonReader): FeaturesDto {
    var features: List<FeatureDto>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array is accepted and yields an empty list; only a null or missing features key
        // fails.
        0 -> features = listOfFeatureDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("features", "features", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FeaturesDto(
        features = features ?: throw Util.missingProperty("features", "features", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FeaturesDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("features")
    // Writes the list as a JSON array through the same adapter, keeping the elements in list
    // order.
    listOfFeatureDtoAdapter.toJson(writer, value_.features)
    writer.endObject()
  }
}
