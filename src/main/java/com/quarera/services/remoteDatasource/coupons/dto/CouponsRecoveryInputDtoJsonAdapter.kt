/*
 * Reads and writes CouponsRecoveryInputDto as a JSON object whose single field, coupons, holds an
 * array. Each array element goes through the CouponRecoveryInputDto adapter that Moshi resolves
 * for the parameterized List type. The element rules, such as a required code and description,
 * therefore apply inside the list. Unknown keys at the wrapper level are skipped.
 */
package com.quarera.services.remoteDatasource.coupons.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CouponsRecoveryInputDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CouponsRecoveryInputDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("coupons")

  /**
   * Built from List<CouponRecoveryInputDto>, so Moshi supplies a list adapter that delegates to
   * the element adapter.
   */
  private val listOfCouponRecoveryInputDtoAdapter:
      JsonAdapter<List<CouponRecoveryInputDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CouponRecoveryInputDto::class.java), emptySet(), "coupons")

  override fun toString(): String = "GeneratedJsonAdapter(CouponsRecoveryInputDto)"

  override fun fromJson(reader: JsonReader): CouponsRecoveryInputDto {
    var coupons: List<CouponRecoveryInputDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          coupons = listOfCouponRecoveryInputDtoAdapter.fromJson(reader)
          if (coupons == null) {
            throw Util.unexpectedNull("coupons", "coupons", reader)
          }
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty array is accepted and yields an empty list; only an absent or null coupons fails.
    return CouponsRecoveryInputDto(
      coupons = coupons ?: throw Util.missingProperty("coupons", "coupons", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CouponsRecoveryInputDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coupons")
    listOfCouponRecoveryInputDtoAdapter.toJson(writer, value.coupons)
    writer.endObject()
  }
}
