/*
 * Converts AdUnitData to and from JSON with short keys. Three fields are required: i, rLIS and bR.
 * An explicit JSON null for any of them throws while reading, and a missing one throws after the
 * object is closed. The other four fields are nullable and stay null when absent. Nested objects
 * and the impression-type list use adapters that Moshi resolves once at construction.
 */
package com.ixtenix.felis.core.config.dto

import com.ixtenix.felis.core.rtb.dto.RtbRequestImpressionTypes
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [AdUnitData].
 */
public class AdUnitDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdUnitData>() {
  /**
   * The order matches the when branches in fromJson, from i at 0 to oC at 6, and toJson writes the
   * keys in this same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "i",
      "rLIS",
      "rIS",
      "bR",
      "iTs",
      "rC",
      "oC"
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Uses the primitive Int class because retryLoadIntervalInSeconds is non-null, unlike
   * nullableIntAdapter, which uses the boxed type.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "retryLoadIntervalInSeconds")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "refreshIntervalInSeconds")

  private val bidRequestAdapter: JsonAdapter<BidRequestData> = moshi.adapter(BidRequestData::class.java,
      emptySet(), "bidRequest")

  private val nullableListOfRtbRequestImpressionTypesAdapter:
      JsonAdapter<List<RtbRequestImpressionTypes>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      RtbRequestImpressionTypes::class.java), emptySet(), "impressionTypes")

  private val nullableRenderingControlDataAdapter: JsonAdapter<RenderingControlData?> =
      moshi.adapter(RenderingControlData::class.java, emptySet(), "renderingControl")

  private val nullableOfferConfigDataAdapter: JsonAdapter<OfferConfigData?> =
      moshi.adapter(OfferConfigData::class.java, emptySet(), "offerConfig")

  /**
   * Every property is passed, so the constructor is called directly with no mask or reflection.
   */
  override fun fromJson(reader: JsonReader): AdUnitData {
    // Every local starts null, so after the loop null means the key never appeared or held a
    // nullable null. A repeated key just overwrites the earlier value.
    var id: String? = null
    var retryLoadIntervalInSeconds: Int? = null
    var refreshIntervalInSeconds: Int? = null
    var bidRequest: BidRequestData? = null
    var impressionTypes: List<RtbRequestImpressionTypes>? = null
    var renderingControl: RenderingControlData? = null
    var offerConfig: OfferConfigData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader)
          // An explicit null for a required field is reported with both the property name and its
          // JSON key.
          if (id == null) {
            throw Util.unexpectedNull("id", "i", reader)
          }
        }
        1 -> {
          retryLoadIntervalInSeconds = intAdapter.fromJson(reader)
          if (retryLoadIntervalInSeconds == null) {
            throw Util.unexpectedNull("retryLoadIntervalInSeconds", "rLIS", reader)
          }
        }
        // There is no null check because this field is optional, so an explicit null is treated
        // the same as an absent key.
        2 -> refreshIntervalInSeconds = nullableIntAdapter.fromJson(reader)
        3 -> {
          bidRequest = bidRequestAdapter.fromJson(reader)
          if (bidRequest == null) {
            throw Util.unexpectedNull("bidRequest", "bR", reader)
          }
        }
        4 -> impressionTypes = nullableListOfRtbRequestImpressionTypesAdapter.fromJson(reader)
        5 -> renderingControl = nullableRenderingControlDataAdapter.fromJson(reader)
        6 -> offerConfig = nullableOfferConfigDataAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Named arguments keep this call independent of the constructor's parameter order. The elvis
    // throws turn a required key that was never seen into a missing-property error.
    return AdUnitData(
        id = id ?: throw Util.missingProperty("id", "i", reader),
        retryLoadIntervalInSeconds = retryLoadIntervalInSeconds ?: throw
            Util.missingProperty("retryLoadIntervalInSeconds", "rLIS", reader),
        refreshIntervalInSeconds = refreshIntervalInSeconds,
        bidRequest = bidRequest ?: throw Util.missingProperty("bidRequest", "bR", reader),
        impressionTypes = impressionTypes,
        offerConfig = offerConfig,
        renderingControl = renderingControl
    )
  }

  /**
   * refreshIntervalInSeconds, impressionTypes, renderingControl and offerConfig may be null.
   * Whether they are emitted depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: AdUnitData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("i")
    stringAdapter.toJson(writer, value_.id)
    writer.name("rLIS")
    intAdapter.toJson(writer, value_.retryLoadIntervalInSeconds)
    writer.name("rIS")
    nullableIntAdapter.toJson(writer, value_.refreshIntervalInSeconds)
    writer.name("bR")
    bidRequestAdapter.toJson(writer, value_.bidRequest)
    writer.name("iTs")
    nullableListOfRtbRequestImpressionTypesAdapter.toJson(writer, value_.impressionTypes)
    writer.name("rC")
    nullableRenderingControlDataAdapter.toJson(writer, value_.renderingControl)
    writer.name("oC")
    nullableOfferConfigDataAdapter.toJson(writer, value_.offerConfig)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("AdUnitData").append(')') }
}
