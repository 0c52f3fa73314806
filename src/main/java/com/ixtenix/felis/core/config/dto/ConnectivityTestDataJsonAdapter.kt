package com.ixtenix.felis.core.config.dto

import json.JsonOptions
import moshi.JsonAdapter
import moshi.JsonReader
import moshi.JsonWriter
import moshi.Moshi
import moshi.Types
import moshiutil.Util.missingProperty
import moshiutil.Util.unexpectedNull

internal class ConnectivityTestDataJsonAdapter(
	moshi: Moshi
) : JsonAdapter<ConnectivityTestData>() {
	private val jsonFieldOptions = JsonOptions.of("us")

	/**
	 * The adapter is cast back to List<String> because newParameterizedType returns an untyped
	 * Type.
	 */
	@Suppress("UNCHECKED_CAST")
	private val urlsAdapter = moshi.adapter(
		Types.newParameterizedType(List::class.java, String::class.java),
		emptySet(),
		"urls"
	) as JsonAdapter<List<String>>

	override fun fromJson(reader: JsonReader): ConnectivityTestData {
		var urls: List<String>? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(jsonFieldOptions)) {
				// A JSON null for "us" fails immediately. An empty array passes and gives an empty
				// list.
				0 -> {
					urls = urlsAdapter.fromJson(reader)
						?: throw unexpectedNull(
							"urls",
							"us",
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
		// If "us" is absent, reading fails. No default list is substituted.
		return ConnectivityTestData(
			urls = urls ?: throw missingProperty("urls", "us", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value: ConnectivityTestData?) {
		if (value == null) {
			throw NullPointerException(
				"value_ was null! Wrap in .nullSafe() to write nullable values."
			)
		}
		writer.beginObject()
		writer.name("us")
		urlsAdapter.toJson(writer, value.urls)
		writer.endObject()
	}

	override fun toString(): String =
		"GeneratedJsonAdapter(ConnectivityTestData)"
}
