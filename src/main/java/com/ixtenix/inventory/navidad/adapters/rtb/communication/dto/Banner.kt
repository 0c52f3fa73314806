/*
 * Holds the banner part of an RTB request, with Moshi mapping each field to a short JSON name.
 * makeFrom builds one from banner formats and creative sizes.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.rtb.creative.CreativeSize
import com.ixtenix.felis.core.rtb.dto.BannerFormat

@JsonClass(generateAdapter = true)
@Keep
class Banner(
    @field:Json(name = "format") val format: List<BannerFormat>?,
    @field:Json(name = "w") val width: Int,
    @field:Json(name = "h") val height: Int,
    @field:Json(name = "api") val api: IntArray?,
    @field:Json(name = "battr") val blockedCreativeAttributes: List<Int>?,
    @field:Json(name = "pos") val positionOnScreen: Int? = null,
    @field:Json(name = "wmin") var wmin: Int? = null,
    @field:Json(name = "hmin") var hmin: Int? = null,
    @param:Json(name = "wmax") @property:Json(name = "wmax") @field:Json(name = "wmax") var wmax: Int? = null,
    @field:Json(name = "hmax") var hmax: Int? = null,
) {
    companion object {
        /**
         * A fixed list of creative attribute codes, sent as battr only when makeFrom is asked to
         * block them.
         */
        private val blockedCreativeAttributes = listOf(1, 2, 6, 7, 15)

        /**
         * Width and height come from the first creative size only, so an empty creativeSize list
         * throws NoSuchElementException. The wmin, hmin, wmax and hmax fields stay null.
         */
        @JvmStatic
        fun makeFrom(
            bannerFormats: List<BannerFormat>,
            creativeSize: List<CreativeSize>,
            api: IntArray?,
            positionOnScreen: Int?,
            blockedCreativeAttributesEnabled: Boolean,
        ) = Banner(
            format = bannerFormats,
            width = creativeSize.first().width,
            height = creativeSize.first().height,
            api = api,
            blockedCreativeAttributes = if (blockedCreativeAttributesEnabled) {
                blockedCreativeAttributes
            } else null,
            positionOnScreen = positionOnScreen
        )
    }
}
