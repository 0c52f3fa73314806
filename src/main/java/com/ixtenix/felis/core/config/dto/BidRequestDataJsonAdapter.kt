/*
 * Maps BidRequestData to and from a JSON object with the keys "imp" and "ext". It uses Moshi
 * adapters for a list of ImpressionData and for a map from BidRequestExtKey to string-keyed maps
 * of RtbField. Both properties are required: fromJson rejects an explicit null as soon as it is
 * read, and rejects an absent key after the object closes. A key seen twice keeps its last value.
 */
package com.ixtenix.felis.core.config.dto

import com.ixtenix.felis.core.rtb.dto.ImpressionData
import com.squareup.moshi.JsonReader.Options as JsonOptions
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import rtbrequest.BidRequestExtKey
import rtbrequest.RtbField

internal class BidRequestDataJsonAdapter(
	moshi: Moshi
) : JsonAdapter<BidRequestData>() {
	private val jsonFieldOptions = JsonOptions.of(
		"imp",
		"ext"
	)

	/**
	 * The unchecked cast only restates the element type that the parameterized type already gives,
	 * so callers get a list adapter typed as List<ImpressionData>.
	 */
	@Suppress("UNCHECKED_CAST")
	private val impressionsAdapter =
		moshi.adapter<List<ImpressionData>>(
			Types.newParameterizedType(
				List::class.java,
				ImpressionData::class.java
			),
			emptySet(),
			"impressions"
		) as JsonAdapter<List<ImpressionData>>

	/**
	 * This adapter is built from a nested parameterized type, so the Moshi instance must be able
	 * to adapt BidRequestExtKey as a map key and RtbField as an inner map value.
	 */
	@Suppress("UNCHECKED_CAST")
	private val extAdapter = moshi.adapter<Map<BidRequestExtKey, Map<String, RtbField>>>(
		Types.newParameterizedType(
			Map::class.java,
			BidRequestExtKey::class.java,
			Types.newParameterizedType(
				Map::class.java,
				String::class.java,
				RtbField::class.java
			)
		),
		emptySet(),
		"ext"
	) as JsonAdapter<Map<BidRequestExtKey, Map<String, RtbField>>>

	override fun fromJson(reader: JsonReader): BidRequestData {
		var impressions: List<ImpressionData>? = null
		var ext: Map<BidRequestExtKey, Map<String, RtbField>>? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(jsonFieldOptions)) {
				0 -> {
					impressions = impressionsAdapter.fromJson(reader)
						?: throw unexpectedNull(
							"impressions",
							"imp",
							reader
						)
				}

				1 -> {
					ext = extAdapter.fromJson(reader)
						?: throw unexpectedNull(
							"ext",
							"ext",
							reader
						)
				}

				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return BidRequestData(
			impressions = impressions ?: throw missingProperty(
				"impressions",
				"imp",
				reader
			),
			ext = ext ?: throw missingProperty("ext", "ext", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value: BidRequestData?) {
		if (value == null) {
			throw NullPointerException(
				"value_ was null! Wrap in .nullSafe() to write nullable values."
			)
		}
		writer.beginObject()
		writer.name("imp")
		impressionsAdapter.toJson(writer, value.impressions)
		writer.name("ext")
		extAdapter.toJson(writer, value.ext)
		writer.endObject()
	}

	override fun toString(): String = "GeneratedJsonAdapter(BidRequestData)"
}
