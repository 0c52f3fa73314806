/*
 * Reads and writes ImpressionData as a JSON object with the keys "id", "banner", "video", "tagid",
 * "instl", "bidfloor" and "ext". These map to properties such as tagId, isInterstitial, bidFloor
 * and extensionMap. fromJson treats every key as optional and nullable and records each key it
 * sees in a seven-bit mask. When all seven were present it calls the plain constructor; otherwise
 * the cached synthetic constructor lets absent properties take their ImpressionData defaults.
 * toJson writes all seven keys in the same order.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.DEFAULT_CONSTRUCTOR_MARKER
import java.lang.reflect.Constructor

public class ImpressionDataJsonAdapter(moshi: Moshi) : JsonAdapter<ImpressionData>() {
    private val options: JsonReader.Options

    private val stringAdapter: JsonAdapter<String?>

    private val bannerDataAdapter: JsonAdapter<BannerData?>

    private val videoDataAdapter: JsonAdapter<VideoData?>

    private val intAdapter: JsonAdapter<Int?>

    private val doubleAdapter: JsonAdapter<Double?>

    private val mapAdapter: JsonAdapter<Map<String, Any>?>

    @Volatile
    private var constructorCache: Constructor<ImpressionData>? = null

    init {
        options =
                JsonReader.Options.of(
                        "id",
                        "banner",
                        "video",
                        "tagid",
                        "instl",
                        "bidfloor",
                        "ext",
                )
        // One string adapter serves both "id" and "tagid".
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "id")
        bannerDataAdapter = moshi.adapter(BannerData::class.java, emptySet(), "banner")
        videoDataAdapter = moshi.adapter(VideoData::class.java, emptySet(), "video")
        intAdapter =
                moshi.adapter(Int::class.javaObjectType, emptySet(), "isInterstitial")
        doubleAdapter =
                moshi.adapter(Double::class.javaObjectType, emptySet(), "bidFloor")
        // The adapter is requested for a parameterized MutableMap<String, Any>, so "ext" is read
        // into a map whose values are Moshi's generic JSON values.
        mapAdapter = moshi.adapter(
                Types.newParameterizedType(MutableMap::class.java, String::class.java, Any::class.java),
                emptySet(),
                "extensionMap"
        )
    }

    override fun fromJson(reader: JsonReader): ImpressionData? {
        var __result:ImpressionData ?= null
        reader.beginObject()
        var id: String? = null
        var banner: BannerData? = null
        var video: VideoData? = null
        var tagId: String? = null
        var isInterstitial: Int? = null
        var bidFloor: Double? = null
        var extensionMap: Map<String, Any>? = null
        // The bit values 1, 2, 4, 8, 16, 32 and 64 follow the constructor parameters in order,
        // from id to extensionMap; clearing a bit marks that argument as supplied.
        var __bitCache = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present "id": null clears bit 1 and gives id null, while an absent "id"
                    // keeps the bit set and gets a new random UUID.
                    id = stringAdapter.fromJson(reader)
                    __bitCache = __bitCache and 1.inv()
                }
                1 -> {
                    // Banner works the same way: "banner": null gives null, but a missing "banner"
                    // key gives the default 320x50 BannerData.
                    banner = bannerDataAdapter.fromJson(reader)
                    __bitCache = __bitCache and 2.inv()
                }
                2 -> {
                    video = videoDataAdapter.fromJson(reader)
                    __bitCache = __bitCache and 4.inv()
                }
                3 -> {
                    tagId = stringAdapter.fromJson(reader)
                    __bitCache = __bitCache and 8.inv()
                }
                4 -> {
                    isInterstitial = intAdapter.fromJson(reader)
                    __bitCache = __bitCache and 16.inv()
                }
                5 -> {
                    bidFloor = doubleAdapter.fromJson(reader)
                    __bitCache = __bitCache and 32.inv()
                }
                6 -> {
                    extensionMap = mapAdapter.fromJson(reader)
                    __bitCache = __bitCache and 64.inv()
                }
            }
        }
        reader.endObject()
        // -128 is -1 with the low seven bits cleared, meaning every key appeared. A body with only
        // "id" and "bidfloor" leaves -1 & ~1 & ~32 = -34, so banner, video and the other absent
        // keys use their defaults.
        if (__bitCache == -128) {
            __result =
                            ImpressionData(
                                    id = id,
                                    banner = banner,
                                    video = video,
                                    tagId = tagId,
                                    isInterstitial = isInterstitial,
                                    bidFloor = bidFloor,
                                    extensionMap = extensionMap
                            )
        } else {
            // These parameter types must match the synthetic constructor exactly: seven reference
            // types, then a primitive int mask, then the marker. getDeclaredConstructor throws if
            // the property list of ImpressionData no longer matches this list.
            val localConstructor = this.constructorCache
                    ?: (ImpressionData::class.java.getDeclaredConstructor(
                                    String::class.java,
                                    BannerData::class.java,
                                    VideoData::class.java,
                                    String::class.java,
                                    Integer::class.javaObjectType,
                                    Double::class.javaObjectType,
                                    MutableMap::class.java,
                                    Integer.TYPE,
                                    DEFAULT_CONSTRUCTOR_MARKER,
                            )
                            .also { this.constructorCache = it })
            // The marker argument is passed as null; the mask alone decides which defaults apply.
            __result = localConstructor.newInstance(id, banner, video, tagId, isInterstitial, bidFloor, extensionMap, __bitCache, null)
        }
        return __result
    }

    /**
     * Null properties are passed to their adapters as null; whether the key then appears with a
     * null value depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ImpressionData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("banner")
        bannerDataAdapter.toJson(writer, value_.banner)
        writer.name("video")
        videoDataAdapter.toJson(writer, value_.video)
        writer.name("tagid")
        stringAdapter.toJson(writer, value_.tagId)
        writer.name("instl")
        intAdapter.toJson(writer, value_.isInterstitial)
        writer.name("bidfloor")
        doubleAdapter.toJson(writer, value_.bidFloor)
        writer.name("ext")
        mapAdapter.toJson(writer, value_.extensionMap)
        writer.endObject()
    }

    public override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("ImpressionData").append(')')
    }
}
