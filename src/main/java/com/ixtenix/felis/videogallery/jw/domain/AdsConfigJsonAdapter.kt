/*
 * Moshi adapter for AdsConfig that sends the keys i, b and m to nested adapters taken from Moshi:
 * one for InterstitialData and one for AdPositionData. fromJson walks the object once and
 * dispatches each matched name by its index in options. Any absent key stays null. toJson writes
 * the three keys in the same order.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class AdsConfigJsonAdapter(moshi: Moshi) : JsonAdapter<AdsConfig>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is i, 1 is b and 2 is m.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("i", "b", "m")

    private val interstitialAdapter: JsonAdapter<InterstitialData?> =
        moshi.adapter(InterstitialData::class.java, emptySet(), "interstitial")

    /**
     * banner and mrec are both read and written through this one adapter, because they share the
     * type AdPositionData.
     */
    private val bannerAdapter: JsonAdapter<AdPositionData?> =
        moshi.adapter(AdPositionData::class.java, emptySet(), "banner")

    override fun fromJson(reader: JsonReader): AdsConfig {
        var interstitial: InterstitialData? = null
        var banner: AdPositionData? = null
        var mrec: AdPositionData? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> interstitial = interstitialAdapter.fromJson(reader)
                1 -> banner = bannerAdapter.fromJson(reader)
                // Example: {"m":{"sOSs":["home"]}} sets mrec to that set and leaves interstitial
                // and banner null.
                2 -> mrec = bannerAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdsConfig(
            interstitial = interstitial,
            banner = banner,
            mrec = mrec
        )
    }

    override fun toJson(writer: JsonWriter, value: AdsConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("i")
        interstitialAdapter.toJson(writer, value.interstitial)
        writer.name("b")
        bannerAdapter.toJson(writer, value.banner)
        writer.name("m")
        bannerAdapter.toJson(writer, value.mrec)
        writer.endObject()
    }

    /**
     * 21 characters for the prefix, 9 for AdsConfig and 1 for the paren give 31.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("AdsConfig").append(')')
    }
}
