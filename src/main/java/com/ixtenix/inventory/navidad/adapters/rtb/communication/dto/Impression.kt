package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import androidx.annotation.Keep
import maps.mergeWith
import com.ixtenix.felis.core.rtb.dto.VideoData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Impression(
    @Json(name = "id") var id: String? = null,
    @Json(name = "banner") var banner: Banner? = null,
    @Json(name = "video") var video: VideoData? = null,
    @Json(name = "tagid") var tagId: String? = null,
    @Json(name = "instl") var isInterstitial: Int? = null,
    @Json(name = "bidfloor") var bidFloor: Double? = null,
    @Json(name = "ext") var extensionMap: Map<String, Any?>? = null,
) {

    // Values of extensionMap that are not maps are read as empty maps.
    val extMapOfMap: Map<String, Map<String, Any?>> get() = run {
        // Computed on each read. A null extensionMap gives an empty map.
        extensionMap?.entries?.map { (key, value) ->
            key to (value as? Map<String, Any?> ?: emptyMap())
        }?.toMap() ?: emptyMap()
    }

    fun mergeExtWith(otherExt: Map<String, Map<String, Any?>>) {
        // Inner maps are joined with +, so on a shared key the second map's value wins.
        extensionMap = mergeWith(extMapOfMap, otherExt) { thisMap, otherMap -> thisMap + otherMap }
    }

}
