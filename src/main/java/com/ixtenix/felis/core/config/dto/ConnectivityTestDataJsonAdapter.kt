/*
 * Converts ConnectivityTestData to and from a JSON object whose single key "us" holds a list of
 * strings, which a List<String> adapter from Moshi reads and writes.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonReader.Options as JsonOptions
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class ConnectivityTestDataJsonAdapter(
	moshi: Moshi
) : JsonAdapter<ConnectivityTestData>() {
	/**
	 * With a single-entry options list, selectName yields 0 for "us" and -1 for any other key.
	 */
	private val jsonFieldOptions = JsonOptions.of("us")

	@Suppress("UNCHECKED_CAST")
	private val urlsAdapter = moshi.adapter<List<String>>(
		Types.newParameterizedType(List::class.java, String::class.java),
		emptySet(),
		"urls"
	) as JsonAdapter<List<String>>

	override fun fromJson(reader: JsonReader): ConnectivityTestData {
		var urls: List<String>? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(jsonFieldOptions)) {
				0 -> {
					// A null list under "us" is rejected here, and a missing "us" is rejected
					// after the object closes. The result therefore always holds a non-null list,
					// though that list may be empty. If "us" appears twice, the later list wins.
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
