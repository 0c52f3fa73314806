/*
 * Describes one impression and is serialized by ImpressionDataJsonAdapter. JSON keys that are
 * omitted fall back to the defaults below, including a fresh random UUID id and a 320x50 banner.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonClass
import java.util.UUID

@JsonClass(generateAdapter = true)
data class ImpressionData(
    val id: String? = UUID.randomUUID().toString(),
    val banner: BannerData? = BannerData(
        positionOnScreen = 1,
        wmin = 320,
        hmin = 50,
        format = listOf(BannerFormat(320, 50)),
        api = listOf(5, 6),
    ),
    val video: VideoData? = null,
    val tagId: String? = null,
    val isInterstitial: Int? = null,
    val bidFloor: Double? = null,
    var extensionMap: Map<String, Any>? = null
) {
    // Values that are not maps are replaced by empty maps.
    fun normalizedExtensionMap(): Map<*, *> {
        // A null extensionMap gives an empty map, and keys are kept; for example {"a": {"b": 1},
        // "c": 3} becomes {"a": {"b": 1}, "c": {}}.
        @Suppress("UNCHECKED_CAST")
        return extensionMap?.mapValues {
            (it.value as? Map<Any?, Any?>) ?: emptyMap<Any?, Any?>()
        } ?: emptyMap<Any?, Any?>()
    }
}
