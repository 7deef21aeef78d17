/*
 * Reads and writes ProductDto as a JSON object with Moshi, delegating each nested value to an
 * adapter looked up once in the constructor. fromJson fills one nullable local per field while
 * scanning names in any order, then builds the DTO. It throws if id, labels, price or specs is
 * absent or null, while relatedSquareProductId may be either. toJson writes the five names in a
 * fixed order.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductDto>() {
  /**
   * This order must match the when indices in fromJson: "id" is 0 and "relatedSquareProductId" is
   * 4, and any other name gives -1.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "labels", "price", "specs", "relatedSquareProductId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val labelDtoAdapter: JsonAdapter<LabelDto> = moshi.adapter(LabelDto::class.java,
      emptySet(), "label")

  private val priceDtoAdapter: JsonAdapter<PriceDto> = moshi.adapter(PriceDto::class.java,
      emptySet(), "price")

  private val specsDtoAdapter: JsonAdapter<SpecsDto> = moshi.adapter(SpecsDto::class.java,
      emptySet(), "specs")

  /**
   * This asks for the same String type as stringAdapter but is typed nullable, so a JSON null
   * reaches the field instead of being turned into an error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "relatedSquareProductId")

  override fun fromJson(reader: JsonReader): ProductDto {
    var id: String? = null
    var label: LabelDto? = null
    var price: PriceDto? = null
    var specs: SpecsDto? = null
    var relatedSquareProductId: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // The error names both the Kotlin property label and the JSON key labels, because the two
        // differ.
        1 -> label = labelDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "labels", reader)
        2 -> price = priceDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
        3 -> specs = specsDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("specs", "specs", reader)
        // There is no null check here, so an explicit null and an absent key both leave the value
        // null and cannot be told apart afterwards.
        4 -> relatedSquareProductId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated key overwrites the earlier local, so the last occurrence of each name is the one
    // built into the DTO.
    return ProductDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        label = label ?: throw Util.missingProperty("label", "labels", reader),
        price = price ?: throw Util.missingProperty("price", "price", reader),
        specs = specs ?: throw Util.missingProperty("specs", "specs", reader),
        relatedSquareProductId = relatedSquareProductId
    )
  }

  override fun toJson(writer: JsonWriter, value: ProductDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("labels")
    labelDtoAdapter.toJson(writer, value.label)
    writer.name("price")
    priceDtoAdapter.toJson(writer, value.price)
    writer.name("specs")
    specsDtoAdapter.toJson(writer, value.specs)
    writer.name("relatedSquareProductId")
    nullableStringAdapter.toJson(writer, value.relatedSquareProductId)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ProductDto)"
}
