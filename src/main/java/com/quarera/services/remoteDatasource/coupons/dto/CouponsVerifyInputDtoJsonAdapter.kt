/*
 * Reads and writes the wrapper object whose required coupons property is a JSON array of coupon
 * objects. The list adapter comes from Moshi for List<CouponVerifyInputDto> and parses each
 * element with the adapter Moshi holds for that element type, so one bad element fails the whole
 * parse. fromJson throws when coupons is null or absent. toJson writes this one property and
 * refuses a null wrapper.
 */
package com.quarera.services.remoteDatasource.coupons.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Json Adapter to serialize/de-serialize the data class  *
 */
class CouponsVerifyInputDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CouponsVerifyInputDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("coupons")

    /**
     * Types.newParameterizedType keeps the element type, which a plain List::class.java would lose
     * to erasure.
     */
    private val listOfCouponVerifyInputDtoAdapter: JsonAdapter<List<CouponVerifyInputDto>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            CouponVerifyInputDto::class.java
        ), emptySet(), "coupons"
    )


    override fun fromJson(reader: JsonReader): CouponsVerifyInputDto {
        reader.beginObject()

        var _coupon: List<CouponVerifyInputDto>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _coupon = listOfCouponVerifyInputDtoAdapter.fromJson(reader)
                    if (_coupon == null) {
                        // An empty array is accepted and yields an empty list; only a JSON null
                        // reaches this throw.
                        throw Util.unexpectedNull("coupons", "coupons", reader)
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

        //Throw exception if your serialised JSON is missing a field which is non optional in the data class
        if (_coupon == null) {
            // For {} the loop never runs, _coupon stays null and this throws.
            throw Util.missingProperty("coupons", "coupons", reader)
        }

        return CouponsVerifyInputDto(
            coupons = _coupon
        )
    }

    override fun toJson(writer: JsonWriter, value: CouponsVerifyInputDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("coupons")
        listOfCouponVerifyInputDtoAdapter.toJson(writer, value.coupons)

        writer.endObject()
    }

    override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(CouponsVerifyInputDto)") }
}
