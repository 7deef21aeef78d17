/*
 * Converts coupon line items between JSON and CouponItemOutputDto. One string adapter serves both
 * productId and quantity. The list adapter is built for a List of CouponItemAssetsOutputDto, so
 * each array element passes through the asset adapter. All three keys are required and must be
 * non-null, and unknown keys are skipped.
 */
package com.quarera.services.remoteDatasource.coupons.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

public class CouponItemOutputDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CouponItemOutputDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "quantity", "assets")


  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "productId")


  /**
   * Types.newParameterizedType keeps the element type, which a plain List class would lose, so
   * Moshi can choose the asset adapter for each element.
   */
  private val listOfCouponItemAssetsOutputDtoAdapter:
      JsonAdapter<List<CouponItemAssetsOutputDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CouponItemAssetsOutputDto::class.java), emptySet(), "assets")


  public override fun fromJson(reader: JsonReader): CouponItemOutputDto? {
    var productId: String? = null
    var quantity: String? = null
    var assets: List<CouponItemAssetsOutputDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          productId = stringAdapter.fromJson(reader)
          if (productId == null) {
            throw Util.unexpectedNull("productId", "productId", reader)
          }
        }
        1 -> {
          quantity = stringAdapter.fromJson(reader)
          if (quantity == null) {
            throw Util.unexpectedNull("quantity", "quantity", reader)
          }
        }
        2 -> {
          // An empty array is accepted for assets; only a null value or an absent key fails.
          assets = listOfCouponItemAssetsOutputDtoAdapter.fromJson(reader)
          if (assets == null) {
            throw Util.unexpectedNull("assets", "assets", reader)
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
    // Example: {"productId":"p1","quantity":"2"} reaches this point with assets still null and
    // throws missingProperty for assets.
    return CouponItemOutputDto(
        productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
        assets = assets ?: throw Util.missingProperty("assets", "assets", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CouponItemOutputDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    stringAdapter.toJson(writer, value_.productId)
    writer.name("quantity")
    stringAdapter.toJson(writer, value_.quantity)
    writer.name("assets")
    // Each asset is written through the list adapter, which in turn nests the asset and crop
    // objects.
    listOfCouponItemAssetsOutputDtoAdapter.toJson(writer, value_.assets)
    writer.endObject()
  }

  /**
   * 41 is the label's exact length: 21 for the prefix, 19 for the class name and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CouponItemOutputDto").append(')') }
}
