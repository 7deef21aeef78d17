/*
 * Converts CartItemInfo to and from a flat JSON object with fourteen keys, thirteen of them
 * required and designInfo optional. The constructor pulls six delegate adapters from Moshi and
 * shares one per value type, so the String, Float and Int fields each reuse a single adapter. The
 * nested designInfo and cropInfo objects go to their own type adapters. fromJson collects each
 * value into a nullable local and checks for presence only when it builds the result after
 * endObject. toJson writes every key in declaration order, including designInfo when it is null.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CartItemInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CartItemInfo>() {
    /**
     * The names sit in the same order as the CartItemInfo constructor, and each position is the
     * index that selectName returns. For example, currency is position 9, which is why branch 9
     * assigns currency.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productId", "designInfo",
        "productSizeMin", "productSizeMax", "productName", "cropInfo", "cropMode", "isCustomCrop",
        "price", "currency", "quantity", "imageWidth", "imageHeight", "origin")

    /**
     * Serves all five String properties (productId, productName, cropMode, currency and origin),
     * even though it is requested under productId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "productId")

    /**
     * Declared nullable because designInfo is the one optional property; its reads are never
     * checked for null.
     */
    private val nullableCartItemDesignInfoAdapter: JsonAdapter<CartItemDesignInfo?> = moshi.adapter<CartItemDesignInfo?>(CartItemDesignInfo::class.java, emptySet(), "designInfo")

    /**
     * Requested with the primitive float type and reused for productSizeMin, productSizeMax and
     * price.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.javaPrimitiveType, emptySet(), "productSizeMin")

    private val cartItemCropInfoAdapter: JsonAdapter<CartItemCropInfo> = moshi.adapter<CartItemCropInfo>(CartItemCropInfo::class.java, emptySet(), "cropInfo")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "isCustomCrop")

    /**
     * Reused for quantity, imageWidth and imageHeight.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "quantity")

    /**
     * Capacity 34 matches the label exactly: 21 characters of prefix, 12 of class name and the
     * closing parenthesis.
     */
    override fun toString(): kotlin.String  = buildString(34) {
        append("GeneratedJsonAdapter(").append("CartItemInfo")
        append(')')
    }

    /**
     * Every local starts as null, so after the loop a null means the key never appeared; this lets
     * one pass accept the keys in any order. A duplicate key keeps the last value read.
     */
    override fun fromJson(reader: JsonReader): CartItemInfo {
        var productId: String? = null
        var designInfo: CartItemDesignInfo? = null
        var productSizeMin: Float? = null
        var productSizeMax: Float? = null
        var productName: String? = null
        var cropInfo: CartItemCropInfo? = null
        var cropMode: String? = null
        var isCustomCrop: Boolean? = null
        var price: Float? = null
        var currency: String? = null
        var quantity: Int? = null
        var imageWidth: Int? = null
        var imageHeight: Int? = null
        var origin: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unmatched name, so it is skipped explicitly,
                    // followed by its value, however deeply nested.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "productId", reader)
                // Unlike every other branch, this one keeps a JSON null, leaving designInfo null
                // exactly as if the key were absent.
                1 -> designInfo = nullableCartItemDesignInfoAdapter.fromJson(reader)
                2 -> productSizeMin = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productSizeMin", "productSizeMin", reader)
                3 -> productSizeMax = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productSizeMax", "productSizeMax", reader)
                4 -> productName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productName", "productName", reader)
                // cropInfo is a nested object, but unlike designInfo it is required, so a JSON
                // null fails here.
                5 -> cropInfo = cartItemCropInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cropInfo", "cropInfo", reader)
                6 -> cropMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cropMode", "cropMode", reader)
                7 -> isCustomCrop = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCustomCrop", "isCustomCrop", reader)
                8 -> price = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
                9 -> currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency", "currency", reader)
                10 -> quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                11 -> imageWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageWidth", "imageWidth", reader)
                12 -> imageHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageHeight", "imageHeight", reader)
                13 -> origin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("origin", "origin", reader)
                else -> {}
            }
        }
        reader.endObject()
        // Presence is checked in constructor order, so when several keys are missing, the
        // exception names the first absent one in this list, for example productId before price.
        return CartItemInfo(
            productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
            designInfo = designInfo,
            productSizeMin = productSizeMin ?: throw Util.missingProperty("productSizeMin", "productSizeMin", reader),
            productSizeMax = productSizeMax ?: throw Util.missingProperty("productSizeMax", "productSizeMax", reader),
            productName = productName ?: throw Util.missingProperty("productName", "productName", reader),
            cropInfo = cropInfo ?: throw Util.missingProperty("cropInfo", "cropInfo", reader),
            cropMode = cropMode ?: throw Util.missingProperty("cropMode", "cropMode", reader),
            isCustomCrop = isCustomCrop ?: throw Util.missingProperty("isCustomCrop", "isCustomCrop", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
            quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
            imageWidth = imageWidth ?: throw Util.missingProperty("imageWidth", "imageWidth", reader),
            imageHeight = imageHeight ?: throw Util.missingProperty("imageHeight", "imageHeight", reader),
            origin = origin ?: throw Util.missingProperty("origin", "origin", reader)
        )
    }

    /**
     * Rejects a null value; callers writing optional CartItemInfo values need the nullSafe wrapper
     * named in the message.
     */
    override fun toJson(writer: JsonWriter, value: CartItemInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productId")
        stringAdapter.toJson(writer,value.productId)
        writer.name("designInfo")
        // The designInfo key is written even when the value is null, and the nested adapter
        // decides how that null is encoded.
        nullableCartItemDesignInfoAdapter.toJson(writer,value.designInfo)
        writer.name("productSizeMin")
        floatAdapter.toJson(writer,value.productSizeMin)
        writer.name("productSizeMax")
        floatAdapter.toJson(writer,value.productSizeMax)
        writer.name("productName")
        stringAdapter.toJson(writer,value.productName)
        writer.name("cropInfo")
        cartItemCropInfoAdapter.toJson(writer,value.cropInfo)
        writer.name("cropMode")
        stringAdapter.toJson(writer,value.cropMode)
        writer.name("isCustomCrop")
        booleanAdapter.toJson(writer,value.isCustomCrop)
        writer.name("price")
        floatAdapter.toJson(writer,value.price)
        writer.name("currency")
        stringAdapter.toJson(writer,value.currency)
        writer.name("quantity")
        intAdapter.toJson(writer,value.quantity)
        writer.name("imageWidth")
        intAdapter.toJson(writer,value.imageWidth)
        writer.name("imageHeight")
        intAdapter.toJson(writer,value.imageHeight)
        writer.name("origin")
        stringAdapter.toJson(writer,value.origin)
        writer.endObject()
    }
}
