/*
 * Converts ProductPageProductDto to and from a JSON object with five keys. The nested labels,
 * price and specs objects go to adapters that Moshi looks up for those types, so a failure inside
 * any of them aborts the whole product read. The id, labels, price and specs values must be
 * present and non-null, while relatedSquareProductId may be null or missing. Unknown keys are
 * skipped, and writing follows declaration order.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductPageProductDtoJsonAdapter(
	moshi: Moshi
) : JsonAdapter<ProductPageProductDto>() {
	/**
	 * Indices 0 to 4 follow this order and must stay aligned with the when branches in fromJson,
	 * so adding a key means adding both an option and a branch.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("id", "labels", "price",
	    "specs", "relatedSquareProductId")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(
	    String::class.java,
	    emptySet(),
	    "id"
	)

	private val productPageProductLabelsDtoAdapter: JsonAdapter<ProductPageProductLabelsDto> =
	    moshi.adapter(ProductPageProductLabelsDto::class.java, emptySet(), "labels")

	private val productPagePriceDtoAdapter: JsonAdapter<ProductPagePriceDto> = moshi.adapter(
	    ProductPagePriceDto::class.java,
	    emptySet(),
	    "price"
	)

	private val productPageSpecsDtoAdapter: JsonAdapter<ProductPageSpecsDto> = moshi.adapter(
	    ProductPageSpecsDto::class.java,
	    emptySet(),
	    "specs"
	)

	/**
	 * Its null result is kept as it is, whereas a null result from stringAdapter is checked and
	 * throws.
	 */
	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
	    String::class.java,
	    emptySet(),
	    "relatedSquareProductId"
	)

	override fun fromJson(reader: JsonReader): ProductPageProductDto {
		reader.beginObject()
		var id: String? = null
		var labels: ProductPageProductLabelsDto? = null
		var price: ProductPagePriceDto? = null
		var specs: ProductPageSpecsDto? = null
		var relatedSquareProductId: String? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
				    reader)
				1 -> labels = productPageProductLabelsDtoAdapter.fromJson(reader) ?:
				    throw Util.unexpectedNull("labels", "labels", reader)
				2 -> price = productPagePriceDtoAdapter.fromJson(reader) ?: throw
				    Util.unexpectedNull("price", "price", reader)
				3 -> specs = productPageSpecsDtoAdapter.fromJson(reader) ?: throw
				    Util.unexpectedNull("specs", "specs", reader)
				// For example, an object with "relatedSquareProductId":null and the same object
				// without that key both give relatedSquareProductId = null.
				4 -> relatedSquareProductId = nullableStringAdapter.fromJson(reader)
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// The elvis checks run in argument order, so when several required keys are missing, the
		// error names the first of id, labels, price and specs.
		return ProductPageProductDto(
			id = id ?: throw Util.missingProperty("id", "id", reader),
			labels = labels ?: throw Util.missingProperty("labels", "labels", reader),
			price = price ?: throw Util.missingProperty("price", "price", reader),
			specs = specs ?: throw Util.missingProperty("specs", "specs", reader),
			relatedSquareProductId = relatedSquareProductId
		)
	}

	override fun toJson(writer: JsonWriter, value_: ProductPageProductDto?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		stringAdapter.toJson(writer, value_.id)
		writer.name("labels")
		productPageProductLabelsDtoAdapter.toJson(writer, value_.labels)
		writer.name("price")
		productPagePriceDtoAdapter.toJson(writer, value_.price)
		writer.name("specs")
		productPageSpecsDtoAdapter.toJson(writer, value_.specs)
		writer.name("relatedSquareProductId")
		nullableStringAdapter.toJson(writer, value_.relatedSquareProductId)
		writer.endObject()
	}

	override fun toString(): String = buildString(43) {
		append("GeneratedJsonAdapter(").append("ProductPageProductDto").append(')')
	}
}
