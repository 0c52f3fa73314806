/*
 * Converts PromoButton to and from JSON with Moshi, mapping the JSON names url, actionUrl,
 * imptrackers and clicktrackers onto its four constructor properties. fromJson walks the object
 * once and fills four local nullable slots, then builds the value only when all four were present
 * and non-null; toJson writes the four names in a fixed order. The string and list-of-string
 * adapters are fetched from the Moshi instance once, at construction, and serve both directions.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class RtbPromoCreative_PromoButtonJsonAdapter(moshi: Moshi) : JsonAdapter<RtbPromoCreative.PromoButton>() {
	/**
	 * The position of each name here is the index selectName returns, so the when branches in
	 * fromJson must keep this order; note that the JSON name url feeds imageUrl.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
	"url", 
	"actionUrl", 
	"imptrackers", 
	"clicktrackers")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "imageUrl")
	private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
	        Types.newParameterizedType(List::class.java, String::class.java), setOf(), "impressionTrackers")

	public override fun fromJson(reader: JsonReader): RtbPromoCreative.PromoButton {
		var imageUrl: String? = null
		var actionUrl: String? = null
		var impressionTrackers: List<String>? = null
		var clickTrackers: List<String>? = null


		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// A JSON null for any of the four fields throws at once, before the
				// missing-property checks run.
				0 -> imageUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("imageUrl", "url", reader)

				1 -> actionUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("actionUrl", "actionUrl",
			            reader)

				2 -> impressionTrackers = listOfStringAdapter.fromJson(reader) ?: throw unexpectedNull(
				        "impressionTrackers", "imptrackers", reader)

				3 -> clickTrackers = listOfStringAdapter.fromJson(reader) ?: throw unexpectedNull("clickTrackers",
				        "clicktrackers", reader)

				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Keys may arrive in any order, so required fields are checked only after the whole object
		// is read; an absent key such as imptrackers raises missingProperty here.
		return RtbPromoCreative.PromoButton(
			imageUrl = imageUrl ?: throw missingProperty("imageUrl", "url", reader),
			actionUrl = actionUrl ?: throw missingProperty("actionUrl", "actionUrl", reader),
			impressionTrackers = impressionTrackers ?: throw missingProperty("impressionTrackers", "imptrackers",
			        reader),
			clickTrackers = clickTrackers ?: throw missingProperty("clickTrackers", "clicktrackers", reader)
		)
	}

	public override fun toJson(writer: JsonWriter, value_: RtbPromoCreative.PromoButton?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("url")
		stringAdapter.toJson(writer, value_.imageUrl)
		writer.name("actionUrl")
		stringAdapter.toJson(writer, value_.actionUrl)
		writer.name("imptrackers")
		listOfStringAdapter.toJson(writer, value_.impressionTrackers)
		writer.name("clicktrackers")
		listOfStringAdapter.toJson(writer, value_.clickTrackers)
		writer.endObject()
	}

	public override fun toString(): String = "GeneratedJsonAdapter(RtbPromoCreative.PromoButton)"
}
