/*
 * Converts a JSON object to and from ProductDomainModel with Moshi, handing each field to an
 * adapter that is looked up once when the adapter is built. fromJson reads keys in any order into
 * local nullable variables, matching names through a precomputed options table and skipping
 * unknown keys. It builds the model only after the whole object has been read, so a missing
 * required key fails at the end while an explicit null fails right away. toJson writes all six
 * keys in a fixed order, and the model's label property travels under the JSON key "labels".
 */
package com.quarera.core.model.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ProductDomainModelJsonAdapter(moshi: Moshi) : JsonAdapter<ProductDomainModel>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson depend on this order; inserting or reordering a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "labels", "price", "specs", "default", "relatedSquareProductId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val labelDomainModelAdapter: JsonAdapter<LabelDomainModel> = moshi.adapter(LabelDomainModel::class.java, emptySet(), "label")

  private val priceDomainModelAdapter: JsonAdapter<PriceDomainModel> = moshi.adapter(PriceDomainModel::class.java, emptySet(), "price")

  private val specsDomainModelAdapter: JsonAdapter<SpecsDomainModel> = moshi.adapter(SpecsDomainModel::class.java, emptySet(), "specs")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "default")

  /**
   * This adapter is typed as nullable, so a JSON null for relatedSquareProductId is kept as null
   * instead of being rejected as it is for id.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "relatedSquareProductId")

  override fun fromJson(reader: JsonReader): ProductDomainModel {
    // Every local starts as null so that, after the loop, a key that was never seen can be told
    // apart from one that was read; if a key appears twice, the later value overwrites the earlier
    // one.
    var id: String? = null
    var label: LabelDomainModel? = null
    var price: PriceDomainModel? = null
    var specs: SpecsDomainModel? = null
    var isDefault: Boolean? = null
    var relatedSquareProductId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for a required key throws unexpectedNull here at once, rather than
        // waiting for the missing-property check after the loop.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // The error reports both the property name label and the JSON name labels, because the two
        // differ.
        1 -> label = labelDomainModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "labels", reader)
        2 -> price = priceDomainModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
        3 -> specs = specsDomainModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("specs", "specs", reader)
        4 -> isDefault = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("default", "default", reader)
        // There is no null check, so an absent key and an explicit null both leave
        // relatedSquareProductId as null.
        5 -> relatedSquareProductId = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // The required checks run in argument order, so for the input {"id":"a"} the first failure
    // reported is the missing label.
    return ProductDomainModel(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        label = label ?: throw Util.missingProperty("label", "labels", reader),
        price = price ?: throw Util.missingProperty("price", "price", reader),
        specs = specs ?: throw Util.missingProperty("specs", "specs", reader),
        default = isDefault ?: throw Util.missingProperty("default", "default", reader),
        relatedSquareProductId = relatedSquareProductId
    )
  }

  /**
   * A null model cannot be written here; callers that need to write null must wrap this adapter
   * with nullSafe().
   */
  override fun toJson(writer: JsonWriter, _value: ProductDomainModel?) {
    if (_value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, _value.id)
    writer.name("labels")
    labelDomainModelAdapter.toJson(writer, _value.label)
    writer.name("price")
    priceDomainModelAdapter.toJson(writer, _value.price)
    writer.name("specs")
    specsDomainModelAdapter.toJson(writer, _value.specs)
    writer.name("default")
    booleanAdapter.toJson(writer, _value.default)
    writer.name("relatedSquareProductId")
    nullableStringAdapter.toJson(writer, _value.relatedSquareProductId)
    writer.endObject()
  }

  /**
   * The capacity 40 is the exact length of the text: 20 characters for GeneratedJsonAdapter, 18
   * for ProductDomainModel and 2 for the parentheses.
   */
  override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter(ProductDomainModel)") }

}
