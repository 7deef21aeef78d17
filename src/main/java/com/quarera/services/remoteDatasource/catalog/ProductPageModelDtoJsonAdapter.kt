/*
 * Converts ProductPageModelDto to and from a JSON object with a required string "url" and an
 * optional string "name". Reading collects the two keys in any order, skips unknown keys, and then
 * builds the object. Writing puts url before name.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductPageModelDtoJsonAdapter(
	moshi: Moshi
) : JsonAdapter<ProductPageModelDto>() {
	/**
	 * selectName returns 0 for "url", 1 for "name" and -1 for any other key, so the order here
	 * fixes the when branches below.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("url", "name")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(
	    String::class.java,
	    emptySet(),
	    "url"
	)

	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
	    String::class.java,
	    emptySet(),
	    "name"
	)

	override fun fromJson(reader: JsonReader): ProductPageModelDto {
		reader.beginObject()
		var url: String? = null
		var name: String? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url",
				    "url", reader)
				// An explicit JSON null and an absent key both leave name null, and when a key is
				// repeated the last value wins.
				1 -> name = nullableStringAdapter.fromJson(reader)
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return ProductPageModelDto(
			url = url ?: throw Util.missingProperty("url", "url", reader),
			name = name
		)
	}

	override fun toJson(writer: JsonWriter, value_: ProductPageModelDto?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("url")
		stringAdapter.toJson(writer, value_.url)
		writer.name("name")
		nullableStringAdapter.toJson(writer, value_.name)
		writer.endObject()
	}

	override fun toString(): String = buildString(41) {
		append("GeneratedJsonAdapter(").append("ProductPageModelDto").append(')')
	}
}
