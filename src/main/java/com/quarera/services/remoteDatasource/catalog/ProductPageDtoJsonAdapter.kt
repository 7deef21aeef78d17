/*
 * Converts ProductPageDto to and from JSON with Moshi's streaming reader and writer. The
 * constructor looks up one delegate adapter per property type from the given Moshi, and both
 * directions send each key through its matching delegate. Reading fills nullable locals while keys
 * arrive in any order, then builds the object once the closing brace is consumed; writing emits
 * all seven keys in a fixed order.
 */
package com.quarera.services.remoteDatasource.catalog

internal class ProductPageDtoJsonAdapter(
  moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<ProductPageDto>() {
  /**
   * Positions here must match the numbers in the when of fromJson: selectName returns the index of
   * the matched key, or -1 for any other name, so a new key needs a branch with its own index.
   */
  private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("id", "name",
      "description", "licenseLegalLines", "media", "productsWithFormat", "tags")

  /**
   * One adapter serves id, name and description; the last argument only labels the property in
   * lookup errors.
   */
  private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Also a String adapter, but fromJson keeps its nulls instead of rejecting them.
   */
  private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "licenseLegalLines")

  private val listOfProductPageMediaDtoAdapter:
      com.squareup.moshi.JsonAdapter<List<com.quarera.services.remoteDatasource.catalog.ProductPageMediaDto>>
      =
      moshi.adapter(com.squareup.moshi.Types.newParameterizedType(List::class.java,
      com.quarera.services.remoteDatasource.catalog.ProductPageMediaDto::class.java), emptySet(),
      "media")

  private val listOfProductPageProductsWithFormatDtoAdapter:
      com.squareup.moshi.JsonAdapter<List<com.quarera.services.remoteDatasource.catalog.ProductPageProductsWithFormatDto>>
      =
      moshi.adapter(com.squareup.moshi.Types.newParameterizedType(List::class.java,
      com.quarera.services.remoteDatasource.catalog.ProductPageProductsWithFormatDto::class.java),
      emptySet(), "productsWithFormat")

  private val listOfProductPageCatalogTagDtoAdapter:
      com.squareup.moshi.JsonAdapter<List<com.quarera.services.remoteDatasource.catalog.ProductPageCatalogTagDto>>
      =
      moshi.adapter(com.squareup.moshi.Types.newParameterizedType(List::class.java,
      com.quarera.services.remoteDatasource.catalog.ProductPageCatalogTagDto::class.java),
      emptySet(), "tags")

  override fun fromJson(reader: com.squareup.moshi.JsonReader): ProductPageDto {
    // Each local starts as null so that, after the loop, null means the key never appeared; a
    // repeated key simply overwrites the earlier value.
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var licenseLegalLines: String? = null
    var media: List<com.quarera.services.remoteDatasource.catalog.ProductPageMediaDto>? = null
    var productsWithFormat:
        List<com.quarera.services.remoteDatasource.catalog.ProductPageProductsWithFormatDto>? =
        null
    var tags: List<com.quarera.services.remoteDatasource.catalog.ProductPageCatalogTagDto>? =
        null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required property fails here at once through unexpectedNull, before
        // the rest of the object is read.
        0 -> id = stringAdapter.fromJson(reader)
            ?: throw com.squareup.moshi.`internal`.Util.unexpectedNull("id", "id", reader)

        1 -> name = stringAdapter.fromJson(reader)
            ?: throw com.squareup.moshi.`internal`.Util.unexpectedNull("name", "name", reader)

        2 -> description = stringAdapter.fromJson(reader)
            ?: throw com.squareup.moshi.`internal`.Util.unexpectedNull("description", "description", reader)

        // No check here, so an explicit null and an absent key both leave licenseLegalLines null.
        3 -> licenseLegalLines = nullableStringAdapter.fromJson(reader)
        4 -> media = listOfProductPageMediaDtoAdapter.fromJson(reader)
            ?: throw com.squareup.moshi.`internal`.Util.unexpectedNull("media", "media", reader)

        5 -> productsWithFormat = listOfProductPageProductsWithFormatDtoAdapter.fromJson(reader)
            ?: throw com.squareup.moshi.`internal`.Util.unexpectedNull("productsWithFormat", "productsWithFormat",
                reader)

        6 -> tags = listOfProductPageCatalogTagDtoAdapter.fromJson(reader)
            ?: throw com.squareup.moshi.`internal`.Util.unexpectedNull("tags", "tags", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipping only the name would leave its value, possibly a whole
          // nested object or array, as the next token.
          reader.skipValue()
        }
      }
    }
    // Required keys are checked only after this, so with every key but tags present,
    // missingProperty is thrown for tags even though all other values parsed.
    reader.endObject()
    return ProductPageDto(
        id = id ?: throw com.squareup.moshi.`internal`.Util.missingProperty("id", "id", reader),
        name = name ?: throw com.squareup.moshi.`internal`.Util.missingProperty("name", "name", reader),
        description = description ?: throw com.squareup.moshi.`internal`.Util.missingProperty("description",
            "description", reader),
        licenseLegalLines = licenseLegalLines,
        media = media ?: throw com.squareup.moshi.`internal`.Util.missingProperty("media", "media", reader),
        productsWithFormat = productsWithFormat ?: throw
            com.squareup.moshi.`internal`.Util.missingProperty("productsWithFormat", "productsWithFormat", reader),
        tags = tags ?: throw com.squareup.moshi.`internal`.Util.missingProperty("tags", "tags", reader)
    )
  }

  override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: ProductPageDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("licenseLegalLines")
    // Whether a null here shows up as an explicit null or the key is dropped depends on the
    // writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.licenseLegalLines)
    writer.name("media")
    listOfProductPageMediaDtoAdapter.toJson(writer, value_.media)
    writer.name("productsWithFormat")
    listOfProductPageProductsWithFormatDtoAdapter.toJson(writer, value_.productsWithFormat)
    writer.name("tags")
    listOfProductPageCatalogTagDtoAdapter.toJson(writer, value_.tags)
    writer.endObject()
  }

  /**
   * The capacity 36 is exactly the length of the appended text.
   */
  public override fun toString(): String =
      buildString(36) { append("GeneratedJsonAdapter(ProductPageDto)") }
}
