/*
 * Reads and writes ProductPagePreviewOverlaysDto as a JSON object whose "landscape" and "portrait"
 * values must both be non-null strings. One string adapter serves both keys. The reader accepts
 * the keys in any order and skips other keys, and the writer emits landscape then portrait.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductPagePreviewOverlaysDtoJsonAdapter(
	moshi: Moshi
) : JsonAdapter<ProductPagePreviewOverlaysDto>() {
	private val options: JsonReader.Options = JsonReader.Options.of("landscape", "portrait")

	/**
	 * Used for both keys, even though it is requested under the landscape name.
	 */
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(
	    String::class.java,
	    emptySet(),
	    "landscape"
	)

	override fun fromJson(reader: JsonReader): ProductPagePreviewOverlaysDto {
		reader.beginObject()
		var landscape: String? = null
		var portrait: String? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// A JSON null here throws at once with the property name and reader path, while a
				// missing key is only detected by missingProperty after endObject.
				0 -> landscape = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
				    "landscape", "landscape", reader)
				1 -> portrait = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
				    "portrait", "portrait", reader)
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return ProductPagePreviewOverlaysDto(
			landscape = landscape ?: throw Util.missingProperty("landscape", "landscape",
			    reader),
			portrait = portrait ?: throw Util.missingProperty("portrait", "portrait", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value_: ProductPagePreviewOverlaysDto?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("landscape")
		stringAdapter.toJson(writer, value_.landscape)
		writer.name("portrait")
		stringAdapter.toJson(writer, value_.portrait)
		writer.endObject()
	}

	override fun toString(): String = buildString(51) {
		append("GeneratedJsonAdapter(").append("ProductPagePreviewOverlaysDto").append(')')
	}
}
