/*
 * Converts a checkout payload between JSON and CheckoutInputDto using Moshi's streaming reader and
 * writer. The constructor gets one delegate adapter per value type from the given Moshi instance.
 * fromJson matches each key against a fixed name table and holds values in local nullables,
 * building the DTO only after the object closes. toJson writes every property in a fixed order.
 * Six properties are required, while discountedTotal, prepaidTotal, paymentInfo and coupon may be
 * missing or null.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import payment.SupportedPaymentPlatform

class CheckoutInputDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CheckoutInputDto>() {
    /**
     * selectName returns a name's position in this table, so this order must match the numbered
     * branches in fromJson; reordering one without the other would send values into the wrong
     * variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "currency",
        "rawTotal",
        "total",
        "discountedTotal",
        "prepaidTotal",
        "remainingTotal",
        "detailedPrice",
        "paymentInfo",
        "coupon",
        "paymentPlatform",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "currency")

    /**
     * Shared by rawTotal, total and remainingTotal; if it yields null, fromJson turns that into an
     * unexpected-null error.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
        emptySet(), "rawTotal")

    /**
     * javaObjectType selects the boxed Float adapter, so discountedTotal and prepaidTotal can be
     * read and written as null.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "discountedTotal")

    /**
     * Types.newParameterizedType builds List<CheckoutDetailedPriceDto> so Moshi picks a list
     * adapter with the right element type; an empty JSON array is accepted and gives an empty
     * list.
     */
    private val listOfCheckoutDetailedPriceDtoAdapter:
            JsonAdapter<List<CheckoutDetailedPriceDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            CheckoutDetailedPriceDto::class.java), emptySet(), "detailedPrice")

    private val nullableCheckoutPaymentInfoInputDtoAdapter:
            JsonAdapter<CheckoutPaymentInfoInputDto?> =
        moshi.adapter(CheckoutPaymentInfoInputDto::class.java, emptySet(), "paymentInfo")

    private val nullableCheckoutCouponDtoAdapter: JsonAdapter<CheckoutCouponDto?> =
        moshi.adapter(CheckoutCouponDto::class.java, emptySet(), "coupon")

    private val supportedPaymentPlatformAdapter: JsonAdapter<SupportedPaymentPlatform> =
        moshi.adapter(SupportedPaymentPlatform::class.java, emptySet(), "paymentPlatform")

    /**
     * Each value lands in a local nullable so presence can be checked after the whole object is
     * read; a repeated key overwrites the earlier value, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): CheckoutInputDto {
        var currency: String? = null
        var rawTotal: Float? = null
        var total: Float? = null
        var discountedTotal: Float? = null
        var prepaidTotal: Float? = null
        var remainingTotal: Float? = null
        var detailedPrice: List<CheckoutDetailedPriceDto>? = null
        var paymentInfo: CheckoutPaymentInfoInputDto? = null
        var coupon: CheckoutCouponDto? = null
        var paymentPlatform: SupportedPaymentPlatform? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Name and value are skipped together, so an extra key holding a nested object
                    // is consumed whole and the reader stays aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A required key holding an explicit JSON null fails here, e.g. "currency":
                    // null raises unexpected-null before the missing-property checks run.
                    currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
                        "currency", reader)
                }
                1 -> {
                    rawTotal = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawTotal",
                        "rawTotal", reader)
                }
                2 -> {
                    total = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total",
                        "total", reader)
                }
                3 -> {
                    // Optional totals stay null whether the key holds null or never appears.
                    discountedTotal = nullableFloatAdapter.fromJson(reader)
                }
                4 -> {
                    prepaidTotal = nullableFloatAdapter.fromJson(reader)
                }
                5 -> {
                    remainingTotal = floatAdapter.fromJson(reader) ?: throw Util.
                    unexpectedNull("remainingTotal", "remainingTotal", reader)
                }
                6 -> {
                    detailedPrice = listOfCheckoutDetailedPriceDtoAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull(
                                "detailedPrice", "detailedPrice", reader)
                }
                7 -> {
                    paymentInfo = nullableCheckoutPaymentInfoInputDtoAdapter.fromJson(reader)
                }
                8 -> {
                    coupon = nullableCheckoutCouponDtoAdapter.fromJson(reader)
                }
                9 -> {
                    paymentPlatform = supportedPaymentPlatformAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("paymentPlatform", "paymentPlatform", reader)
                }
            }
        }
        reader.endObject()
        // Required fields are checked in argument order, so if both currency and total are absent
        // the error names currency; optional ones pass through as read, possibly null.
        return CheckoutInputDto(
            currency =
            currency ?: throw Util.missingProperty("currency", "currency", reader),
            rawTotal =
            rawTotal ?: throw Util.missingProperty("rawTotal", "rawTotal", reader),
            total =
            total ?: throw Util.missingProperty("total", "total", reader),
            discountedTotal =
            discountedTotal,
            prepaidTotal =
            prepaidTotal,
            remainingTotal =
            remainingTotal ?: throw Util.missingProperty("remainingTotal",
                "remainingTotal", reader),
            detailedPrice =
            detailedPrice ?: throw Util.missingProperty("detailedPrice", "detailedPrice", reader),
            paymentInfo =
            paymentInfo,
            coupon =
            coupon,
            paymentPlatform =
            paymentPlatform ?: throw Util.missingProperty("paymentPlatform", "paymentPlatform",
                reader),
        )
    }

    /**
     * Writes all ten names in a fixed order whatever the input order was; whether a null optional
     * appears in the output depends on the writer's null-serialization setting.
     */
    override fun toJson(writer: JsonWriter, value_: CheckoutInputDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currency")
        stringAdapter.toJson(writer, value_.currency)
        writer.name("rawTotal")
        floatAdapter.toJson(writer, value_.rawTotal)
        writer.name("total")
        floatAdapter.toJson(writer, value_.total)
        writer.name("discountedTotal")
        nullableFloatAdapter.toJson(writer, value_.discountedTotal)
        writer.name("prepaidTotal")
        nullableFloatAdapter.toJson(writer, value_.prepaidTotal)
        writer.name("remainingTotal")
        floatAdapter.toJson(writer, value_.remainingTotal)
        writer.name("detailedPrice")
        listOfCheckoutDetailedPriceDtoAdapter.toJson(writer, value_.detailedPrice)
        writer.name("paymentInfo")
        nullableCheckoutPaymentInfoInputDtoAdapter.toJson(writer, value_.paymentInfo)
        writer.name("coupon")
        nullableCheckoutCouponDtoAdapter.toJson(writer, value_.coupon)
        writer.name("paymentPlatform")
        supportedPaymentPlatformAdapter.toJson(writer, value_.paymentPlatform)
        writer.endObject()
    }

    /**
     * The capacity 38 equals the appended text's length: 21 for the prefix with its opening
     * parenthesis, 16 for the type name, 1 for the closing one.
     */
    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(CheckoutInputDto)") }
}
