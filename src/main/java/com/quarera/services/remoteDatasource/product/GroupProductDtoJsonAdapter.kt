/*
 * Reads and writes GroupProductDto as a JSON object with the keys "id", "default" and
 * "projectionUrl". fromJson stores each known key in a nullable local during one pass and skips
 * unknown keys. It then builds the DTO, throwing if any key held null or was missing. toJson emits
 * the three keys in a fixed order. One string adapter serves both string fields.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupProductDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GroupProductDto>() {
  /**
   * Order matters: selectName returns 0, 1 and 2 for these keys, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "default", "projectionUrl")

  /**
   * Shared by id and projectionUrl, since both are strings.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "default")

  override fun toString(): String = "GeneratedJsonAdapter(GroupProductDto)"

  override fun fromJson(reader: JsonReader): GroupProductDto {
    var id: String? = null
    var default: Boolean? = null
    var projectionUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
            id = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("id", "id", reader)

        1 ->
            default = booleanAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("default", "default", reader)

        2 ->
            projectionUrl = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("projectionUrl", "projectionUrl", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key repeats, the last value read wins. If keys are absent, the first missing one in
    // this order is reported; for example, an object with only "id" fails on "default".
    return GroupProductDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        default = default ?: throw Util.missingProperty("default", "default", reader),
        projectionUrl = projectionUrl ?: throw Util.missingProperty("projectionUrl", "projectionUrl", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GroupProductDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("default")
    booleanAdapter.toJson(writer, value_.default)
    writer.name("projectionUrl")
    stringAdapter.toJson(writer, value_.projectionUrl)
    writer.endObject()
  }
}
