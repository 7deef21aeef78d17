/*
 * Converts whole coupon records between JSON and CouponOutputDto, at the top of the coupon DTO
 * tree. The user object goes to the user adapter. The items array goes to a list adapter, which in
 * turn uses the item, asset and crop adapters. fromJson accepts keys in any order and skips
 * unknown ones. It rejects a null or an absence for every field except storeId. toJson writes the
 * five keys in declaration order.
 */
package com.quarera.services.remoteDatasource.coupons.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

public class CouponOutputDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CouponOutputDto>() {
  /**
   * Positions 0 to 4 map to the when branches below; reordering this list without the branches
   * would route values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "storeId", "user", "items",
      "coupon")


  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")


  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "storeId")


  private val couponUserOutputDtoAdapter: JsonAdapter<CouponUserOutputDto> =
      moshi.adapter(CouponUserOutputDto::class.java, emptySet(), "user")


  private val listOfCouponItemOutputDtoAdapter: JsonAdapter<List<CouponItemOutputDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CouponItemOutputDto::class.java),
      emptySet(), "items")


  public override fun fromJson(reader: JsonReader): CouponOutputDto? {
    var id: String? = null
    var storeId: String? = null
    var user: CouponUserOutputDto? = null
    var items: List<CouponItemOutputDto>? = null
    var coupon: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          // storeId skips the null check, so a JSON null and an absent key both yield null.
          storeId = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          user = couponUserOutputDtoAdapter.fromJson(reader)
          if (user == null) {
            throw Util.unexpectedNull("user", "user", reader)
          }
        }
        3 -> {
          // An exception thrown while reading any nested item, asset or crop object propagates out
          // of this call and aborts the whole coupon.
          items = listOfCouponItemOutputDtoAdapter.fromJson(reader)
          if (items == null) {
            throw Util.unexpectedNull("items", "items", reader)
          }
        }
        4 -> {
          coupon = stringAdapter.fromJson(reader)
          if (coupon == null) {
            throw Util.unexpectedNull("coupon", "coupon", reader)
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
    // Checks run in argument order: for {"id":"1","items":[]} the first error reported is the
    // missing user, not the missing coupon.
    return CouponOutputDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        storeId = storeId,
        user = user ?: throw Util.missingProperty("user", "user", reader),
        items = items ?: throw Util.missingProperty("items", "items", reader),
        coupon = coupon ?: throw Util.missingProperty("coupon", "coupon", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CouponOutputDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("storeId")
    // A null storeId is written or omitted according to the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.storeId)
    writer.name("user")
    couponUserOutputDtoAdapter.toJson(writer, value_.user)
    writer.name("items")
    listOfCouponItemOutputDtoAdapter.toJson(writer, value_.items)
    writer.name("coupon")
    stringAdapter.toJson(writer, value_.coupon)
    writer.endObject()
  }

  /**
   * 37 is the label's exact length: 21 for the prefix, 15 for the class name and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CouponOutputDto").append(')') }
}
