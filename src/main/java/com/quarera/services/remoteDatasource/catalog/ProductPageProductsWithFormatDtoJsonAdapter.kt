/*
 * Converts ProductPageProductsWithFormatDto to and from a JSON object holding a format string and
 * a products array. Both keys are required: a JSON null throws at once, and a missing key throws
 * after the closing brace. Any other key is skipped along with its value.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProductPageProductsWithFormatDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductPageProductsWithFormatDto>() {

    /**
     * Index 0 is format and index 1 is products in the selectName switch below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("format", "products")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "format")

    /**
     * The parameterized List type keeps the element type, so Moshi builds the list adapter from
     * the ProductPageProductDto adapter rather than treating it as a raw list.
     */
    private val listOfProductPageProductDtoAdapter: JsonAdapter<List<ProductPageProductDto>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ProductPageProductDto::class.java),
            emptySet(),
            "products"
        )

    override fun fromJson(reader: JsonReader): ProductPageProductsWithFormatDto {
        var format: String? = null
        var products: List<ProductPageProductDto>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    format = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("format", "format", reader)
                }

                1 -> {
                    // An empty array passes and yields an empty list; only null fails here.
                    products = listOfProductPageProductDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("products", "products", reader)
                }
            }
        }

        reader.endObject()

        return ProductPageProductsWithFormatDto(
            format = format ?: throw Util.missingProperty("format", "format", reader),
            products = products ?: throw Util.missingProperty("products", "products", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ProductPageProductsWithFormatDto?) {
        if (value == null) {
            // A null value is refused, so callers that may pass null must wrap this adapter with
            // nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("format")
        stringAdapter.toJson(writer, value.format)
        writer.name("products")
        listOfProductPageProductDtoAdapter.toJson(writer, value.products)
        writer.endObject()
    }

    /**
     * 54 = 21 for the prefix + 32 for the class name + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("ProductPageProductsWithFormatDto").append(')')
    }
}
