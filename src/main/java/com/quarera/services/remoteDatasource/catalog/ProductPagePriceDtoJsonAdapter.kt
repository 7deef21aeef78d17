/*
 * Maps ProductPagePriceDto to and from a JSON object with a required "currency" string and a
 * required "tiers" array. Tier elements go through whatever adapter Moshi supplies for
 * List<ProductPageTierDto>, so the element format is defined there rather than here. Unknown keys
 * are skipped, and both keys must be present and non-null before an object is built.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProductPagePriceDtoJsonAdapter(
	moshi: Moshi
) : JsonAdapter<ProductPagePriceDto>() {
	private val options: JsonReader.Options = JsonReader.Options.of("currency", "tiers")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(
	    String::class.java,
	    emptySet(),
	    "currency"
	)

	/**
	 * Types.newParameterizedType builds the List<ProductPageTierDto> type at runtime, because a
	 * plain class literal would lose the element type.
	 */
	private val listOfProductPageTierDtoAdapter: JsonAdapter<List<ProductPageTierDto>> =
	    moshi.adapter(Types.newParameterizedType(List::class.java,
	    ProductPageTierDto::class.java), emptySet(), "tiers")

	override fun fromJson(reader: JsonReader): ProductPagePriceDto {
		reader.beginObject()
		var currency: String? = null
		var tiers: List<ProductPageTierDto>? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
				    "currency", "currency", reader)
				// An empty array passes and yields an empty list; only null or an absent key is
				// rejected.
				1 -> tiers = listOfProductPageTierDtoAdapter.fromJson(reader) ?:
				    throw Util.unexpectedNull("tiers", "tiers", reader)
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return ProductPagePriceDto(
			currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
			tiers = tiers ?: throw Util.missingProperty("tiers", "tiers", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value_: ProductPagePriceDto?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("currency")
		stringAdapter.toJson(writer, value_.currency)
		writer.name("tiers")
		listOfProductPageTierDtoAdapter.toJson(writer, value_.tiers)
		writer.endObject()
	}

	override fun toString(): String = buildString(41) {
		append("GeneratedJsonAdapter(").append("ProductPagePriceDto").append(')')
	}
}
