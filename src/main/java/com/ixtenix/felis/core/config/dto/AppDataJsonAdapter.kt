/*
 * Converts AppData to and from a JSON object with the short keys "iPN" and "cF", passing each
 * value through a String adapter obtained from the Moshi instance. fromJson accepts the keys in
 * any order, and a repeated key overwrites the earlier value. toJson writes both keys in a fixed
 * order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonReader.Options as JsonOptions
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class AppDataJsonAdapter(
	moshi: Moshi
) : JsonAdapter<AppData>() {
	/**
	 * The position in this list is what selectName returns, so the when branches in fromJson
	 * depend on this order: 0 is "iPN" and 1 is "cF".
	 */
	private val jsonFieldOptions = JsonOptions.of(
		"iPN",
		"cF"
	)

	private val installerPackageNameAdapter: JsonAdapter<String> =
		moshi.adapter(String::class.java, emptySet(), "installerPackageName")

	private val certificateFingerprintAdapter: JsonAdapter<String?> =
		moshi.adapter(String::class.java, emptySet(), "certificateFingerprint")

	override fun fromJson(reader: JsonReader): AppData {
		var installerPackageName: String? = null
		var certificateFingerprint: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(jsonFieldOptions)) {
				// A JSON null under "iPN" fails here, with the property and key names, instead of
				// waiting until the object is closed.
				0 -> installerPackageName =
					installerPackageNameAdapter.fromJson(reader) ?: throw unexpectedNull(
						"installerPackageName",
						"iPN",
						reader
					)
				1 -> certificateFingerprint = certificateFingerprintAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// An object without "iPN" fails here with a missing-property error. "cF" may be absent or
		// null, and either case leaves certificateFingerprint null.
		return AppData(
			installerPackageName = installerPackageName ?: throw missingProperty(
				"installerPackageName",
				"iPN",
				reader
			),
			certificateFingerprint = certificateFingerprint
		)
	}

	override fun toJson(writer: JsonWriter, value: AppData?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("iPN")
		installerPackageNameAdapter.toJson(writer, value.installerPackageName)
		writer.name("cF")
		certificateFingerprintAdapter.toJson(writer, value.certificateFingerprint)
		writer.endObject()
	}

	override fun toString(): String = "GeneratedJsonAdapter(AppData)"
}
