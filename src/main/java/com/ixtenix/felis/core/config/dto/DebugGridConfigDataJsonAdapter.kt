/*
 * Converts DebugGridConfigData to and from a JSON object with the keys "sNDB" and "dBVU". Both
 * fields are nullable and have no defaults, so fromJson needs no presence tracking. A missing key
 * and a JSON null both give null, and a repeated key keeps its last value.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonReader.Options as JsonOptions
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class DebugGridConfigDataJsonAdapter(
	moshi: Moshi
) : JsonAdapter<DebugGridConfigData>() {
	private val jsonFieldOptions = JsonOptions.of(
		"sNDB",
		"dBVU"
	)

	/**
	 * Uses the boxed Boolean class, so the adapter's type is a nullable Boolean rather than a
	 * primitive boolean.
	 */
	private val showNativeDebugMenuAdapter =
		moshi.adapter<Boolean?>(
			Boolean::class.javaObjectType,
			emptySet(),
			"showNativeDebugMenu"
		)

	private val devBackendVersionUsedAdapter = moshi.adapter<String?>(
		String::class.java,
		emptySet(),
		"devBackendVersionUsed"
	)

	override fun fromJson(reader: JsonReader): DebugGridConfigData {
		reader.beginObject()
		var showNativeDebugMenu: Boolean? = null
		var devBackendVersionUsed: String? = null
		while (reader.hasNext()) {
			when (reader.selectName(jsonFieldOptions)) {
				0 -> showNativeDebugMenu = showNativeDebugMenuAdapter.fromJson(reader)
				1 -> devBackendVersionUsed = devBackendVersionUsedAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return DebugGridConfigData(
			showNativeDebugMenu = showNativeDebugMenu,
			devBackendVersionUsed = devBackendVersionUsed
		)
	}

	override fun toJson(writer: JsonWriter, value: DebugGridConfigData?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		// Writes both keys in the same order every time, whatever their values.
		writer.beginObject()
		writer.name("sNDB")
		showNativeDebugMenuAdapter.toJson(writer, value.showNativeDebugMenu)
		writer.name("dBVU")
		devBackendVersionUsedAdapter.toJson(writer, value.devBackendVersionUsed)
		writer.endObject()
	}

	override fun toString(): String = "GeneratedJsonAdapter(DebugGridConfigData)"
}
