/*
 * Reads and writes FcmTokenTokenDto as a JSON object with the string keys type and token. fromJson
 * gathers both keys in any order, skips all other keys, and constructs the DTO only after the
 * closing brace; toJson writes type and then token.
 */
package com.quarera.services.remoteDatasource.fcmtoken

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
public class FcmTokenTokenDtoJsonAdapter(moshi: Moshi) : JsonAdapter<FcmTokenTokenDto>() {
  /**
   * Index 0 is type and 1 is token, as the when branches in fromJson expect.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "token")

  /**
   * Serves both fields, even though it is requested with the type name.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("FcmTokenTokenDto").append(')') }

  public override fun fromJson(reader: JsonReader): FcmTokenTokenDto {
    var type: String? = null
    var token: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // An explicit null for either key throws at once, while a repeated key overwrites the
      // earlier value.
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An input like {"token":"x"} reaches this point with type still null and fails with a
    // missing-property error.
    return FcmTokenTokenDto(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        token = token ?: throw Util.missingProperty("token", "token", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FcmTokenTokenDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.endObject()
  }
}
