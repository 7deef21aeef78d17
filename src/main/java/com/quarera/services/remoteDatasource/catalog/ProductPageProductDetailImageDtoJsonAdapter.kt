/*
 * Reads and writes ProductPageProductDetailImageDto as a JSON object with a required string "url"
 * and a required integer "position". The reader fills two nullable locals in any key order and
 * skips unknown keys. It constructs the object only after endObject, once both values are set. The
 * writer emits url then position.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductPageProductDetailImageDtoJsonAdapter(
	moshi: Moshi
) : JsonAdapter<ProductPageProductDetailImageDto>() {
	private val options: JsonReader.Options = JsonReader.Options.of("url", "position")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(
	    String::class.java,
	    emptySet(),
	    "url"
	)

	private val intAdapter: JsonAdapter<Int> = moshi.adapter(
	    Int::class.java,
	    emptySet(),
	    "position"
	)

	override fun fromJson(reader: JsonReader): ProductPageProductDetailImageDto {
		reader.beginObject()
		var url: String? = null
		// Kept as Int? so that "not seen yet" stays distinct from a real position of 0.
		var position: Int? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url",
				    "url", reader)
				1 -> position = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
				    "position", "position", reader)
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return ProductPageProductDetailImageDto(
			url = url ?: throw Util.missingProperty("url", "url", reader),
			position = position ?: throw Util.missingProperty("position", "position", reader)
		)
	}

	/**
	 * Throws for null instead of writing JSON null, so callers that need null must use this
	 * adapter's nullSafe() wrapper.
	 */
	override fun toJson(writer: JsonWriter, value_: ProductPageProductDetailImageDto?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("url")
		stringAdapter.toJson(writer, value_.url)
		writer.name("position")
		intAdapter.toJson(writer, value_.position)
		writer.endObject()
	}

	override fun toString(): String = buildString(54) {
		append("GeneratedJsonAdapter(").append("ProductPageProductDetailImageDto").append(')')
	}
}
