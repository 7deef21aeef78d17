/*
 * Converts CheckoutDto to and from JSON, including coupon's default value. fromJson reads the
 * three keys into locals and records in the bit mask mask0 whether coupon appeared. items and
 * supportedPaymentPlatforms must be present and non-null. When coupon was seen, fromJson calls the
 * primary constructor directly. Otherwise it calls, by reflection, the synthetic constructor
 * Kotlin generates for default arguments and caches it in constructorRef. toJson writes all three
 * keys and hands the lists to the adapters Moshi supplies.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CheckoutDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CheckoutDto>() {

    override fun toString(): String = "GeneratedJsonAdapter(CheckoutDto)"

    private val options: JsonReader.Options = JsonReader.Options.of("items", "coupon",
        "supportedPaymentPlatforms")

    /**
     * Parameterized List<CheckoutItemDto> type, so each element is read through whatever adapter
     * Moshi resolves for CheckoutItemDto.
     */
    private val listOfCheckoutItemDtoAdapter: JsonAdapter<List<CheckoutItemDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CheckoutItemDto::class.java),
            emptySet(), "items")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "coupon")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "supportedPaymentPlatforms")

    /**
     * Caches the reflective constructor lookup across calls; it is volatile so other threads see
     * it, and a race only repeats the lookup with the same result.
     */
    @Volatile
    private var constructorRef: Constructor<CheckoutDto>? = null

    override fun fromJson(reader: JsonReader): CheckoutDto {
        var items: List<CheckoutItemDto>? = null
        var coupon: String? = null
        var supportedPaymentPlatforms: List<String>? = null
        // A set bit marks a parameter that takes its default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> items = listOfCheckoutItemDtoAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("items", "items", reader)
                1 -> {
                    coupon = nullableStringAdapter.fromJson(reader)
                    // Clears bit 1, the coupon parameter's position, even when the value is a JSON
                    // null: starting from -1, the mask becomes -3.
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> supportedPaymentPlatforms = listOfStringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("supportedPaymentPlatforms",
                                "supportedPaymentPlatforms", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // True only when coupon was read, because the mask starts at -1 and only bit 1 is ever
        // cleared; for example, -3 equals (1 shl 1).inv().
        if (mask0 == (1 shl 1).inv()) {
            return CheckoutDto(
                items = items ?: throw Util.missingProperty("items", "items", reader),
                coupon = coupon,
                supportedPaymentPlatforms = supportedPaymentPlatforms ?:
                        throw Util.missingProperty("supportedPaymentPlatforms",
                                "supportedPaymentPlatforms", reader)
            )
        }
        // Missing values take their defaults through the synthetic defaults constructor
        val localConstructor: Constructor<CheckoutDto> = this.constructorRef
            ?: CheckoutDto::class.java.getDeclaredConstructor(List::class.java, String::class.java,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // With mask0 still -1, the set coupon bit tells the synthetic constructor to use the
        // default null, and the trailing null fills the marker parameter. The required keys are
        // checked as the arguments are evaluated, before the constructor runs.
        return localConstructor.newInstance(
            items ?: throw Util.missingProperty("items", "items", reader),
            coupon,
            supportedPaymentPlatforms ?: throw Util.missingProperty("supportedPaymentPlatforms",
                "supportedPaymentPlatforms", reader),
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: CheckoutDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("items")
        listOfCheckoutItemDtoAdapter.toJson(writer, value.items)
        writer.name("coupon")
        nullableStringAdapter.toJson(writer, value.coupon)
        writer.name("supportedPaymentPlatforms")
        listOfStringAdapter.toJson(writer, value.supportedPaymentPlatforms)
        writer.endObject()
    }
}
