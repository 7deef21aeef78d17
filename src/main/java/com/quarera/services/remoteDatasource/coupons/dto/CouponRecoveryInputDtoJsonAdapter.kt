/*
 * Reads and writes CouponRecoveryInputDto as a JSON object with the string fields code and
 * description. fromJson loops over the object's names, maps each one to an index through the
 * options list, and decodes it through a single string adapter. The DTO is constructed only after
 * endObject. toJson writes code, then description.
 */
package com.quarera.services.remoteDatasource.coupons.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CouponRecoveryInputDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CouponRecoveryInputDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "description")

  /**
   * The same adapter decodes both fields, since both are String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "code")

  override fun toString(): String = "GeneratedJsonAdapter(CouponRecoveryInputDto)"

  override fun fromJson(reader: JsonReader): CouponRecoveryInputDto {
    var code: String? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          code = stringAdapter.fromJson(reader)
          // An explicit JSON null, such as "code": null, throws here instead of waiting until
          // construction.
          if (code == null) {
            throw Util.unexpectedNull("code", "code", reader)
          }
        }
        1 -> {
          description = stringAdapter.fromJson(reader)
          if (description == null) {
            throw Util.unexpectedNull("description", "description", reader)
          }
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys throw here; a duplicated key is read twice, and the later value wins.
    return CouponRecoveryInputDto(
      code = code ?: throw Util.missingProperty("code", "code", reader),
      description = description ?: throw Util.missingProperty("description", "description", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CouponRecoveryInputDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.endObject()
  }
}
