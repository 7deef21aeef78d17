/*
 * Converts CartItemDesignInfo to and from a JSON object with exactly two required keys, designId
 * and pages. fromJson walks the object key by key, matching names against options and handing each
 * value to a String or List<CartItemPageInfo> adapter obtained once from the Moshi instance at
 * construction. It builds the result only after endObject, so both fields must have appeared by
 * then. toJson writes the same two keys in a fixed order.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class CartItemDesignInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CartItemDesignInfo>() {
    /**
     * The index order here is the contract for the when branches in fromJson: selectName returns 0
     * for designId and 1 for pages, so reordering these names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("designId", "pages")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "designId")

    private val listOfCartItemPageInfoAdapter: JsonAdapter<List<CartItemPageInfo>> = moshi.adapter<List<CartItemPageInfo>>(Types.newParameterizedType(MutableList::class.java, CartItemPageInfo::class.java), emptySet(), "pages")

    override fun toString(): kotlin.String  = buildString(40) {
        append("GeneratedJsonAdapter(").append("CartItemDesignInfo")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CartItemDesignInfo {
        var designId: String? = null
        var pages: List<CartItemPageInfo>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value, and an explicit JSON null throws
                // instead of being stored.
                0 -> designId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("designId", "designId", reader)
                1 -> pages = listOfCartItemPageInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pages", "pages", reader)
                else -> {}
            }
        }
        reader.endObject()
        return CartItemDesignInfo(
            designId = designId ?: throw Util.missingProperty("designId", "designId", reader),
            pages = pages ?: throw Util.missingProperty("pages", "pages", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CartItemDesignInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("designId")
        stringAdapter.toJson(writer, value.designId)
        writer.name("pages")
        listOfCartItemPageInfoAdapter.toJson(writer, value.pages)
        writer.endObject()
    }
}
