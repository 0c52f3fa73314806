/*
 * Converts LanviTecData to and from a JSON object whose only known key, "aUs", holds a list of
 * AdUnitData read through a Moshi list adapter. The list is optional: a missing key or a JSON null
 * leaves adUnits null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonReader.Options as JsonOptions
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class LanviTecDataJsonAdapter(
	moshi: Moshi
) : JsonAdapter<LanviTecData>() {
	private val jsonFieldOptions = JsonOptions.of("aUs")

	@Suppress("UNCHECKED_CAST")
	private val adUnitsAdapter = moshi.adapter<List<AdUnitData>?>(
		Types.newParameterizedType(List::class.java, AdUnitData::class.java),
		emptySet(),
		"adUnits"
	) as JsonAdapter<List<AdUnitData>?>

	override fun fromJson(reader: JsonReader): LanviTecData {
		var adUnits: List<AdUnitData>? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(jsonFieldOptions)) {
				// Each later "aUs" entry replaces the earlier list rather than merging with it.
				0 -> adUnits = adUnitsAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return LanviTecData(
			adUnits = adUnits
		)
	}

	override fun toJson(writer: JsonWriter, value: LanviTecData?) {
		if (value == null) {
			throw NullPointerException(
				"value_ was null! Wrap in .nullSafe() to write nullable values."
			)
		}
		// Only a null LanviTecData throws. A null adUnits is still handed to the list adapter
		// under "aUs".
		writer.beginObject()
		writer.name("aUs")
		adUnitsAdapter.toJson(writer, value.adUnits)
		writer.endObject()
	}

	override fun toString(): String =
		"GeneratedJsonAdapter(LanviTecData)"
}
