/*
 * Converts a layer's text style between JSON and its Kotlin model using two string keys, alignment
 * and textTransform, both required and non-null. fromJson reads them in any order, skips other
 * keys, and builds the model after the object closes. toJson writes the two keys back in a fixed
 * order. Neither string is checked against a set of allowed values.
 */
package com.quarera.core.model.order

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderInfoItemPagesDomainModel_OrderInfoItemLayersDomainModel_OrderInfoItemPagesStyleDomainModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesStyleDomainModel>() {
  /**
   * The index in this list is what selectName returns: 0 is alignment and 1 is textTransform.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("alignment", "textTransform")

  /**
   * One non-null string adapter is shared by both fields even though its lookup is labelled
   * "alignment".
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "alignment")

  public override fun toString(): String =
      "GeneratedJsonAdapter(OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesStyleDomainModel)"

  public override fun fromJson(reader: JsonReader):
      OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesStyleDomainModel
      {
    // Both locals start null so the final step can detect a key that never appeared.
    var alignment: String? = null
    var textTransform: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          alignment = this.stringAdapter.fromJson(reader)
          if (alignment == null) {
            throw Util.unexpectedNull("alignment", "alignment", reader)
          }
        }
        1 -> {
          textTransform = this.stringAdapter.fromJson(reader)
          if (textTransform == null) {
            // An explicit null fails immediately for either field. An empty string passes, because
            // only null is rejected.
            throw Util.unexpectedNull("textTransform", "textTransform", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unrecognised keys are dropped along with their whole value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // alignment is checked before textTransform, so {} reports alignment as missing.
    return OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesStyleDomainModel(
        alignment = alignment ?: throw Util.missingProperty("alignment", "alignment", reader),
        textTransform = textTransform ?: throw Util.missingProperty("textTransform", "textTransform", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: OrderInfoItemPagesDomainModel.OrderInfoItemLayersDomainModel.OrderInfoItemPagesStyleDomainModel?) {
    if (value_ == null) {
      // A null value is rejected; wrap the adapter with nullSafe() for nullable values.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("alignment")
    this.stringAdapter.toJson(writer, value_.alignment)
    writer.name("textTransform")
    this.stringAdapter.toJson(writer, value_.textTransform)
    writer.endObject()
  }
}
