/*
 * Moshi adapter for ConfigResponse. fromJson reads the five keys into locals and uses a bit mask
 * to record whether the defaulted playerConfig was seen. If it was seen, the plain constructor
 * runs. If not, the adapter reflectively calls the synthetic Kotlin constructor, which applies the
 * default, and caches that constructor. toJson writes the fields under their keys in declaration
 * order.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ConfigResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("playerConfig", "footerText", "recommendationsPlaylist", "content",
            "aC")

    /**
     * Moshi's generic object adapter keeps playerConfig as untyped maps, lists, strings, numbers
     * or booleans.
     */
    private val playerConfigAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java,
        emptySet(), "playerConfig")

    private val footerTextAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "footerText")

    private val contentAdapter: JsonAdapter<List<ContentData>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ContentData::class.java),
            emptySet(), "content")

    private val adConfigAdapter: JsonAdapter<AdsConfig?> = moshi.adapter(AdsConfig::class.java,
        emptySet(), "adConfig")

    @Volatile
    private var constructorRef: Constructor<ConfigResponse>? = null

    override fun fromJson(reader: JsonReader): ConfigResponse {
        var playerConfig: Any? = null
        var footerText: String? = null
        var recommendationsPlaylist: String? = null
        var content: List<ContentData>? = null
        var adConfig: AdsConfig? = null

        // A set bit means "use the default for this parameter". All bits start set, and only bit
        // 0, for playerConfig, is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    playerConfig = playerConfigAdapter.fromJson(reader)
                    // 0xfffffffe.toInt() is -2, which is all ones except bit 0, so the AND clears
                    // only that bit.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> footerText = footerTextAdapter.fromJson(reader)
                2 -> recommendationsPlaylist = footerTextAdapter.fromJson(reader)
                3 -> content = contentAdapter.fromJson(reader)
                4 -> adConfig = adConfigAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: a body containing playerConfig, even with a null value, gives mask0 == -2 and
        // takes this path. Without the key, mask0 stays -1 and the reflective path runs.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ConfigResponse(
                playerConfig = playerConfig,
                footerText = footerText,
                recommendationsPlaylist = recommendationsPlaylist,
                content = content,
                adConfig = adConfig
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        var localConstructor = this.constructorRef
        if (localConstructor == null) {
            // The parameter types must match the synthetic signature exactly: the five properties,
            // then the Int mask, then the marker. Any mismatch makes getDeclaredConstructor throw.
            localConstructor = ConfigResponse::class.java.getDeclaredConstructor(Any::class.java,
                String::class.java, String::class.java, List::class.java, AdsConfig::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // The trailing null fills the marker slot. Because bit 0 of mask0 is still set, the
        // constructor substitutes the default for playerConfig.
        return localConstructor.newInstance(
            playerConfig,
            footerText,
            recommendationsPlaylist,
            content,
            adConfig,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ConfigResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("playerConfig")
        playerConfigAdapter.toJson(writer, value.playerConfig)
        writer.name("footerText")
        footerTextAdapter.toJson(writer, value.footerText)
        writer.name("recommendationsPlaylist")
        footerTextAdapter.toJson(writer, value.recommendationsPlaylist)
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.name("aC")
        adConfigAdapter.toJson(writer, value.adConfig)
        writer.endObject()
    }

    /**
     * 21 characters for the prefix, 14 for ConfigResponse and 1 for the paren give 36.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ConfigResponse").append(')')
    }
}
