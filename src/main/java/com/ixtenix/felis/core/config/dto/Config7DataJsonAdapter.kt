/*
 * Reads and writes Config7Data as a JSON object with the keys "icons", "sac" and "ttftv", where
 * each value may be null. fromJson records in an int mask whether "ttftv" was present. When it
 * was, fromJson calls the Config7Data constructor directly. Otherwise it calls Kotlin's
 * default-argument constructor through reflection, which supplies the default for ttftv.
 */
package com.ixtenix.felis.core.config.dto

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader.Options as JsonOptions
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class Config7DataJsonAdapter(
	moshi: Moshi
) : JsonAdapter<Config7Data>() {
	private val jsonFieldOptions = JsonOptions.of(
		"icons",
		"sac",
		"ttftv"
	)

	private val iconsAdapter: JsonAdapter<IconsData?> =
		moshi.adapter(IconsData::class.java, emptySet(), "icons")

	private val complianceSliderPelneFenConfigAdapter =
		moshi.adapter<SliderPelneFenConfig?>(
			SliderPelneFenConfig::class.java,
			emptySet(),
			"complianceSliderPelneFenConfig"
		)

	private val ttftvAdapter =
		moshi.adapter<TtftvData?>(TtftvData::class.java, emptySet(), "ttftv")

	override fun fromJson(reader: JsonReader): Config7Data {
		reader.beginObject()
		var icons: IconsData? = null
		var complianceSliderPelneFenConfig: SliderPelneFenConfig? = null
		var ttftv: TtftvData? = null
		// The mask starts with all bits set. A set bit at a parameter's position asks the
		// default-argument constructor to use that parameter's default. Only bit 2, for ttftv, is
		// ever cleared here.
		var mask = -1
		while (reader.hasNext()) {
			when (reader.selectName(jsonFieldOptions)) {
				0 -> icons = iconsAdapter.fromJson(reader)
				1 -> complianceSliderPelneFenConfig = complianceSliderPelneFenConfigAdapter.fromJson(reader)
				2 -> {
					ttftv = ttftvAdapter.fromJson(reader)
					// This bit is cleared even when the value is JSON null, so an explicit null is
					// passed through instead of the default.
					mask = mask and 0xfffffffb.toInt()
				}

				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Example: when "ttftv" is present, mask becomes 0xfffffffb and matches, so the plain
		// constructor runs. When it is absent, mask stays -1 and the reflective path is taken.
		return if (mask == 0xfffffffb.toInt()) Config7Data(
			icons = icons,
			complianceSliderPelneFenConfig = complianceSliderPelneFenConfig,
			ttftv = ttftv
		) else {
			val localConstructor = cachedConstructor ?: Config7Data::class.java.getDeclaredConstructor(
				IconsData::class.java,
				SliderPelneFenConfig::class.java,
				TtftvData::class.java,
				Int::class.javaPrimitiveType,
				Util.DEFAULT_CONSTRUCTOR_MARKER
			).also { cachedConstructor = it }
			localConstructor.newInstance(
				icons,
				complianceSliderPelneFenConfig,
				ttftv,
				mask,
				null
			)
		}
	}

	/**
	 * The constructor is looked up once and reused. Concurrent first calls may each look it up,
	 * and each stores the same constructor.
	 */
	@Volatile
	private var cachedConstructor: Constructor<Config7Data>? = null

	override fun toJson(writer: JsonWriter, value: Config7Data?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("icons")
		iconsAdapter.toJson(writer, value.icons)
		writer.name("sac")
		complianceSliderPelneFenConfigAdapter.toJson(writer, value.complianceSliderPelneFenConfig)
		writer.name("ttftv")
		ttftvAdapter.toJson(writer, value.ttftv)
		writer.endObject()
	}

	override fun toString(): String = "GeneratedJsonAdapter(Config7Data)"
}
