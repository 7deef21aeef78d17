/*
 * Converts asset entries between JSON and CouponItemAssetsOutputDto, passing the nested crop
 * object to the crop adapter obtained from Moshi. Only crop is required; storageKey may be absent
 * or null and then stays null. toJson writes storageKey before crop.
 */
package com.quarera.services.remoteDatasource.coupons.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class CouponItemAssetsOutputDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CouponItemAssetsOutputDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("storageKey", "crop")


  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "storageKey")


  private val couponItemAssetCropOutputDtoAdapter: JsonAdapter<CouponItemAssetCropOutputDto> =
      moshi.adapter(CouponItemAssetCropOutputDto::class.java, emptySet(), "crop")


  public override fun fromJson(reader: JsonReader): CouponItemAssetsOutputDto? {
    var storageKey: String? = null
    var crop: CouponItemAssetCropOutputDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // There is no null check, so a JSON null and an absent key both leave storageKey null.
          storageKey = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          crop = couponItemAssetCropOutputDtoAdapter.fromJson(reader)
          if (crop == null) {
            throw Util.unexpectedNull("crop", "crop", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"storageKey":"k"} the loop ends with crop still null, so missingProperty is thrown
    // here; storageKey needs no such fallback.
    return CouponItemAssetsOutputDto(
        storageKey = storageKey,
        crop = crop ?: throw Util.missingProperty("crop", "crop", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CouponItemAssetsOutputDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("storageKey")
    // Whether a null storageKey is emitted or dropped depends on the writer's serializeNulls
    // setting.
    nullableStringAdapter.toJson(writer, value_.storageKey)
    writer.name("crop")
    couponItemAssetCropOutputDtoAdapter.toJson(writer, value_.crop)
    writer.endObject()
  }

  /**
   * 47 is the label's exact length: 21 for the prefix, 25 for the class name and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("CouponItemAssetsOutputDto").append(')') }
}
